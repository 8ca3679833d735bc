/*
 * Shows one web page in an embedded WebView inside a fragment, under a themed toolbar with close,
 * back, forward, refresh and an optional side-menu button. The page URL comes from the fragment
 * arguments. Before loading, the stored login cookie for the selected store's home host is written
 * into the WebView cookie store, and the first request carries an app-version header.
 * CustomWebViewClient keeps most taps from navigating in place: web links open in a new
 * CustomWebviewActivity and other schemes go to matching apps. Page-finish callbacks update the
 * arrows and hide the progress bar. initViews must run before setUiColor, which tints the views
 * that initViews binds.
 */
package com.zenlezo.app75223.NewScreens.Fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.zenlezo.app75223.ModelClasses.StoreModel.BaseStyle
import com.zenlezo.app75223.NewScreens.CustomWebviewActivity
import com.zenlezo.app75223.NewScreens.SideMenuActivity
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Const
import com.zenlezo.app75223.Utils.Helper
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants
import com.zenlezo.app75223.presenter.RemoveItem

import java.net.URI
import java.net.URISyntaxException
import java.util.HashMap

import okhttp3.Cookie

class CustomeWebviewFragment : Fragment() {
    var ll_back: LinearLayout? = null
    var ll_back_arrow: LinearLayout? = null
    var text_toolbar: TextView? = null
    var iv_refresh: ImageView? = null
    var iv_back: ImageView? = null
    var iv_back_arrow: ImageView? = null
    var iv_forward_arrow: ImageView? = null
    var card_toolbar: CardView? = null
    /**
     * Filled by setUiColor from the selected store's theme; when it stays null, the toolbar keeps
     * its layout colours.
     */
    private var baseStyle: BaseStyle? = null
    var removeItem: RemoveItem? = null
    private var mRootView: View? = null
    var progress: ProgressBar? = null
    var customWebview: WebView? = null
    var customViewContainer: FrameLayout? = null
    var hamburger: LinearLayout? = null
    internal var c: Bundle? = null
    /**
     * Home address of the selected store, read in onCreateView; initViews takes from it the host
     * for the login cookie and sets the cookie for this address too.
     */
    var home_url: String? = null
    /**
     * Address shown by this fragment, taken from the "url" argument; the refresh button also
     * reloads this address, not the page currently shown.
     */
    var pageUrl:String?=null
    /**
     * Stays "show" until the first page finishes; until then onPageStarted forces the WebView
     * visible, and afterwards it no longer does.
     */
    internal var ShowOrHideWebViewInitialUse = "show"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val fm = requireActivity().supportFragmentManager
        fm.findFragmentByTag("testtag")
        try {
            // When there are no arguments, the exception is swallowed and pageUrl stays null.
            pageUrl=arguments!!.getString("url")
        } catch (e: Exception) {
        }

        val store = SharedPreference.getInstance().getSelectedStore()
        home_url=store?.home_url
        try {
            // Closes any soft keyboard left open by the previous screen; any failure is only
            // printed, so the view is still inflated.
            val inputMethodManager = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(requireActivity().window.decorView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        } catch (e: Exception) {
            e.printStackTrace()

        }
        mRootView = inflater.inflate(R.layout.fragment_custome_webview, container, false)
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        setUiColor()

    }

    private fun initViews(v: View) {
        customViewContainer = v.findViewById(R.id.customViewContainer)
        card_toolbar = v.findViewById(R.id.card_toolbar)
        iv_back = v.findViewById(R.id.iv_back)
        ll_back = v.findViewById(R.id.ll_back)
        ll_back_arrow = v.findViewById(R.id.ll_back_arrow)
        hamburger = v.findViewById(R.id.hamburger)
        text_toolbar = v.findViewById(R.id.text_toolbar)
        iv_refresh = v.findViewById(R.id.iv_refresh)
        iv_back_arrow = v.findViewById(R.id.iv_back_arrow)
        iv_forward_arrow = v.findViewById(R.id.iv_forward_arrow)
        progress = v.findViewById(R.id.progressBar)
        customWebview=v.findViewById(R.id.customWebview)

        // The close button finishes the hosting activity, not just this fragment, so it relies on
        // the context being an Activity.
        ll_back!!.setOnClickListener {
            (context as Activity).finish()
        }
        customWebview!!.getSettings().setJavaScriptEnabled(true);
        customWebview!!.getSettings().setLoadWithOverviewMode(true);
        customWebview!!.getSettings().setDomStorageEnabled(true);
        customWebview!!.clearCache(true);
        customWebview!!.getSettings().setUseWideViewPort(true);
        customWebview!!.getSettings()
            .setCacheMode(WebSettings.LOAD_NO_CACHE);
          customWebview!!.setWebViewClient(object : WebViewClient() {})
        try {
            val uri = URI(home_url)
            val hostName = uri.host
            // Builds the logged-in cookie from stored preferences: the stored hash is appended to
            // the name, giving for example "wordpress_logged_in_<hash>", with the stored value on
            // path "/" for the host of home_url.
            val cookie = Cookie.Builder()
                .domain(hostName)
                .name("wordpress_logged_in_" +
                        SharedPreference.getInstance().getString(Const.cookie_hash))
                .path("/")
                .value(SharedPreference.getInstance().getString(Const.wordpress_logged_in_))
                .build()
            Cookie.Builder()
                .domain(hostName)
                .name("wordpress_" + SharedPreference.getInstance().getString(Const.wordpress_))
                .path("/")
                .value(SharedPreference.getInstance().getString(Const.wordpress_))
                .build()

            // From here through the setCookie calls, a null or hostless home_url throws earlier in
            // URI or the cookie builder; the catch below prints it and skips the whole block, so
            // the page still loads without the cookie.
            CookieSyncManager.createInstance(requireContext())
            val cookieManager = CookieManager.getInstance()
            // setAcceptThirdPartyCookies needs API 21, so older devices only get the general
            // cookie switch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.setAcceptThirdPartyCookies(customWebview, true)
            } else {
                cookieManager.setAcceptCookie(true)
            }
            // Clears every cookie already in the WebView store before the login cookie is written,
            // so only the cookie set below is present when the page loads.
            cookieManager.removeAllCookie()

            var cookieString = ""
            if (cookie != null) {
                // Renders the cookie in header form, for example
                // "wordpress_logged_in_<hash>=<value>; domain=<host>", the format
                // CookieManager.setCookie accepts.
                cookieString = (cookie.name() + "=" + cookie.value() + "; domain=" + cookie.domain())
                cookieManager.setCookie(cookie.domain(), cookieString)
                CookieSyncManager.getInstance().sync()

            }
            // Sets the same cookie string for the full home address as well as for the bare
            // domain.
            CookieManager.getInstance().setCookie(home_url, cookieString);
            CookieManager.getInstance().setAcceptThirdPartyCookies(customWebview,true);
        } catch (e: Exception) {
            e.printStackTrace()
        }
        customWebview!!.loadUrl(pageUrl!!)
        customWebview!!.webChromeClient = WebChromeClient()
        customWebview!!.settings.loadsImagesAutomatically = true
        if (customWebview != null) {
            // Dims the back-arrow area to half opacity when there is no history to return to;
            // onPageFinished repeats this check after each load.
            if (customWebview!!.canGoBack()) {
                ll_back_arrow!!.alpha = 1.0F
            } else {
                ll_back_arrow!!.alpha = 0.5F
            }
        } else {
            ll_back_arrow!!.alpha = 0.5F
        }
        // The menu button shows only when the theme's menu_type is neither null nor empty: ""
        // fails the outer test and null fails the inner one, and both hide it.
        if (SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.menu?.menu_type != "") {
            if (SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.menu?.menu_type != null) {
                hamburger!!.visibility = View.VISIBLE
            } else {
                hamburger!!.visibility = View.GONE
            }
        } else {
            hamburger!!.visibility = View.GONE
        }

        hamburger!!.setOnClickListener {
            startActivity(
                Intent(
                    context,
                    SideMenuActivity::class.java
                )
            )
        }
        customWebview!!.webViewClient=CustomWebViewClient()

        iv_back_arrow!!.setOnClickListener {
            // Shows the progress bar before stepping back; onPageFinished hides it again when the
            // page has loaded.
            progress!!.setVisibility(View.VISIBLE)
            if (customWebview!!.canGoBack()) {
                customWebview!!.goBack()
            }
        }
        iv_forward_arrow!!.setOnClickListener {
            progress!!.setVisibility(View.VISIBLE)
            if (customWebview!!.canGoForward()) {
                customWebview!!.goForward()
            }
        }
        // Sends the stored app version name as the "Ams-App-Ver" request header. Only this load
        // carries it; the refresh button reloads pageUrl without it.
        val extraHeaders: MutableMap<String, String> = HashMap()
        extraHeaders.put("Ams-App-Ver",SharedPreference.getInstance().getString(Constants.VERSIONNAME))
        customWebview!!.loadUrl(pageUrl!!, extraHeaders)
        customWebview!!.setVisibility(View.VISIBLE)
        iv_refresh!!.setOnClickListener{
            progress!!.setVisibility(View.VISIBLE)
            customWebview!!.loadUrl(pageUrl!!)
        }
        customWebview!!.setWebChromeClient(object : WebChromeClient() {
            // When the page asks for a full-screen view, such as a video, the WebView is hidden
            // and the page's view is placed in customViewContainer.
            override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
                super.onShowCustomView(view, callback)
                customWebview!!.setVisibility(View.GONE)
                customViewContainer!!.setVisibility(View.VISIBLE)
                customViewContainer!!.addView(view)
            }

            // Reverses onShowCustomView: shows the WebView again and empties and hides the
            // container, so the next full-screen request starts from an empty container.
            override fun onHideCustomView() {
                super.onHideCustomView()
                customWebview!!.setVisibility(View.VISIBLE)
                customViewContainer!!.removeAllViews()
                customViewContainer!!.setVisibility(View.GONE)
            }
        })
    }
     /**
      * Inner class so its callbacks can reach the fragment's views, the activity and the show/hide
      * flag.
      */
     inner class CustomWebViewClient : WebViewClient() {

        override fun onPageStarted(webview: WebView, url: String, favicon: Bitmap?) {
            Log.e( "URL_STARTED",url);
            // Only before the first page finishes is the WebView forced visible here; later loads
            // leave its visibility unchanged.
            if (ShowOrHideWebViewInitialUse == "show") {

                customWebview!!.setVisibility(View.VISIBLE)
            }
        }
        override fun onPageFinished(view: WebView, url: String) {
            // Refreshes the navigation controls from the new history: the back area is dimmed to
            // half opacity and the arrow buttons are enabled only when back or forward is
            // possible.
            if (customWebview != null) {
                if (customWebview!!.canGoBack()) {
                    ll_back_arrow!!.alpha = 1.0F
                } else {
                    ll_back_arrow!!.alpha = 0.5F

                }
            } else {
                ll_back_arrow!!.alpha = 0.5F

            }
            iv_back_arrow!!.setEnabled(view.canGoBack())
            iv_forward_arrow!!.setEnabled(view.canGoForward())
            view.setVisibility(View.VISIBLE)
            // Marks that the first page has loaded, which stops onPageStarted from forcing
            // visibility.
            ShowOrHideWebViewInitialUse = "hide"
            progress!!.setVisibility(View.GONE)
            super.onPageFinished(view, url)
        }
        /**
         * String-based callback used by the WebView on older API levels. It returns true for every
         * URL, so the WebView never loads any link from here itself.
         */
        override fun shouldOverrideUrlLoading(
            webview: WebView,
            url: String
        ): Boolean {
            Log.e("URL_OVERRIDE1", "String" + url);
            return true
        }

         /**
          * Sorts each tap by URL: YouTube links go to any app that views them; other http and
          * https links open in a new CustomWebviewActivity; any other scheme is offered to an app
          * that can view it. Every branch returns true, so the current WebView only navigates when
          * it loads an intent fallback.
          */
         override fun shouldOverrideUrlLoading(
             webview: WebView,
             request: WebResourceRequest
         ): Boolean {
             var url = request.url
             Log.e("URL_OVERRIDE2", "Request" + url);
             url = request.url
             val link = url.toString()
             // Any URL containing "youtube.com" is handed to the system viewer; after the launch
             // it reaches the final return true.
             if (link.contains("youtube.com")) {
                 startActivity(Intent("android.intent.action.VIEW", Uri.parse(url.toString())))
             } else if (request.url.toString().startsWith("http")) {
                     // The link is passed to CustomWebviewActivity inside a bundle stored under
                     // "extra", with the URL under "link".
                     val intent = Intent(context as Activity, CustomWebviewActivity::class.java)
                     val bundle = Bundle()
                     bundle.putString("link", request.url.toString())
                     intent.putExtra("extra", bundle)
                     ContextCompat.startActivity(
                         context as Activity,
                         intent, null
                     )
                     return true
             }
             else {

                 val uri = Uri.parse(request.url.toString())
                 val packageManager = activity!!.packageManager
                 // Offers the non-web URL to any activity that can view it and stops as soon as
                 // one resolves. The intent:, tel: and sms: branches below are reached only when
                 // no handler resolved.
                 val intent = Intent("android.intent.action.VIEW").setData(uri)
                 if (intent.resolveActivity(packageManager) != null) {
                     activity!!.startActivity(intent)
                     return true
                 }
                 if (request.url.toString().startsWith("intent:")) {
                     try {
                         // Parses an "intent:" URL and reads its browser_fallback_url extra. That
                         // fallback is loaded in this WebView only when it is an http or https
                         // address; a malformed URI is ignored.
                         val browserFallbackUrl =
                             Intent.parseUri(request.url.toString(), Intent.URI_INTENT_SCHEME).getStringExtra(
                                 "browser_fallback_url"
                             )
                         if (browserFallbackUrl != null) {
                             val fallbackScheme = Uri.parse(browserFallbackUrl).scheme
                             if (fallbackScheme.equals("http", ignoreCase = true) ||
                                 fallbackScheme.equals("https", ignoreCase = true)
                             ) {
                                 webview.loadUrl(browserFallbackUrl)
                                 return true
                             }
                         }
                     } catch (ignored: URISyntaxException) {
                     }
                 }

                 if (request.url.toString()
                         .startsWith("tel:")
                 ) { //for Make Call Button
                     try {
                         val dial = Intent(Intent.ACTION_DIAL)
                         dial.data =
                             Uri.parse("tel:" + request.url.toString().replace("tel:", ""))
                         startActivity(dial)
                         activity!!.finish()
                     } catch (exp: ActivityNotFoundException) {
                         exp.printStackTrace()
                     }
                 }
                 if (request.url.toString()
                         .startsWith("sms:")
                 ) { //for Send SMS Button
                     try {
                         val sms = Intent(Intent.ACTION_VIEW)
                         sms.data =
                             Uri.parse("sms:" + request.url.toString().replace("sms:", ""))
                         startActivity(sms)
                         activity!!.finish()
                     } catch (exp: ActivityNotFoundException) {
                         exp.printStackTrace()
                     }
                 }
             }
             return true
         }

    }
    @SuppressLint("ResourceAsColor")
    private fun setUiColor() {
        // Reads the theme again from the selected store; every colour below goes through
        // Helper.colorcodeverify before Color.parseColor, which throws on a string it cannot
        // parse.
        baseStyle =
            SharedPreference.getInstance().getSelectedStore()?.theme?.base_style
        if (baseStyle != null) {
             // Toolbar text and all toolbar icons use the header secondary colour, and only the
             // toolbar background uses the header primary colour.
             text_toolbar!!.setTextColor(
                 Color.parseColor(Helper.colorcodeverify( baseStyle!!.header_secondary_color))
             )
             card_toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify( baseStyle!!.header_primary_color)))
             iv_back!!.setColorFilter(
                 Color.parseColor(Helper.colorcodeverify( baseStyle!!.header_secondary_color)),
                 PorterDuff.Mode.SRC_IN
             )
             iv_refresh!!.setColorFilter(
                 Color.parseColor(Helper.colorcodeverify( baseStyle!!.header_secondary_color)),
                 PorterDuff.Mode.SRC_IN
             )
             iv_back_arrow!!.setColorFilter(
                 Color.parseColor(Helper.colorcodeverify( baseStyle!!.header_secondary_color)),
                 PorterDuff.Mode.SRC_IN
             )
             iv_forward_arrow!!.setColorFilter(
                 Color.parseColor(Helper.colorcodeverify( baseStyle!!.header_secondary_color)),
                 PorterDuff.Mode.SRC_IN
             )
             // Tints the hamburger icon's drawable in place, the same colour as the other icons.
             val drawable: Drawable? = requireView().findViewById<ImageView>(R.id.iv_hamburger)!!.drawable
             drawable!!.setTint(Color.parseColor(Helper.colorcodeverify( baseStyle!!.header_secondary_color)))
         }
    }


    override fun onContextItemSelected(item: MenuItem): Boolean {
        return super.onContextItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The toolbar is shown in portrait and hidden in landscape, giving the page the whole
        // height. Any other orientation value leaves it as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            card_toolbar!!.visibility = View.VISIBLE
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            card_toolbar!!.visibility = View.GONE
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the WebView's back and forward history into the outgoing state bundle alongside
        // the fragment's own state.
        customWebview!!.saveState(outState)
    }

}
