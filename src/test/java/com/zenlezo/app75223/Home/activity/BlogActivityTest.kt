/*
 * Robolectric tests for the blog screens. BlogCategoryListActivity lets the user drill into nested
 * categories. Tapping a category opens BlogActivity, which lists that category's posts. Tapping a
 * post opens PostActivity, which renders the post body. Each step builds the next activity from
 * the intent the previous one started, and waits for loading to finish before reading the views.
 */
package com.zenlezo.app75223.Home.activity

import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView

import com.zenlezo.app75223.R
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
class BlogActivityTest {
    @get:Rule
    val store = StoreServerRule()

    @Test
    fun thirdGroupTapShowsThatBlogCategorysChildren() {
        val categories = Robolectric.buildActivity(BlogCategoryListActivity::class.java).setup().get()
        // The elvis operator binds tighter than >, so this reads (count ?: 0) > 0: it waits until
        // at least one row is loaded, and treats a missing adapter as zero rows.
        idleUntil { categories.categoryRows().adapter?.count ?: 0 > 0 }
        // Each tap replaces the rows with the tapped group's children, so the third tap leaves
        // Baking's single child, Bread.
        listOf("Guides", "Kitchen tips", "Baking").forEach { categories.categoryRows().tap(it) }
        assertEquals(listOf("Bread"), categories.categoryRows().names())
    }

    @Test
    fun blogCategoryListsItsPostsAndAPostOpens() {
        val categories = Robolectric.buildActivity(BlogCategoryListActivity::class.java).setup().get()
        idleUntil { categories.categoryRows().adapter?.count ?: 0 > 0 }
        categories.categoryRows().tap("Guides")

        val blog = Robolectric.buildActivity(BlogActivity::class.java, shadowOf(categories).nextStartedActivity).setup().get()
        // Waits until mprogress is no longer showing, which means the post list has arrived.
        idleUntil { blog.nc.mprogress?.isShowing == false }
        assertEquals("Guides", blog.findViewById<TextView>(R.id.screenTitle).text.toString())
        val list = blog.findViewById<ListView>(R.id.postList)
        // Each post row is inflated on its own and read through the platform's text1 id.
        val titles = (0 until list.adapter.count).map { list.adapter.getView(it, null, list).findViewById<TextView>(android.R.id.text1).text.toString() }
        assertEquals(listOf("How to choose a shirt", "Seasoning a cast iron skillet"), titles)

        // Clicks the first post, "How to choose a shirt".
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        val post = Robolectric.buildActivity(PostActivity::class.java, shadowOf(blog).nextStartedActivity).setup().get()
        idleUntil { post.nc.mprogress?.isShowing == false }
        val page = shadowOf(post.findViewById<WebView>(R.id.postWebView)).lastLoadDataWithBaseURL
        assertTrue(page.data.contains("Start with the collar"))
    }
}
