/*
 * Robolectric tests for NewCheckoutActivity. Before each test, the store, the countries and the
 * shop settings are read straight from the local server into SharedPreference, and a two-product
 * cart is saved, so checkout opens without going through HomeActivity. Picking a shipping country
 * loads the shipping methods of that country's zone and its taxes into the totals list. Choosing a
 * method adds its cost and tax. Placing an order needs every field and choice filled in, then
 * empties the cart and shows the server's order number. The helpers read list rows as joined text
 * and tap rows either by item click or by a real touch on the round button.
 */
package com.zenlezo.app75223.Home.activity

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.SearchView

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.zenlezo.app75223.ModelClasses.products.Product
import com.zenlezo.app75223.NewScreens.Fragments.CartReplacementActivity
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.idleUntil
import com.zenlezo.app75223.StoreServerRule

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import java.io.File
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NewCheckoutActivityTest {
    @get:Rule
    val store = StoreServerRule()
    private lateinit var activity: NewCheckoutActivity

    /**
     * The reified TypeToken keeps generic element types, so a path that returns a list is parsed
     * into typed objects rather than plain maps.
     */
    private inline fun <reified T> fetch(path: String): T = Gson().fromJson(URL(store.server.baseUrl() + path).readText(), object : TypeToken<T>() {}.type)

    @Before
    fun setUp() {
        val prefs = SharedPreference.getInstance()
        prefs.selectedStore = fetch("store")
        prefs.masterCountryCodeList = fetch("countries")
        prefs.wooCommerceSettingsList = fetch("woocommerce-settings")
        // 45.00 + 2 × 12.00
        prefs.cartProductsArrayList = arrayListOf(Product().apply { id = 101 }, Product().apply { id = 109; quantity = 2 })
        activity = Robolectric.buildActivity(NewCheckoutActivity::class.java).setup().get()
        // Waits for the payment methods, which arrive after the screen opens. Tests that start
        // earlier could see empty lists.
        idleUntil { activity.findViewById<RadioGroup>(R.id.paymentMethods).childCount > 0 }
    }

    private fun choose(listId: Int, name: String) {
        val list = activity.findViewById<ListView>(listId)
        // Passes a null view with the position of the item whose value equals name. first() throws
        // if no item matches.
        list.performItemClick(null, (0 until list.adapter.count).first { list.adapter.getItem(it) == name }, 0)
    }

    private fun rows(listId: Int, vararg ids: Int): List<String> {
        val list = activity.findViewById<ListView>(listId)
        val adapter = list.adapter ?: return emptyList()
        // For each row, joins the texts of the given view ids with spaces, for example "Subtotal $
        // 69.0". Returns an empty list while the adapter is not set yet.
        return (0 until adapter.count).map { i -> adapter.getView(i, null, list).let { v -> ids.joinToString(" ") { v.findViewById<TextView>(it).text } } }
    }

    /** The round buttons of the shipping methods on screen, checked or not. */
    private fun checked(): List<Boolean> {
        val list = activity.findViewById<ListView>(R.id.shippingMethods)
        // childCount covers only rows that are laid out, so this reflects what is on screen.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<RadioButton>(R.id.radio).isChecked }
    }

    /** A finger's tap on the round button of shipping method [position], as the list receives it. */
    private fun tapRoundButton(position: Int) {
        val list = activity.findViewById<ListView>(R.id.shippingMethods)
        idleUntil { list.childCount > position }
        val row = list.getChildAt(position)
        val radio = row.findViewById<View>(R.id.radio)
        // Adds the row's offset in the list to the button's offset in the row, plus half its size,
        // to get the button's centre in the list's coordinates.
        val x = (row.left + radio.left + radio.width / 2).toFloat()
        val y = (row.top + radio.top + radio.height / 2).toFloat()
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) list.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        // Idles the main looper for a second so that any click handling the list posts after the
        // touch has run before the test reads the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /**
     * The default of 0 skips no field, since no view has id 0.
     */
    private fun fillIn(except: Int = 0) {
        mapOf(R.id.firstName to "Ann", R.id.lastName to "Lee", R.id.address to "1 High St", R.id.city to "Leeds",
                R.id.postcode to "LS1 1AA", R.id.email to "ann@example.test")
                .filterKeys { it != except }.forEach { (id, text) -> activity.findViewById<EditText>(id).setText(text) }
    }

    @Test
    fun theCountrysZoneGivesTheShippingMethodsAndItsTaxesTheTotal() {
        choose(R.id.shippingCountryList, "United States")
        // The United States adds no tax row, so both the subtotal and the total are the cart's
        // 69.0.
        idleUntil { rows(R.id.totals, R.id.taxType, R.id.shippingCost) == listOf("Subtotal $ 69.0", "Total $ 69.0") }
        idleUntil { rows(R.id.shippingMethods, R.id.shippingMethod, R.id.shippingCost) == listOf("Flat rate ($ 5.00)", "Free shipping ($ 0.00)") }
        tapRoundButton(0)
        // Choosing Flat rate adds 5.00: 69.0 + 5.0 = 74.0.
        idleUntil { rows(R.id.totals, R.id.shippingCost).last() == "$ 74.0" }
        assertEquals(listOf(true, false), checked())
        choose(R.id.shippingCountryList, "United Kingdom")
        // United Kingdom VAT is 13.8, which is 20% of 69.0, giving a total of 82.8.
        idleUntil { rows(R.id.totals, R.id.taxType, R.id.shippingCost) == listOf("Subtotal $ 69.0", "VAT $ 13.8", "Total $ 82.8") }
        idleUntil { rows(R.id.shippingMethods, R.id.shippingMethod) == listOf("Royal Mail") }
        // The old choice does not carry over: the new zone's only method starts unchecked.
        assertEquals(listOf(false), checked())
        activity.findViewById<ListView>(R.id.shippingMethods).performItemClick(null, 0, 0)
        // 82.8 + 4.5 for shipping + 0.9 of VAT on shipping (20% of 4.5) = 88.2.
        idleUntil { rows(R.id.totals, R.id.shippingCost).last() == "$ 88.2" }
        idleUntil { checked() == listOf(true) }
        // The saved shipping amount is the 4.5 before tax.
        assertEquals("4.5", CartReplacementActivity.getShipping_Amount())
    }

    @Test
    fun countriesFollowTheShopSettingsAndASearchNarrowsThem() {
        val names = activity.findViewById<ListView>(R.id.billingCountryList).adapter
        // The billing countries follow the shop settings: the United States comes first and Japan
        // is not offered.
        assertEquals("United States", names.getItem(0))
        assertFalse((0 until names.count).any { names.getItem(it) == "Japan" })
        // A search for "un" leaves two matching countries, and the list stays visible while it is
        // filtered.
        activity.findViewById<SearchView>(R.id.billingSearch).setQuery("un", false)
        idleUntil { names.count == 2 }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.billingCountryList).visibility)
    }

    @Test
    fun placingTheOrderEmptiesTheCartAndShowsTheNumberTheStoreGave() {
        val orders = JsonParser.parseString(File("stubs/server/store-data.json").readText()).asJsonObject["orders"].asJsonArray
        // The expected order number is one more than the highest order id in the stub data, or 1
        // if there are no orders.
        val number = 1 + (orders.maxOfOrNull { it.asJsonObject["id"].asInt } ?: 0)
        fillIn()
        choose(R.id.billingCountryList, "United Kingdom")
        choose(R.id.shippingCountryList, "United Kingdom")
        idleUntil { rows(R.id.shippingMethods, R.id.shippingMethod) == listOf("Royal Mail") }
        tapRoundButton(0)
        // The totals list gains a "Royal Mail" row once the method is applied.
        idleUntil { rows(R.id.totals, R.id.taxType).contains("Royal Mail") }
        assertEquals(listOf(true), checked())
        // Selects the first payment method, since an order needs one.
        activity.findViewById<RadioGroup>(R.id.paymentMethods).getChildAt(0).performClick()
        activity.findViewById<View>(R.id.placeOrder).performClick()
        val shown = activity.findViewById<TextView>(R.id.orderNumber)
        idleUntil { shown.text.isNotEmpty() }
        assertEquals("Order #$number placed", shown.text.toString())
        assertTrue(SharedPreference.getInstance().cartProductsArrayList.isEmpty())
    }

    @Test
    fun aMissingFieldOrChoiceStopsTheOrderAndIsNamed() {
        val place = activity.findViewById<View>(R.id.placeOrder)
        fillIn(except = R.id.email)
        place.performClick()
        assertEquals("E-mail is required", ShadowToast.getTextOfLatestToast())
        fillIn()
        place.performClick()
        assertEquals("Billing country is required", ShadowToast.getTextOfLatestToast())
        choose(R.id.billingCountryList, "France")
        choose(R.id.shippingCountryList, "France")
        place.performClick()
        assertEquals("Shipping method is required", ShadowToast.getTextOfLatestToast())
        assertEquals(2, SharedPreference.getInstance().cartProductsArrayList.size)
    }
}
