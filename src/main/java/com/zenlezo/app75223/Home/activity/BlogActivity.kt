/*
 * Keeps an in-memory list of posts and a page counter; getPosts asks NetworkCall for
 * API_GET_POSTS, and NetworkCall calls back getAPIB to build a GET with the category, the next
 * page number and PER_PAGE. Each success appends the parsed posts, advances the page and marks the
 * last page when fewer than PER_PAGE arrive. The loading and lastPage flags gate getPosts, so the
 * scroll listener, which fires often, starts at most one request at a time and none after the end
 * or an error.
 */
package com.zenlezo.app75223.Home.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.zenlezo.app75223.ModelClasses.PagesData
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Const
import com.zenlezo.app75223.Utils.Helper
import com.zenlezo.app75223.Utils.Network.API
import com.zenlezo.app75223.Utils.Network.NetworkCall
import com.zenlezo.app75223.constants.Constants

import org.json.JSONArray
import org.json.JSONObject

/**
 * Blog post list of the category in the "blogs" bundle, titled with its section label; with no
 * category (the "Blogs" entry) it lists all posts. Pages load as the list is scrolled to its end,
 * and a row opens the post.
 */
class BlogActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    internal lateinit var nc: NetworkCall
    private lateinit var api: API
    private var categoryId: String? = null
    private val posts = ArrayList<PagesData>()
    private lateinit var adapter: ArrayAdapter<PagesData>
    /**
     * Pages already loaded; the API is asked for page + 1, so the first request asks for page 1.
     */
    private var page = 0
    /**
     * True while a request is out; cleared by both callbacks.
     */
    private var loading = false
    /**
     * Once set, nothing in this screen clears it.
     */
    private var lastPage = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blog)
        val blogs = intent.getBundleExtra("blogs")
        findViewById<TextView>(R.id.screenTitle).text = blogs?.getString(Constants.SECTION_NAME_LABEL)
        // The side menu's taxonomy form carries the term id as page_id too.
        categoryId = blogs?.getString(Constants.CATEGORIES_ID) ?: blogs?.getString("page_id")
        api = API.getInstance()
        nc = NetworkCall(this, this)
        // The adapter wraps the posts list itself, so appending to posts and calling
        // notifyDataSetChanged shows the new rows.
        adapter = object : ArrayAdapter<PagesData>(this, android.R.layout.simple_list_item_2, android.R.id.text1, posts) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val row = super.getView(position, convertView, parent)
                row.findViewById<TextView>(android.R.id.text1).text = title(posts[position])
                row.findViewById<TextView>(android.R.id.text2).text =
                    Helper.ChangeDateToString(posts[position].date.orEmpty().replace("T", " "))
                return row
            }
        }
        val list = findViewById<ListView>(R.id.postList)
        list.adapter = adapter
        list.setOnItemClickListener { _, _, position, _ ->
            val bundle = Bundle()
            bundle.putString(Constants.TITLE, title(posts[position]))
            bundle.putString(Constants.POST_ID, posts[position].id.toString())
            startActivity(Intent(this, PostActivity::class.java).putExtra(Const.extra, bundle))
        }
        list.setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

            override fun onScroll(view: AbsListView, first: Int, visible: Int, total: Int) {
                // Fires when the last row is visible: with 10 rows, first 6 and 4 visible, 6 + 4
                // >= 10 asks for the next page. Nothing is asked while the list is empty.
                if (total > 0 && first + visible >= total) getPosts()
            }
        })
        getPosts()
    }

    /**
     * Titles arrive as rendered HTML; tags are stripped and entities decoded both for the rows and
     * for the title sent to the post screen.
     */
    private fun title(post: PagesData) = Html.fromHtml(post.title?.rendered.orEmpty(), Html.FROM_HTML_MODE_LEGACY).toString()

    private fun getPosts() {
        if (loading || lastPage) return
        loading = true
        // The empty body is never read; getAPIB builds the whole request.
        nc.NetworkAPICall(api.API_GET_POSTS, page == 0, Const.GET, JsonObject())
    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        // Other API types get no builder.
        if (apitype != api.API_GET_POSTS) return null
        return Ion.with(this).load(Const.GET, api.API_GET_POSTS)
            .addQuery("category", categoryId.orEmpty())
            .addQuery("page", (page + 1).toString())
            .addQuery("per_page", PER_PAGE.toString()).setTimeout(15000)
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        loading = false
        page += 1
        // A page of 7 posts sets lastPage; a page of exactly 10 leaves it false, so one more
        // request follows and may return none.
        lastPage = jsonArray.length() < PER_PAGE
        for (i in 0 until jsonArray.length()) {
            posts.add(Gson().fromJson(jsonArray.get(i).toString(), PagesData::class.java))
        }
        adapter.notifyDataSetChanged()
        // The empty message shows only when no post has loaded at all.
        findViewById<View>(R.id.noPosts).visibility = if (posts.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        loading = false
        // An error ends paging for the life of the screen, so scrolling cannot repeat a failing
        // request.
        lastPage = true
        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * Sent as per_page and compared with each answer's length to detect the last page.
         */
        private const val PER_PAGE = 10
    }
}
