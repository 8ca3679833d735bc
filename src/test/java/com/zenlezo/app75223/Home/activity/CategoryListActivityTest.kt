/*
 * Robolectric tests for CategoryListActivity. It shows product categories in a MultiLevelListView:
 * a group row drills in, a breadcrumb walks back up, and a leaf row opens ProductsActivity with
 * that category's id. The top-level helpers read and tap rows by their displayed name, and
 * BlogActivityTest uses them too. Opening the screen can take a starting category id and waits
 * until the progress bar is gone. Other tests check that categories are cached per id and that an
 * unknown id shows the store's message.
 */
package com.zenlezo.app75223.Home.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.test.core.app.ApplicationProvider

import com.zenlezo.app75223.R
import com.zenlezo.app75223.breadcrumbs.krumbsview.KrumbsView
import com.zenlezo.app75223.constants.Constants
import com.zenlezo.app75223.idleUntil
import com.zenlezo.app75223.StoreServerRule
import com.zenlezo.app75223.structure.MultiLevelListView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The category rows the multi-level list holds, by name. */
internal fun Activity.categoryRows(): ListView = findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).getChildAt(0) as ListView

/**
 * Inflates every row through the adapter with no recycled view, so rows off screen are counted
 * too.
 */
internal fun ListView.names() = (0 until adapter.count).map { adapter.getView(it, null, this).findViewById<TextView>(R.id.dataItemName).text.toString() }

/**
 * Looks up the row's position by its name and clicks it the way the list would report a real tap.
 */
internal fun ListView.tap(name: String) {
    val i = names().indexOf(name)
    performItemClick(adapter.getView(i, null, this), i, 0)
}

@RunWith(RobolectricTestRunner::class)
class CategoryListActivityTest {
    @get:Rule
    val store = StoreServerRule()

    private fun open(categoryId: Int? = null): CategoryListActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), CategoryListActivity::class.java)
        // With no id, the extra is left out and the screen starts at the top level.
        if (categoryId != null) intent.putExtra("extra", Bundle().apply { putInt(Constants.CATEGORY_ID, categoryId) })
        val activity = Robolectric.buildActivity(CategoryListActivity::class.java, intent).setup().get()
        // The progress bar going GONE marks the end of the load, whether the data came from the
        // server or the cache.
        idleUntil { activity.findViewById<View>(R.id.progressBar).visibility == View.GONE }
        return activity
    }

    @Test
    fun groupDrillsDownWithABreadcrumbThatGoesBack() {
        val activity = open()
        val rows = activity.categoryRows()
        assertEquals(listOf("Clothing", "Kitchen", "Accessories"), rows.names())
        rows.tap("Clothing")
        // Tapping Clothing and then Men drills two levels down, which leaves two breadcrumbs.
        rows.tap("Men")
        assertEquals(listOf("Shirts", "Trousers"), rows.names())
        val crumbs = activity.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
        assertEquals(listOf("Clothing", "Men"), crumbs.items.map { it.title })
        ((crumbs.getChildAt(0) as LinearLayout).getChildAt(0)).performClick()
        assertEquals(listOf("Clothing", "Kitchen", "Accessories"), rows.names())
        assertEquals(View.GONE, crumbs.visibility)
        rows.tap("Clothing")
        rows.tap("Women")
        rows.tap("Dresses")
        assertEquals(listOf("Evening", "Summer"), rows.names())
    }

    @Test
    fun leafOfTheSentCategoryOpensItsProducts() {
        // Category 11 is the starting point, and its leaf Shirts has id 12, which is handed to
        // ProductsActivity.
        val activity = open(11)
        activity.categoryRows().tap("Shirts")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ProductsActivity::class.java.name, started.component!!.className)
        assertEquals(12, started.getBundleExtra("extra")!!.getInt(Constants.CATEGORY_ID))
    }

    @Test
    fun secondVisitIsServedFromTheCache() {
        open()
        // With the server stopped, the second screen can only show rows that the first open()
        // cached.
        store.server.stop()
        val activity = Robolectric.buildActivity(CategoryListActivity::class.java).setup().get()
        // The progress bar is already GONE without any waiting, so the rows were shown straight
        // from the cache.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressBar).visibility)
        assertEquals(listOf("Clothing", "Kitchen", "Accessories"), activity.categoryRows().names())
    }

    @Test
    fun eachCategoryIsCachedApart() {
        // Ids 10 and 17 give different children, so each category's cache entry stays separate.
        assertEquals(listOf("Men", "Women"), open(10).categoryRows().names())
        assertEquals(listOf("Cookware", "Tableware"), open(17).categoryRows().names())
    }

    @Test
    fun unknownCategoryShowsTheStoreMessage() {
        open(999)
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Category not found"))
    }
}
