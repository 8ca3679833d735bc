/*
 * Robolectric tests for NoStoreFoundActivity. Retry fetches the store from a server the test
 * starts itself, saves it and opens HomeActivity. Pressing back once only shows a toast, and
 * pressing it a second time finishes the screen.
 */
package com.zenlezo.app75223.Home.activity

import android.widget.Button

import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.idleUntil
import com.zenlezo.app75223.startStoreServer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NoStoreFoundActivityTest {
    @Test
    fun retrySavesTheStoreAndOpensHome() {
        // The server is started here and not by a rule, so backTwiceExits runs with no server at
        // all.
        val server = startStoreServer()
        try {
            val activity = Robolectric.buildActivity(NoStoreFoundActivity::class.java).setup().get()
            activity.findViewById<Button>(R.id.retry).performClick()
            idleUntil { activity.isFinishing }
            assertEquals("Corner Shop", SharedPreference.getInstance().selectedStore!!.theme!!.base_style!!.header_app_name)
            assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        } finally {
            server.stop()
        }
    }

    @Test
    fun backTwiceExits() {
        val activity = Robolectric.buildActivity(NoStoreFoundActivity::class.java).setup().get()
        activity.onBackPressed()
        // The first back press only shows the tap_exit toast and leaves the screen open.
        assertFalse(activity.isFinishing)
        assertEquals(activity.getString(R.string.tap_exit), ShadowToast.getTextOfLatestToast())
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
