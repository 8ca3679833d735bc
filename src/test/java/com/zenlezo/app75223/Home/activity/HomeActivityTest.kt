/*
 * Robolectric tests for HomeActivity's launch. A first launch saves the store, sets the currency
 * symbol, colours the toolbar and shows or hides the powered-by row according to the store's
 * add-ons. A launch with a saved store also fetches countries and shop settings. If the search tab
 * is disabled, search is offered from a header icon instead. If the store cannot be fetched, the
 * app moves to NoStoreFoundActivity. launch() waits until the store has been saved before
 * returning.
 */
package com.zenlezo.app75223.Home.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View

import androidx.appcompat.widget.Toolbar

import com.zenlezo.app75223.NewScreens.Fragments.SearchReplacementActivity
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants
import com.zenlezo.app75223.idleUntil
import com.zenlezo.app75223.StoreServerRule

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    @get:Rule
    val store = StoreServerRule()

    private fun launch(): HomeActivity {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idleUntil { SharedPreference.getInstance().selectedStore != null }
        return activity
    }

    @Test
    fun launchSavesTheStoreAndColoursTheHeader() {
        val activity = launch()
        val store = SharedPreference.getInstance().selectedStore!!
        assertEquals("Corner Shop", store.theme!!.base_style!!.header_app_name)
        assertEquals("$", Constants.currencySymbol)
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        // The header colour comes from the fetched store's theme, not from a fixed app colour.
        assertEquals(Color.parseColor("#1E88E5"), (toolbar.background as ColorDrawable).color)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.poweredLin).visibility)
    }

    @Test
    fun launchWithASavedStoreFetchesCountriesAndShopSettings() {
        launch()
        // This second launch starts with a saved store, which is the case that fetches the country
        // list and the shop settings.
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        val prefs = SharedPreference.getInstance()
        // Waits until both lists are saved; FR being present shows the country list was stored in
        // full.
        idleUntil { prefs.masterCountryCodeList.isNotEmpty() && prefs.wooCommerceSettingsList.isNotEmpty() }
        assertTrue(prefs.masterCountryCodeList.any { it.code == "FR" })
    }

    @Test
    fun storeWithNoSearchTabOpensTheSearchFromTheHeaderIcon() {
        launch()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // Waits until this activity holds its store, so it has been laid out once before the store
        // is changed.
        idleUntil { home.get().store != null }
        val prefs = SharedPreference.getInstance()
        prefs.selectedStore = prefs.selectedStore!!.apply {
            // Switching off the product_search bottom item leaves the store with no search tab.
            theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!.first { it.item_type == "product_search" }.status = 0
        }
        // Back on the screen, the header is laid out again from the saved store.
        val activity = home.pause().resume().get()
        val icon = activity.findViewById<View>(R.id.userProfile)
        assertEquals(View.VISIBLE, icon.visibility)
        icon.performClick()
        assertEquals(SearchReplacementActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun boughtWhiteLabelHidesThePoweredByRow() {
        // The add-on is set on the server before launch, so the very first fetch already includes
        // it.
        store.server.setAddOn("white_label_feature", 1)
        val activity = launch()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.poweredLin).visibility)
    }

    @Test
    fun storeThatCannotBeFetchedOpensTheNoStoreScreen() {
        // With the server stopped, the store fetch fails, and HomeActivity finishes after starting
        // NoStoreFoundActivity.
        store.server.stop()
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idleUntil { activity.isFinishing }
        assertEquals(NoStoreFoundActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
