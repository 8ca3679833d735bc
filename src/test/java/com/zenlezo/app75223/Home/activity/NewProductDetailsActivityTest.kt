/*
 * Robolectric tests for NewProductDetailsActivity. Each test opens a product by id, with type
 * "menu", and waits until the name is filled in, which also covers the not-found text. The tests
 * check prices and reviews, the related section, cart quantities after repeated adds, recording in
 * recently viewed, and how an unknown id is shown.
 */
package com.zenlezo.app75223.Home.activity

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.test.core.app.ApplicationProvider

import com.zenlezo.app75223.R
import com.zenlezo.app75223.RoomDatabase.AppDataBase
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants
import com.zenlezo.app75223.idleUntil
import com.zenlezo.app75223.StoreServerRule

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class NewProductDetailsActivityTest {
    @get:Rule
    val store = StoreServerRule()

    @Before
    fun setUp() {
        // Prices are formatted with this shared symbol. These tests never launch HomeActivity,
        // which is where HomeActivityTest sees the symbol set.
        Constants.currencySymbol = "$"
    }

    private fun open(id: String): NewProductDetailsActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), NewProductDetailsActivity::class.java)
            .putExtra("var_id", id).putExtra("type", "menu")
        val activity = Robolectric.buildActivity(NewProductDetailsActivity::class.java, intent).setup().get()
        // A non-empty name marks the end of loading for both found and unknown products.
        idleUntil { activity.findViewById<TextView>(R.id.productName).text.isNotEmpty() }
        return activity
    }

    private fun text(activity: NewProductDetailsActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun detailsShowTheProductAndItsReviews() {
        val activity = open("106")
        assertEquals("Summer Dress", text(activity, R.id.productName))
        assertEquals("$ 49.00", text(activity, R.id.productPrice))
        assertEquals("$ 70.00", text(activity, R.id.productRegularPrice))
        val reviews = activity.findViewById<LinearLayout>(R.id.reviewsLay)
        assertEquals(2, reviews.childCount)
        assertEquals("Mia Stone", reviews.getChildAt(0).findViewById<TextView>(R.id.userName).text.toString())
        // The related section appears after the main details, so it is waited for rather than read
        // at once.
        idleUntil { activity.findViewById<View>(R.id.relatedTitle).visibility == View.VISIBLE }
    }

    @Test
    fun addToCartRaisesTheBadgeAndAgainTheQuantity() {
        val activity = open("101")
        activity.findViewById<View>(R.id.addToCart).performClick()
        assertEquals("1", text(activity, R.id.marker))
        activity.findViewById<View>(R.id.addToCart).performClick()
        // The badge counts distinct products, so adding the same product again keeps it at 1 and
        // raises that product's quantity to 2.
        assertEquals("1", text(activity, R.id.marker))
        assertEquals(2, SharedPreference.getInstance().cartProductsArrayList.single { it.id == 101 }.quantity)
    }

    @Test
    fun aViewedProductIsRecordedInRecentlyViewed() {
        open("104")
        val dao = AppDataBase.getAppDatabase(ApplicationProvider.getApplicationContext()).recentlyViewedDao()
        val io = Executors.newSingleThreadExecutor()
        // The Room query runs on the executor's thread because Room rejects main-thread queries by
        // default. get() blocks until the query returns the first recently viewed id.
        idleUntil { io.submit<Int?> { dao.getRecentlyViewedProducts()?.recentlyViewedProducts?.firstOrNull()?.id }.get() == 104 }
    }

    @Test
    fun anUnknownIdSaysTheProductWasNotFound() {
        val activity = open("999")
        assertEquals("Product not found", text(activity, R.id.productName))
        // With no product, the add-to-cart button is hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.addToCart).visibility)
    }
}
