package com.zenlezo.app75223.NewScreens.Fragments

import android.view.inputmethod.EditorInfo
import android.widget.EditText

import com.zenlezo.app75223.Home.activity.ProductsActivity
import com.zenlezo.app75223.R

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
        assertNull(shadowOf(activity).nextStartedActivity)
        box.setText(" mug ")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ProductsActivity::class.java.name, intent.component!!.className)
        assertEquals("mug", intent.getStringExtra("searchKeyword"))
    }
}
