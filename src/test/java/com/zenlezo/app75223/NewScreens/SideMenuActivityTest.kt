/*
 * Builds SideMenuActivity with no store saved and no server running, and checks that the view with
 * id tet shows "Settings".
 */
package com.zenlezo.app75223.NewScreens

import android.widget.TextView

import com.zenlezo.app75223.R

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SideMenuActivityTest {
    @Test
    fun menuOpensWithNoStoreSelectedAndOffersTheSettings() {
        val menu = Robolectric.buildActivity(SideMenuActivity::class.java).setup().get()
        assertEquals("Settings", menu.findViewById<TextView>(R.id.tet).text.toString())
    }
}
