/*
 * Checks the home dashboard built by HomeFragment inside HomeActivity. It covers the order and
 * labels of the sections, pull to refresh, taps that open a product, a category and the category
 * list, and sections that depend on store settings, recently viewed records in Room and the saved
 * cart. firstLaunch runs the two-step start a fresh install takes. The helpers then read sections
 * as the attached children of dashboardRecyclerView, each identified by its dashboardItemType
 * label.
 */
package com.zenlezo.app75223.Home.fragment

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenlezo.app75223.Home.activity.CategoryListActivity
import com.zenlezo.app75223.Home.activity.HomeActivity
import com.zenlezo.app75223.Home.activity.NewProductDetailsActivity
import com.zenlezo.app75223.Home.activity.ProductsActivity
import com.zenlezo.app75223.ModelClasses.RecentlyViewedProducts
import com.zenlezo.app75223.ModelClasses.products.Product
import com.zenlezo.app75223.R
import com.zenlezo.app75223.RoomDatabase.AppDataBase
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
import org.robolectric.annotation.Config

/**
 * h2400dp gives a screen tall enough for all seven sections to be attached at once. On a shorter
 * screen childCount would stop at the visible ones and the label lists would come up short.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2400dp")
class HomeFragmentTest {
    @get:Rule
    val store = StoreServerRule()

    /** A first launch: once the store is saved HomeActivity opens itself again; that one shows the dashboard. */
    private fun firstLaunch(): HomeActivity {
        // The first activity fetches and saves the store, then finishes itself. Waiting on
        // isFinishing makes sure its restart intent has been issued.
        val first = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idleUntil { first.isFinishing }
        // The second activity is built from the intent the first one started, so it receives the
        // same extras it would on a device.
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(first).nextStartedActivity).setup().get()
        // A non-empty label list means the dashboard adapter has bound at least one section.
        idleUntil { labels(home).isNotEmpty() }
        return home
    }

    private fun sections(home: HomeActivity): List<View> {
        // Returns no sections while the dashboard view is missing, so labels can be polled before
        // the fragment has inflated without throwing.
        val list = home.findViewById<RecyclerView>(R.id.dashboardRecyclerView) ?: return emptyList()
        // Only attached children are read, not adapter positions, so a section off screen is left
        // out.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun labels(home: HomeActivity) = sections(home).map { it.findViewById<TextView>(R.id.dashboardItemType).text.toString() }

    /**
     * first throws NoSuchElementException when no attached section carries the label.
     */
    private fun section(home: HomeActivity, label: String) =
        sections(home).first { it.findViewById<TextView>(R.id.dashboardItemType).text == label }

    private fun fragment(home: HomeActivity) = home.supportFragmentManager.findFragmentById(R.id.homeContainer) as HomeFragment

    @Test
    fun firstLaunchShowsTheSectionsInOrderAndTheStoreTabs() {
        val home = firstLaunch()
        assertEquals(listOf("New arrivals", "On sale", "Shop by category", "Featured", "From the blog", "Pages"), labels(home))
        val tabs = home.findViewById<BottomNavigationView>(R.id.navigation)
        assertEquals(View.VISIBLE, tabs.visibility)
        assertEquals(listOf("Home", "Search", "Categories", "Cart", "Settings"), (0 until tabs.menu.size()).map { tabs.menu.getItem(it).title.toString() })
    }

    @Test
    fun pullToRefreshFetchesTheDashboardAgain() {
        val home = firstLaunch()
        // The delete runs on a separate thread, and join waits for it, so setRecyclerAdapter reads
        // the already emptied table.
        val clear = Thread { AppDataBase.getAppDatabase(home).dashboardItemsDao().deleteAll() }
        clear.start()
        clear.join()
        // Rebuilding from the empty table must show no sections. This proves the dashboard comes
        // from the database and that the refresh below is what fills it again.
        fragment(home).setRecyclerAdapter()
        idleUntil { labels(home).isEmpty() }
        // onRefresh is the pull-to-refresh callback; it must fetch all six sections from the
        // server again.
        fragment(home).onRefresh()
        idleUntil { labels(home).size == 6 }
    }

    @Test
    fun tapsOpenTheProductTheCategoryAndTheCategoryList() {
        val home = firstLaunch()
        // Tapping the first card in the On sale row must open product details, with 106 as var_id.
        section(home, "On sale").findViewById<RecyclerView>(R.id.saleItemRecyclerView).getChildAt(0).performClick()
        val product = shadowOf(home).nextStartedActivity
        assertEquals(NewProductDetailsActivity::class.java.name, product.component!!.className)
        assertEquals("106", product.getStringExtra("var_id"))

        section(home, "Shop by category").findViewById<RecyclerView>(R.id.dashboard_horizontal_RecyclerView).getChildAt(0).performClick()
        val products = shadowOf(home).nextStartedActivity
        assertEquals(ProductsActivity::class.java.name, products.component!!.className)
        // A category card passes its id as an int inside the Bundle under the key extra; here it
        // is category 10.
        assertEquals(10, products.getBundleExtra("extra")!!.getInt(Constants.CATEGORY_ID))

        // The section header button opens CategoryListActivity, passing the section label under
        // SECTION_NAME_LABEL in the DASHBOARD bundle.
        section(home, "Shop by category").findViewById<View>(R.id.dashboardItemTypeBtn).performClick()
        val list = shadowOf(home).nextStartedActivity
        assertEquals(CategoryListActivity::class.java.name, list.component!!.className)
        assertEquals("Shop by category", list.getBundleExtra(Constants.DASHBOARD)!!.getString(Constants.SECTION_NAME_LABEL))
    }

    @Test
    fun sectionsFollowTheStoreAndTheAppsOwnRecords() {
        val home = firstLaunch()
        val prefs = SharedPreference.getInstance()
        // Turning off entry 2 of the store's android_dashboard list removes On sale from the
        // sections. The store is assigned back so the change goes through the selectedStore
        // setter.
        prefs.selectedStore = prefs.selectedStore!!.apply { dashboard_data!!.android_dashboard!![2].should_display = false }
        val seen = RecentlyViewedProducts().apply { recentlyViewedProducts = arrayListOf(Product().apply { id = 118; name = "Sun Hat" }) }
        // One recently viewed record is saved in Room off the main thread, and a one-item cart is
        // saved in preferences. Each adds a section after the store's own: Recently viewed, then
        // Your cart.
        val save = Thread { AppDataBase.getAppDatabase(home).recentlyViewedDao().insert(seen) }
        save.start()
        save.join()
        prefs.setCartProductsArrayList(arrayListOf(Product().apply { id = 117; name = "Wool Beanie" }))
        fragment(home).setRecyclerAdapter()
        // Six store sections, minus the hidden one, plus the two local ones makes seven.
        idleUntil { labels(home).size == 7 }
        assertEquals(listOf("New arrivals", "Shop by category", "Featured", "From the blog", "Pages", "Recently viewed", "Your cart"), labels(home))
        assertEquals("Sun Hat", section(home, "Recently viewed").findViewById<TextView>(R.id.recentlyViewText).text)
    }

    @Test
    fun storeWithNoBottomMenuHidesTheBar() {
        // This first build only gets the store saved; its restart intent is not followed.
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        val prefs = SharedPreference.getInstance()
        idleUntil { prefs.selectedStore != null }
        // With app_bottom_menu cleared, a fresh HomeActivity must hide the navigation bar and
        // still put HomeFragment in homeContainer.
        prefs.selectedStore = prefs.selectedStore!!.apply { theme!!.app_settings!!.app_bottom_menu = null }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertEquals(View.GONE, home.findViewById<View>(R.id.navigation).visibility)
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.homeContainer) is HomeFragment)
    }
}
