/*
 * Covers the search screens. A product search hands only a trimmed, non-blank query to
 * ProductsActivity and needs no server. The typed text survives recreation. A post search against
 * a StoreServer started inside that test lists the matching posts, and clicking one opens
 * PostActivity.
 */
package com.zenlezo.app75223.NewScreens.Fragments

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView

import com.zenlezo.app75223.Home.activity.PostActivity
import com.zenlezo.app75223.Home.activity.ProductsActivity
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Const
import com.zenlezo.app75223.constants.Constants
import com.zenlezo.app75223.idleUntil
import com.zenlezo.app75223.startStoreServer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @Test
    fun productSearchOpensTheProductsScreenAndABlankOneDoesNothing() {
        val activity = Robolectric.buildActivity(SearchReplacementActivity::class.java).setup().get()
        val box = activity.findViewById<EditText>(R.id.searchEditText)
        box.setText("  ")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // nextStartedActivity removes the intent it returns, so null here means the blank query
        // started nothing, and the next read sees only the later search.
        assertNull(shadowOf(activity).nextStartedActivity)
        box.setText(" mug ")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ProductsActivity::class.java.name, intent.component!!.className)
        assertEquals("mug", intent.getStringExtra("searchKeyword"))
    }

    @Test
    fun theTypedQueryOutlivesARecreate() {
        val controller = Robolectric.buildActivity(SearchReplacementActivity::class.java).setup()
        controller.get().findViewById<EditText>(R.id.searchEditText).setText("mug")
        // recreate() saves instance state and builds a new activity, so get() below returns the
        // new instance with its restored EditText.
        controller.recreate()
        assertEquals("mug", controller.get().findViewById<EditText>(R.id.searchEditText).text.toString())
    }

    @Test
    fun postSearchListsTheMatchingPostsAndOneOpensThePost() {
        // Started here rather than through a rule, since only this test in the class talks to the
        // server; finally stops it even when an assertion fails.
        val server = startStoreServer()
        try {
            val activity = Robolectric.buildActivity(BlogSearchReplacementActivity::class.java).setup().get()
            val box = activity.findViewById<EditText>(R.id.searchEditText)
            box.setText("shirt")
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            val list = activity.findViewById<ListView>(R.id.list)
            idleUntil { list.adapter != null }
            // The server matches the lowercased query against each post's title and its
            // tag-stripped content, and returns the matches newest first.
            assertEquals(listOf("How to choose a shirt"), (0 until list.adapter.count).map { list.adapter.getItem(it) })
            // The view argument is null, so the item click handler must work from the position
            // alone.
            list.performItemClick(null, 0, 0)
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(PostActivity::class.java.name, intent.component!!.className)
            assertEquals("502", intent.getBundleExtra(Const.extra)!!.getString(Constants.POST_ID))
        } finally {
            server.stop()
        }
    }
}
