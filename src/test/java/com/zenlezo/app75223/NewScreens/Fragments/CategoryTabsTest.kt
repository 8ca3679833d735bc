/*
 * Tests the category tabs ProductCategoryFragment and BlogCategoryFragment. Each is added into
 * HomeActivity's homeContainer and drawn through a MultiLevelListView whose first child is the
 * ListView of rows. names and tap, from the Home.activity test package, read row labels and click
 * a row by its label. A tap on a group shows its children in the same list; a tap on a leaf starts
 * ProductsActivity or BlogActivity with the category id.
 */
package com.zenlezo.app75223.NewScreens.Fragments

import android.widget.ListView

import androidx.fragment.app.Fragment

import com.zenlezo.app75223.Home.activity.BlogActivity
import com.zenlezo.app75223.Home.activity.HomeActivity
import com.zenlezo.app75223.Home.activity.ProductsActivity
import com.zenlezo.app75223.Home.activity.names
import com.zenlezo.app75223.Home.activity.tap
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants
import com.zenlezo.app75223.idleUntil
import com.zenlezo.app75223.StoreServerRule
import com.zenlezo.app75223.structure.MultiLevelListView

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CategoryTabsTest {
    @get:Rule
    val store = StoreServerRule()

    /**
     * The first HomeActivity only saves the store, and a second one hosts the fragment. before
     * runs after the store is saved and before the fragment is added, so a test can change the
     * store the fragment reads.
     */
    private fun tab(fragment: Fragment, list: Int, before: () -> Unit = {}): Pair<HomeActivity, ListView> {
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        idleUntil { SharedPreference.getInstance().selectedStore != null }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        before()
        home.supportFragmentManager.beginTransaction().add(R.id.homeContainer, fragment).commitNow()
        val rows = fragment.requireView().findViewById<MultiLevelListView>(list).getChildAt(0) as ListView
        // Waits until the list has rows; a missing adapter counts as zero.
        idleUntil { rows.adapter?.count ?: 0 > 0 }
        // Clears activities started so far, so nextStartedActivity returns only what a tap starts.
        shadowOf(home).clearNextStartedActivities()
        return home to rows
    }

    @Test
    fun productTabDrillsDownToAProductList() {
        val (home, rows) = tab(ProductCategoryFragment(), R.id.multiLevelListView)
        assertEquals(listOf("Clothing", "Kitchen", "Accessories"), rows.names())
        rows.tap("Kitchen")
        // Kitchen is a group and Cookware a leaf; tapping the leaf opens the product list for
        // category 18.
        rows.tap("Cookware")
        val started = shadowOf(home).nextStartedActivity
        assertEquals(ProductsActivity::class.java.name, started.component!!.className)
        assertEquals(18, started.getBundleExtra("extra")!!.getInt(Constants.CATEGORY_ID))
    }

    @Test
    fun thirdGroupTapsShowThatCategorysChildren() {
        val (_, products) = tab(ProductCategoryFragment(), R.id.multiLevelListView)
        // Three taps down through Clothing, Women and Dresses, the list shows only that category's
        // children.
        listOf("Clothing", "Women", "Dresses").forEach { products.tap(it) }
        assertEquals(listOf("Evening", "Summer"), products.names())
        // tab is called again in the same test, so a second pair of HomeActivity instances hosts
        // the blog tab.
        val (_, blogs) = tab(BlogCategoryFragment(), R.id.multiLevelMenuCategory)
        listOf("Guides", "Kitchen tips", "Baking").forEach { blogs.tap(it) }
        assertEquals(listOf("Bread"), blogs.names())
    }

    @Test
    fun tabsOpenForAStoreWithNoTheme() {
        val prefs = SharedPreference.getInstance()
        // Removing the theme must not stop either tab from opening. The blog tab passes when tab
        // returns, since tab waits for rows.
        val (_, products) = tab(ProductCategoryFragment(), R.id.multiLevelListView) { prefs.selectedStore = prefs.selectedStore!!.apply { theme = null } }
        assertEquals(listOf("Clothing", "Kitchen", "Accessories"), products.names())
        tab(BlogCategoryFragment(), R.id.multiLevelMenuCategory) { prefs.selectedStore = prefs.selectedStore!!.apply { theme = null } }
    }

    @Test
    fun blogTabOpensTheTappedCategory() {
        val (home, rows) = tab(BlogCategoryFragment(), R.id.multiLevelMenuCategory)
        rows.tap("News")
        val started = shadowOf(home).nextStartedActivity
        assertEquals(BlogActivity::class.java.name, started.component!!.className)
        // Blog categories pass the id as a string under CATEGORIES_ID in the blogs bundle, not as
        // an int.
        assertEquals("30", started.getBundleExtra("blogs")!!.getString(Constants.CATEGORIES_ID))
    }
}
