/*
 * Tests the settings screens against the store server: the language row and its right-to-left
 * switch, the store and currency pickers in SettingsActivity, and the multisite picker that
 * HomeActivity opens. Add-ons are switched on per test through store.server.setAddOn before any
 * activity starts. saveStore puts a store into SharedPreference by starting HomeActivity once.
 * After each confirm, the tests check the saved store's currency, the global
 * Constants.currencySymbol and which activity opens next.
 */
package com.zenlezo.app75223.Home.fragment

import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider

import com.zenlezo.app75223.Home.activity.Activity_MultiSite
import com.zenlezo.app75223.Home.activity.HomeActivity
import com.zenlezo.app75223.Home.activity.SettingsActivity
import com.zenlezo.app75223.NewScreens.Fragments.SettingsReplacementActivity
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants
import com.zenlezo.app75223.idleUntil
import com.zenlezo.app75223.StoreServerRule

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val store = StoreServerRule()
    /**
     * A getter, so each use fetches the singleton instead of holding one instance across tests.
     */
    private val prefs get() = SharedPreference.getInstance()

    private fun saveStore() {
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        idleUntil { prefs.selectedStore != null }
    }

    /** On Store and currency: the second entry of the list behind [row], then Confirm, until the store is saved. */
    private fun pickSecondAndConfirm(activity: SettingsActivity, row: Int) {
        activity.findViewById<View>(row).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<ListView>(R.id.list).performItemClick(null, 1, 0)
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.confirm).performClick()
        // Confirm ends by finishing the activity, so isFinishing marks the save as done.
        idleUntil { activity.isFinishing }
    }

    @Test
    fun choosingArabicTurnsHomeRightToLeftOnResume() {
        // With the language add-on at 1 the language row is visible. Without it, as in the next
        // test, the row is GONE.
        store.server.setAddOn("language_support_feature", 1)
        saveStore()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val settings = Robolectric.buildActivity(SettingsReplacementActivity::class.java).setup().get()
        val language = settings.findViewById<View>(R.id.language)
        assertEquals(View.VISIBLE, language.visibility)
        language.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 0)
        // HomeActivity takes on the new direction when resumed, so pause then resume comes before
        // drawer_layout is checked for RTL.
        home.pause().resume()
        assertEquals(View.LAYOUT_DIRECTION_RTL, home.get().findViewById<View>(R.id.drawer_layout).layoutDirection)
    }

    @Test
    fun pickingTheOtherStoreAndConfirmingSavesItWithItsCurrencySymbol() {
        saveStore()
        val settings = Robolectric.buildActivity(SettingsReplacementActivity::class.java).setup().get()
        assertEquals(View.GONE, settings.findViewById<View>(R.id.language).visibility)
        settings.findViewById<View>(R.id.storeAndCurrency).performClick()
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        // The second store's currency is GBP, so the saved store and the £ symbol both change, and
        // HomeActivity is started again.
        pickSecondAndConfirm(activity, R.id.store)
        assertEquals("GBP", prefs.selectedStore!!.currency)
        assertEquals("£", Constants.currencySymbol)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aConfirmedCurrencyIsShownAgainAndKeptByAnotherConfirm() {
        saveStore()
        var activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        pickSecondAndConfirm(activity, R.id.currency)
        // A fresh SettingsActivity must show the chosen currency. Confirming again without a new
        // pick must leave GBP and £ in place.
        activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        assertEquals("Currency: GBP", activity.findViewById<TextView>(R.id.currency).text.toString())
        activity.findViewById<View>(R.id.confirm).performClick()
        idleUntil { activity.isFinishing }
        assertEquals("GBP", prefs.selectedStore!!.currency)
        assertEquals("£", Constants.currencySymbol)
    }

    @Test
    fun boughtMultiSiteInAnotherCountryOpensThePickerOnceAndHomeKeepsThePick() {
        store.server.setAddOn("multisite_support_feature", 1)
        val phone = ApplicationProvider.getApplicationContext<android.content.Context>().getSystemService(TelephonyManager::class.java)
        // The multisite add-on together with a network country of us makes HomeActivity open the
        // picker and finish itself.
        shadowOf(phone).setNetworkCountryIso("us")
        saveStore()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertTrue(home.isFinishing)
        val picker = Robolectric.buildActivity(Activity_MultiSite::class.java, shadowOf(home).nextStartedActivity).setup().get()
        picker.findViewById<ListView>(R.id.list).performItemClick(null, 1, 0)
        idleUntil { picker.isFinishing }
        assertEquals(HomeActivity::class.java.name, shadowOf(picker).nextStartedActivity.component!!.className)
        // Clearing the symbol lets the wait below detect when the next HomeActivity has loaded the
        // store again.
        Constants.currencySymbol = ""
        val again = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idleUntil { Constants.currencySymbol != "" }
        // The second launch must not finish. The picker opens only once, and the earlier pick,
        // GBP, is kept.
        assertFalse(again.isFinishing)
        assertEquals("GBP", prefs.selectedStore!!.currency)
        assertEquals("£", Constants.currencySymbol)
    }
}
