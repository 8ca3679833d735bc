/*
 * Tests CustomeWebviewFragment, the fragment shown for a bottom menu item of type web_view.
 * openWebViewTab rewrites the saved store so the item at position 4 points at the server's shop
 * page, selects that tab, and returns the one fragment of that class. The tests check the URL
 * loaded, that tapped links open in CustomWebviewActivity, and that full-screen video views leave
 * the container when hidden.
 */
package com.zenlezo.app75223.NewScreens.Fragments

import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenlezo.app75223.Home.activity.HomeActivity
import com.zenlezo.app75223.NewScreens.CustomWebviewActivity
import com.zenlezo.app75223.R
import com.zenlezo.app75223.StoreServerRule
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.idleUntil

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CustomeWebviewFragmentTest {
    @get:Rule
    val store = StoreServerRule()

    private fun openWebViewTab(): CustomeWebviewFragment {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idleUntil { SharedPreference.getInstance().selectedStore != null }
        val saved = SharedPreference.getInstance().selectedStore!!
        // first throws if no bottom menu item has position 4. The edited store is written back to
        // selectedStore before the tab is selected.
        val tab = saved.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!.first { it.item_position == 4 }
        tab.item_type = "web_view"
        tab.web_view_protocol = 0
        tab.web_view_url = store.server.baseUrl().removePrefix("http://") + "shop"
        SharedPreference.getInstance().selectedStore = saved
        // Selecting action_account reaches the rewritten tab; idling the looper lets the fragment
        // be added.
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.action_account
        shadowOf(Looper.getMainLooper()).idle()
        return home.supportFragmentManager.fragments.filterIsInstance<CustomeWebviewFragment>().single()
    }

    @Test
    fun webViewTabLoadsItsUrlAndOpensALinkInTheInAppBrowser() {
        val fragment = openWebViewTab()
        val home = fragment.requireActivity()
        val webView = fragment.customWebview!!
        assertEquals(store.server.baseUrl() + "shop", shadowOf(webView).lastLoadedUrl)
        val link = store.server.baseUrl() + "page/about-us"
        // A hand-built main-frame GET request for a page on the same server, as if the user had
        // tapped a link.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(link)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        shadowOf(home).clearNextStartedActivities()
        // Returning true means the WebView does not load the link itself. Instead an activity is
        // started for a result, with no options, carrying the link under link in the extra bundle.
        assertTrue(webView.webViewClient.shouldOverrideUrlLoading(webView, request))
        val started = shadowOf(home).nextStartedActivityForResult
        assertNull(started.options)
        assertEquals(CustomWebviewActivity::class.java.name, started.intent.component!!.className)
        assertEquals(link, started.intent.getBundleExtra("extra")!!.getString("link"))
    }

    @Test
    fun leavingFullScreenVideoTakesItsViewOutOfTheContainer() {
        val fragment = openWebViewTab()
        val chrome = shadowOf(fragment.customWebview!!).webChromeClient!!
        // Showing and hiding twice checks that each hide removes the view its show added, leaving
        // none behind.
        repeat(2) {
            chrome.onShowCustomView(View(fragment.requireContext()), WebChromeClient.CustomViewCallback {})
            chrome.onHideCustomView()
        }
        assertEquals(0, fragment.customViewContainer!!.childCount)
    }
}
