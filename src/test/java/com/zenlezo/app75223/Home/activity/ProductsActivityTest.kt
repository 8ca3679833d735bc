/*
 * Exercises ProductsActivity against the store server in its two launch modes. A category is
 * passed as a Bundle under Const.extra with a title and category id, and a search as a plain
 * searchKeyword extra. Each test reads the list straight from the ProductsAdapter on main_recycler
 * and polls with idleUntil, since pages arrive asynchronously. The tests cover paging by scroll,
 * price text shaped by the currency position setting, the empty-result text, and the sort and sale
 * filter dialogs, driven by clicking items in the latest AlertDialog.
 */
package com.zenlezo.app75223.Home.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider

import com.zenlezo.app75223.Home.Adapters.ProductsAdapter
import com.zenlezo.app75223.ModelClasses.WooCommerceSettings
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Const
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants
import com.zenlezo.app75223.idleUntil
import com.zenlezo.app75223.StoreServerRule

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ProductsActivityTest {
    @get:Rule
    val store = StoreServerRule()

    /**
     * Takes an Intent receiver lambda so each test adds only the extras it needs. setup takes the
     * activity through create, start and resume.
     */
    private fun open(build: Intent.() -> Unit): ProductsActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ProductsActivity::class.java).apply(build)
        return Robolectric.buildActivity(ProductsActivity::class.java, intent).setup().get()
    }

    private fun category(id: Int) = open {
        putExtra(Const.extra, Bundle().apply { putString(Constants.TITLE, "Clothing"); putInt(Constants.CATEGORY_ID, id) })
    }

    /**
     * Reads the adapter's own product list rather than the laid-out rows, so counts include items
     * not yet on screen.
     */
    private fun products(activity: ProductsActivity) =
        (activity.findViewById<RecyclerView>(R.id.main_recycler).adapter as ProductsAdapter).products

    @Test
    fun categoryOpensOnItsFirstPageAndScrollingLoadsTheSecond() {
        // The symbol and a woocommerce_currency_pos of right are set before the activity starts.
        // The price cell then puts the symbol after the amount, as in 49.00 $.
        Constants.currencySymbol = "$"
        SharedPreference.getInstance().wooCommerceSettingsList =
            arrayListOf(WooCommerceSettings().apply { id = "woocommerce_currency_pos"; value = "right" })
        val activity = category(10)
        // The first page of category 10 holds six products. Waiting for exactly 6 also shows the
        // next page has not been loaded yet.
        idleUntil { products(activity).size == 6 }
        assertEquals("Summer Dress", products(activity)[0].name)
        val recycler = activity.findViewById<RecyclerView>(R.id.main_recycler)
        // A view holder exists only after a layout pass, so the test waits for it before reading
        // the price text.
        idleUntil { recycler.findViewHolderForAdapterPosition(0) != null }
        val cell = recycler.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("49.00 $", cell.findViewById<TextView>(R.id.productPrice).text.toString())

        // Scrolling far past the end makes the activity load the next page, which brings three
        // more products: 6 becomes 9.
        recycler.scrollBy(0, 10_000)
        idleUntil { products(activity).size == 9 }

        // Clicking the cell captured before the scroll must start NewProductDetailsActivity, with
        // the product id 106 carried as the string extra var_id.
        cell.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(NewProductDetailsActivity::class.java.name, next.component!!.className)
        assertEquals("106", next.getStringExtra("var_id"))
    }

    @Test
    fun searchListsOnlyMatchesAndANoMatchSaysSo() {
        // Search mode has no Const.extra bundle; the keyword alone picks the products.
        val activity = open { putExtra("searchKeyword", "shirt") }
        idleUntil { products(activity).isNotEmpty() }
        // Compared as a set, so the order in which matches come back does not matter.
        assertEquals(setOf("Oxford Shirt", "Linen Shirt", "Flannel Shirt"), products(activity).map { it.name }.toSet())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.emptyText).visibility)

        // A second activity, with a keyword that matches nothing, must end with emptyText shown.
        // Waiting on visibility covers the time the request takes.
        val none = open { putExtra("searchKeyword", "umbrella") }
        idleUntil { none.findViewById<View>(R.id.emptyText).visibility == View.VISIBLE }
    }

    @Test
    fun sortingByPriceOrdersTheProductsAndTheSaleFilterNarrowsThem() {
        val activity = category(10)
        idleUntil { products(activity).size == 6 }
        activity.findViewById<View>(R.id.sortLay).performClick()
        // Item 1 of the sort dialog gives ascending price. Cotton Tee reaching the front marks
        // that the re-sorted list has arrived.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        idleUntil { products(activity).firstOrNull()?.name == "Cotton Tee" }
        // price is a string in the model. It is parsed to Double so the order is checked
        // numerically; as strings, 9.00 would sort after 49.00.
        val prices = products(activity).map { it.price!!.toDouble() }
        assertEquals(prices.sorted(), prices)

        activity.findViewById<View>(R.id.filterLay).performClick()
        // Item 1 of the filter dialog cuts the six products to four, and the price order chosen
        // before is kept.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        idleUntil { products(activity).size == 4 }
        assertEquals(listOf("Cotton Tee", "Linen Shirt", "Chino Trousers", "Summer Dress"), products(activity).map { it.name })
    }
}
