package com.zenlezo.app75223.NewScreens.Fragments

import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenlezo.app75223.Home.activity.HomeActivity
import com.zenlezo.app75223.NewScreens.CustomWebviewActivity
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.idleUntil
import com.zenlezo.app75223.startStoreServer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CustomeWebviewFragmentTest {
    @Test
    fun webViewTabLoadsItsUrlAndOpensALinkInTheInAppBrowser() {
        val server = startStoreServer()
        try {
            val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            idleUntil { SharedPreference.getInstance().selectedStore != null }
            val store = SharedPreference.getInstance().selectedStore!!
            val tab = store.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!.first { it.item_position == 4 }
            tab.item_type = "web_view"
            tab.web_view_protocol = 0
            tab.web_view_url = server.baseUrl().removePrefix("http://") + "shop"
            SharedPreference.getInstance().selectedStore = store
            home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.action_account
            shadowOf(Looper.getMainLooper()).idle()

            val webView = home.supportFragmentManager.fragments.filterIsInstance<CustomeWebviewFragment>().single().customWebview!!
            assertEquals(server.baseUrl() + "shop", shadowOf(webView).lastLoadedUrl)
            val link = server.baseUrl() + "page/about-us"
            val request = object : WebResourceRequest {
                override fun getUrl() = Uri.parse(link)
                override fun isForMainFrame() = true
                override fun isRedirect() = false
                override fun hasGesture() = true
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            }
            shadowOf(home).clearNextStartedActivities()
            assertFalse(webView.webViewClient.shouldOverrideUrlLoading(webView, request))
            val intent = shadowOf(home).nextStartedActivity
            assertEquals(CustomWebviewActivity::class.java.name, intent.component!!.className)
            assertEquals(link, intent.getBundleExtra("extra")!!.getString("link"))
        } finally {
            server.stop()
        }
    }
}
