/*
 * Robolectric tests for the store's information pages, shown in three places. The Pages bottom tab
 * shows them in AllPagesFragment. The dashboard's Pages section ends in a More row that opens
 * AllPagesActivity. A page row opens WebViewActivity with that page's body. Every test except the
 * last first waits until the pages are stored in Room, and rows are read by binding view holders
 * directly, so results do not depend on how much of a list fits on screen. The last test drives
 * WebViewActivity alone, once with a post URL and once with an empty bundle.
 */
package com.zenlezo.app75223.Home.activity

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenlezo.app75223.NewScreens.Fragments.AllPagesFragment
import com.zenlezo.app75223.R
import com.zenlezo.app75223.RoomDatabase.AppDataBase
import com.zenlezo.app75223.Utils.Const
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.dummyDashboard.SectionListDataAdapter_BottomMenu_list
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

@RunWith(RobolectricTestRunner::class)
class AllPagesActivityTest {
    @get:Rule
    val store = StoreServerRule()
    /**
     * Expected page titles in the order the adapters show them; launchHome also uses the size of
     * this list to know the pages are stored.
     */
    private val pages = listOf("About Us", "Shipping & Returns", "Privacy Policy", "Contact")

    /** HomeActivity saves the store, opens again, and writes the dashboard, "new_pages" included, to Room. */
    private fun launchHome(): HomeActivity {
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        // The first launch only has to save the store; the second launch below relies on that
        // saved store being present.
        idleUntil { SharedPreference.getInstance().selectedStore != null }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Waits until Room holds all four pages, so later screens read a complete list rather than
        // a partial one.
        idleUntil { storedPages() == pages.size }
        return home
    }

    private fun storedPages(): Int {
        var n = 0
        val dao = AppDataBase.getAppDatabase(ApplicationProvider.getApplicationContext()).dashboardItemsDao()
        // The query runs on a separate thread because Room rejects queries on the main thread by
        // default. join() waits for that thread, which also makes its write to n visible here. A
        // missing "new_pages" entry or a null value counts as 0.
        Thread { n = dao.getDashboardArrayList().find { it.name == "new_pages" }?.value?.size ?: 0 }.apply { start(); join() }
        return n
    }

    private fun rows(recycler: RecyclerView): List<SectionListDataAdapter_BottomMenu_list.SingleItemRowHolder> {
        val adapter = recycler.adapter as SectionListDataAdapter_BottomMenu_list
        // Creates a holder with view type 0 and binds it for every position, so rows outside the
        // visible area are included too.
        return (0 until adapter.itemCount).map { i -> adapter.createViewHolder(recycler, 0).also { adapter.bindViewHolder(it, i) } }
    }

    private fun titles(recycler: RecyclerView) = rows(recycler).map { it.listName.text.toString() }

    @Test
    fun pagesTabListsTheStorePages() {
        val home = launchHome()
        val store = SharedPreference.getInstance().selectedStore!!
        // Changes the bottom menu item at position 4 to type "pages" and saves the store back, so
        // the tab built from it below uses the pages screen.
        store.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!.first { it.item_position == 4 }.item_type = "pages"
        SharedPreference.getInstance().selectedStore = store
        home.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = R.id.action_account
        // Runs the pending fragment transaction; without this the fragment would not be attached
        // yet, and single() would fail.
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails if there is no AllPagesFragment or more than one.
        val fragment = home.supportFragmentManager.fragments.filterIsInstance<AllPagesFragment>().single()
        assertEquals(pages, titles(fragment.requireView().findViewById(R.id.allPagesRecycler)))
    }

    @Test
    @Config(qualifiers = "h2400dp")
    fun moreRowOpensAllPagesWhichListsThePages() {
        val home = launchHome()
        val dashboard = home.findViewById<RecyclerView>(R.id.dashboardRecyclerView)
        fun pagesSection() = (0 until dashboard.childCount).map { dashboard.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.dashboardItemType).text == "Pages" }
        idleUntil { pagesSection() != null }
        val pageRows = pagesSection()!!.findViewById<RecyclerView>(R.id.dashboard_horizontal_RecyclerView)
        // The More row is the last child of the section's horizontal list, after the page rows.
        val more = pageRows.getChildAt(pageRows.childCount - 1)
        assertEquals(home.getString(R.string._more), more.findViewById<TextView>(R.id.bottom_list_name).text.toString())
        // Clears activities started earlier, so nextStartedActivity below is the one started by
        // the click.
        shadowOf(home).clearNextStartedActivities()
        more.findViewById<View>(R.id.bottom_list_linear).performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(AllPagesActivity::class.java.name, intent.component!!.className)
        val all = Robolectric.buildActivity(AllPagesActivity::class.java, intent).setup().get()
        assertEquals(pages, titles(all.findViewById(R.id.allPagesRecycler)))
    }

    @Test
    fun pageRowOpensThePageWithItsTitleAndBody() {
        launchHome()
        // This activity is started with no extras; it still lists the pages because launchHome has
        // already stored them.
        val all = Robolectric.buildActivity(AllPagesActivity::class.java).setup().get()
        rows(all.findViewById(R.id.allPagesRecycler))[0].bottom_list_linear.performClick()
        val intent = shadowOf(all).nextStartedActivity
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals("About Us", page.findViewById<TextView>(R.id.screenTitle).text.toString())
        // The page body is loaded as data with a base URL rather than as a URL, so the assertion
        // checks its HTML text.
        val shown = shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL
        assertTrue(shown.data.contains("A small shop for clothes and kitchen things."))
    }

    @Test
    fun webViewLoadsAPostUrlOrSaysThereIsNothingToShow() {
        fun open(extra: Bundle) = Robolectric.buildActivity(WebViewActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), WebViewActivity::class.java).putExtra(Const.extra, extra)).setup().get()
        val post = store.server.baseUrl() + "post/spring"
        // A "blogs" URL with an empty body is loaded as a URL.
        val page = open(Bundle().apply { putString("blogs", post); putString("body", "") })
        assertEquals(post, shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // An empty bundle has neither a page body nor a URL, so the nothingToShow view is expected
        // to be visible.
        val empty = open(Bundle())
        assertTrue(empty.findViewById<TextView>(R.id.nothingToShow).isShown)
    }
}
