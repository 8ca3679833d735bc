/*
 * Tests the cart in CartReplacementActivity. The saved cart is checked at the store, which puts in
 * current prices, and the lines, subtotal, quantity buttons, removal, checkout and guest sign-in
 * header follow from that result. cartproductverify is a static field the activity fills once the
 * check returns. setUp clears it so one test's result cannot end the next test's wait early.
 */
package com.zenlezo.app75223.NewScreens.Fragments

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.zenlezo.app75223.Home.activity.NewCheckoutActivity
import com.zenlezo.app75223.Login.activity.LoginActivity
import com.zenlezo.app75223.ModelClasses.StoreModel.StoreData
import com.zenlezo.app75223.ModelClasses.products.Product
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants
import com.zenlezo.app75223.idleUntil
import com.zenlezo.app75223.StoreServerRule

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import java.net.URL

@RunWith(RobolectricTestRunner::class)
class CartFragmentTest {
    @get:Rule
    val store = StoreServerRule()

    @Before
    fun setUp() {
        CartReplacementActivity.cartproductverify = null
    }

    /**
     * Seeds the saved cart with the given ids before the activity starts; with no ids the cart is
     * empty.
     */
    private fun open(vararg ids: Int): CartReplacementActivity {
        // Stale prices: the store's check puts in the prices of now.
        SharedPreference.getInstance().cartProductsArrayList = ids.mapTo(ArrayList()) { id -> Product().apply { this.id = id; name = "Item $id"; price = "1.00" } }
        return Robolectric.buildActivity(CartReplacementActivity::class.java).setup().get()
    }

    @Test
    fun linesAreCheckedAtTheStoreAndFollowQuantityAndRemove() {
        val activity = open(101, 102)
        idleUntil { CartReplacementActivity.cartproductverify != null }
        val lines = activity.findViewById<LinearLayout>(R.id.cartLines)
        val subtotal = activity.findViewById<TextView>(R.id.subtotal)
        assertEquals(2, lines.childCount)
        // 74.00 is the sum of the store's prices for 101 and 102, not of the seeded 1.00s. Plus on
        // 101 adds 45.00 to reach 119.00, so 101 costs 45.00 and 102 costs 29.00. Removing 102
        // then leaves 2 × 45.00 = 90.00.
        assertEquals("Subtotal: 74.00", subtotal.text.toString())
        lines.getChildAt(0).findViewById<View>(R.id.plus).performClick()
        assertEquals("2", lines.getChildAt(0).findViewById<TextView>(R.id.quantity).text.toString())
        assertEquals("Subtotal: 119.00", subtotal.text.toString())
        lines.getChildAt(1).findViewById<View>(R.id.remove).performClick()
        assertEquals(1, lines.childCount)
        assertEquals("Subtotal: 90.00", subtotal.text.toString())
        // Quantity changes and removals are written back to the saved cart, which now holds one
        // line: 101 with quantity 2.
        assertEquals(listOf(101 to 2), SharedPreference.getInstance().cartProductsArrayList.map { it.id to it.quantity })
        activity.findViewById<View>(R.id.checkout).performClick()
        assertEquals(NewCheckoutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun emptyCartSaysSoAndOffersNoCheckout() {
        val activity = open()
        // An empty cart shows emptyCart and hides checkout.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.emptyCart).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.checkout).visibility)
    }

    @Test
    fun aGuestSeesTheHeaderAndItsSignInOpensTheLoginForTheCart() {
        // The store's settings ask guests to sign in at checkout.
        SharedPreference.getInstance().selectedStore = Gson().fromJson(URL(store.server.baseUrl() + "store").readText(), StoreData::class.java)
        val activity = open(101)
        val signIn = activity.findViewById<View>(R.id.signIn)
        assertTrue(signIn.isShown && activity.findViewById<View>(R.id.back).isShown)
        assertEquals("Cart", activity.findViewById<TextView>(R.id.title).text.toString())
        // Sign-in opens LoginActivity and records location as cart, which LoginActivityTest shows
        // sends a signed-in user back to the cart.
        signIn.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("cart", SharedPreference.getInstance().getString(Constants.location))
    }
}
