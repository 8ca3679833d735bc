/*
 * Shows one post. The title comes from the intent's bundle extra and the HTML body comes from the
 * server. onCreate runs initViews, which assigns the lateinit api and nc and sets up the toolbar,
 * and then getArgument. getArgument starts the request and fills in the title. As the NetworkCall
 * callback, the activity builds the request in getAPIB and gets the reply in SuccessCallBack. The
 * reply's post_content is wrapped in styled HTML and loaded into the WebView. The request and
 * requestUrl fields pass the last request from getAPIB to the crash-report path in
 * SuccessCallBack.
 */
package com.zenlezo.app75223.Home.activity

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.crashlytics.android.Crashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.zenlezo.app75223.CustomViews.AppTextViewRegular
import com.zenlezo.app75223.ModelClasses.post.Data
import com.zenlezo.app75223.ModelClasses.post.PostData
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Const
import com.zenlezo.app75223.Utils.Helper
import com.zenlezo.app75223.Utils.Network.API
import com.zenlezo.app75223.Utils.Network.NetworkCall
import com.zenlezo.app75223.constants.Constants

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

class PostActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    internal lateinit var api: API
    internal lateinit var nc: NetworkCall
    /**
     * Read on first access. It is null when the intent carries no bundle under Const.extra, and
     * getArgument checks for that before anything reads postTitle or postId.
     */
    private val b: Bundle? by lazy { intent.getBundleExtra(Const.extra) }
    private var postData: Data? = null
    private var post_DataArrayList: ArrayList<PostData>? = null
    /**
     * Both lazies dereference b with !!, so reading them while b is null throws; they are read
     * only after getArgument finds b non-null.
     */
    private val postTitle: String? by lazy { b!!.getString(Constants.TITLE) }
    private val postId: String? by lazy { b!!.getString(Constants.POST_ID) }
    /**
     * Set in getAPIB and used only as Crashlytics keys when the reply can't be parsed.
     */
    private var request: String = ""
    private var requestUrl: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post)
        // initViews must run first because getPostData uses nc and api, which are lateinit and
        // assigned in initViews.
        initViews()
        getArgument()
    }

    private fun getArgument() {
        if (b == null) {
            // With no bundle the screen closes right away and no request is made.
            onBackPressed()
        } else {
            getPostData()
            loadPostData()
        }
    }

    private fun getPostData() {
        // The body actually sent is the one built in getAPIB, not this empty JsonObject.
        nc.NetworkAPICall(api.API_GET_POST_DATA, true, Const.POST, JsonObject())
    }


    private fun initViews() {
        api = API.getInstance()
        nc = NetworkCall(this, this)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        // The toolbar title is cleared because the post title is shown in the postTitle view
        // instead.
        actionBar!!.title = null
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setDisplayShowHomeEnabled(true)

    }

    /**
     * Builds a request only for API_GET_POST_DATA and returns null for any other type. Example:
     * for postId "42" the body is {"type":"getPostData","id":"42"}. A null postId becomes a JSON
     * null, as Gson's addProperty does. The request times out after 15000 ms.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == api.API_GET_POST_DATA) {
            val body = JsonObject()
            body.addProperty("type", "getPostData")
            body.addProperty("id", postId)
            request = body.toString()
            requestUrl = apitype
            Log.e("REQUEST", body.toString())
            return Ion.with(this)
                    .load(api.API_GET_POST_DATA)
                    .setTimeout(15000)
                    .setJsonObjectBody(body) as Builders.Any.B
        } else {
            return null
        }

    }

    /**
     * Only API_GET_POST_DATA replies are handled. optString returns "" when the success key is
     * missing, so such a reply goes to the else branch. getJSONObject throws if the data key is
     * absent or is not an object.
     */
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        val gson = Gson()
        if (apitype == api.API_GET_POST_DATA) {
            if (jsonstring.optString(Const.SUCCESS) == Const.TRUE) {
                val data = jsonstring.getJSONObject(Const.DATA)

                try {
                    postData = gson.fromJson(data.toString(), Data::class.java)
                } catch (e: JsonParseException) {
                    e.printStackTrace();
                    Crashlytics.setString("request", request);
                    Crashlytics.setString("requestUrl", requestUrl);
                    Crashlytics.logException(e);
                    return;
                }

                // If postData or its post_content is null, the string concatenation in
                // setUpWebView puts the text "null" in the page body.
                setUpWebView(postData?.post_content)

            } else {
                val message = jsonstring.optString(Constants.MESSAGE)
                // Passes the server's message string and this apitype to ErrorCallBack.
                ErrorCallBack(message, apitype)
            }
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {

    }

    private fun loadPostData() {
        val titleView = findViewById<AppTextViewRegular>(R.id.postTitle)
        titleView.text = postTitle
    }

    /**
     * Wraps the post HTML in a page whose CSS makes images and iframes full width, removes side
     * margins on blockquote and figure, and makes links black with no underline. Body and div text
     * uses a px size computed by Helper.getPixelsForDp from 20. Any exception thrown here is
     * caught and printed.
     */
    private fun setUpWebView(postContent: String?) {
        try {
            findViewById<WebView>(R.id.postWebView).settings.javaScriptEnabled = true
            findViewById<WebView>(R.id.postWebView).settings.textSize = WebSettings.TextSize.SMALLER
            val content = "<html><head><style>img{width:100%!important}blockquote,figure{margin-left:0px!important;padding-left:0px!important;margin-right:0px!important;padding-right:0px!important}a{text-decoration:none !important;color: #000000;}iframe{width:100% !important;}body,div{width:100% !important;font-size:" + Helper.getPixelsForDp(resources, 20) + "px !important;color: #000000; !important}</style></head><body>" + postContent + "</body></html>"
            // With a wide viewport and overview mode, WebView lays out the page and zooms it out
            // to fit the screen width.
            findViewById<WebView>(R.id.postWebView).settings.useWideViewPort = true
            findViewById<WebView>(R.id.postWebView).settings.loadWithOverviewMode = true
            // A null base URL and a null history URL load the string directly as UTF-8 HTML.
            findViewById<WebView>(R.id.postWebView).loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }


    override fun onBackPressed() {
        finish()
        // Also reached from the toolbar home button and from a missing bundle; the slide animation
        // is applied as the activity finishes.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // Pairs with the WebView onPause calls in onPause and onStop, which pause and resume the
        // WebView with the activity.
        findViewById<WebView>(R.id.postWebView).onResume()
    }

    override fun onStop() {
        findViewById<WebView>(R.id.postWebView).onPause()
        super.onStop()
    }

    override fun onPause() {
        findViewById<WebView>(R.id.postWebView).onPause()
        super.onPause()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                // The keyboard is closed after the back handling has begun.
                Helper.closeKeyboard(this)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
