/*
 * A search box sends the trimmed keyword through NetworkCall. NetworkCall asks getAPIB for the Ion
 * request and passes the result array to SuccessCallBack. That array is kept in posts, and its
 * decoded titles fill the ListView in the same order. A tapped row's position therefore indexes
 * straight into posts, which gives the title and id that PostActivity receives in the Const.extra
 * bundle.
 */
package com.zenlezo.app75223.NewScreens.Fragments

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView

import androidx.fragment.app.Fragment

import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.zenlezo.app75223.Home.activity.PostActivity
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Const
import com.zenlezo.app75223.Utils.Helper
import com.zenlezo.app75223.Utils.Network.API
import com.zenlezo.app75223.Utils.Network.NetworkCall
import com.zenlezo.app75223.constants.Constants

import org.json.JSONArray
import org.json.JSONObject

/** Searches the posts; a result opens PostActivity. */
class BlogSearchFragment : Fragment(R.layout.fragment_blog_search), NetworkCall.MyNetworkCallBack {
    /**
     * Starts empty and is replaced whole by each successful search. Its indexes must stay in line
     * with the ListView rows.
     */
    private var posts = JSONArray()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val search = view.findViewById<EditText>(R.id.searchEditText)
        search.setOnEditorActionListener { _, actionId, _ ->
            val keyword = search.text.toString().trim { it <= ' ' }
            // A blank keyword sends no request.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && keyword != "") {
                Helper.closeKeyboard(requireActivity())
                val request = JsonObject()
                // getAPIB reads this "search" property back when it builds the query.
                request.addProperty("search", keyword)
                NetworkCall(this, requireActivity()).NetworkAPICall(API.getInstance().API_GET_POSTS, true, Const.GET, request)
            }
            // Returning true for the search action consumes it even when the keyword is blank.
            // Other actions fall through to the default handling.
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        view.findViewById<ListView>(R.id.list).setOnItemClickListener { _, _, position, _ ->
            val bundle = Bundle()
            bundle.putString(Constants.TITLE, posts.getJSONObject(position).getJSONObject("title").optString("rendered"))
            bundle.putString(Constants.POST_ID, posts.getJSONObject(position).optString("id"))
            startActivity(Intent(context, PostActivity::class.java).putExtra(Const.extra, bundle))
        }
    }

    /**
     * Always a GET with the keyword and per_page 100, so at most 100 posts come back per search.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? =
        Ion.with(this).load(Const.GET, apitype).setTimeout(15000)
            .addQuery("search", apiRequest.get("search").asString).addQuery("per_page", "100")

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        posts = jsonArray
        // Html.fromHtml turns entity-encoded titles into plain text for the list rows.
        val titles = (0 until posts.length()).map { Html.fromHtml(posts.getJSONObject(it).getJSONObject("title").optString("rendered")).toString() }
        view?.findViewById<ListView>(R.id.list)?.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, titles)
    }

    /**
     * A failed search leaves the previous results and posts unchanged.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
    }
}
