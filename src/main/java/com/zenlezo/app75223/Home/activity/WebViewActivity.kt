/*
 * Renders one page or post in a WebView from values in the "extra" bundle, and falls back to a
 * message when the bundle gives neither a body nor a URL.
 */
package com.zenlezo.app75223.Home.activity

import android.os.Bundle
import android.text.Html
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Const

/**
 * Shows a page or post from the "extra" bundle: its "slug" as the title, its "body" HTML (links
 * resolved against "link"), or else the "link", "blogs" (a post) or "custom_post" URL itself.
 */
class WebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        // Without the bundle an empty one is used, so every lookup below is null and the
        // nothing-to-show text appears.
        val extra = intent.getBundleExtra(Const.extra) ?: Bundle()
        // The slug is parsed as HTML so that entities in it show as characters.
        findViewById<TextView>(R.id.screenTitle).text = Html.fromHtml(extra.getString("slug") ?: "", Html.FROM_HTML_MODE_LEGACY)

        val webView = findViewById<WebView>(R.id.webView)
        // A plain WebViewClient keeps followed links inside this WebView.
        webView.webViewClient = WebViewClient()
        val link = extra.getString("link")
        val body = extra.getString("body")
        val url = link ?: extra.getString("blogs") ?: extra.getString("custom_post")
        // Body HTML wins over any URL; "link" serves as its base URL and is also the first choice
        // when only a URL is loaded.
        if (!body.isNullOrEmpty()) {
            webView.loadDataWithBaseURL(link, body, "text/html", "UTF-8", null)
        } else if (url != null) {
            webView.loadUrl(url)
        } else {
            webView.visibility = View.GONE
            findViewById<TextView>(R.id.nothingToShow).visibility = View.VISIBLE
        }
    }
}
