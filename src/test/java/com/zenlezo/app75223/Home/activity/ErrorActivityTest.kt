/*
 * Robolectric test for a store response that parses but holds a wrong type. It starts a server fed
 * from a temporary file, taps retry on NoStoreFoundActivity, and expects ErrorActivity with the
 * store-data message. Back on that screen finishes it. The server and the file are removed in
 * finally.
 */
package com.zenlezo.app75223.Home.activity

import android.widget.Button
import android.widget.TextView

import com.zenlezo.app75223.R
import com.zenlezo.app75223.idleUntil
import com.zenlezo.app75223.startStoreServer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import java.io.File

@RunWith(RobolectricTestRunner::class)
class ErrorActivityTest {
    @Test
    fun storeThatCannotBeReadOpensTheErrorScreen() {
        // A store whose currency_symbol is an object, not text.
        val data = File.createTempFile("store", ".json")
        data.writeText("""{"store":{"theme":{"subscription_add_ons":{}},"multisite_connected_stores":[{"is_parent":1}],"currency_symbol":{}}}""")
        // The system property is cleared in finally right after the server starts, so it does not
        // carry over into other tests even if the start throws.
        System.setProperty("store.data", data.path)
        val server = try { startStoreServer() } finally { System.clearProperty("store.data") }
        try {
            val activity = Robolectric.buildActivity(NoStoreFoundActivity::class.java).setup().get()
            activity.findViewById<Button>(R.id.retry).performClick()
            // peekNextStartedActivity does not consume the intent, so the next line can still read
            // it.
            idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(ErrorActivity::class.java.name, intent.component!!.className)
            val error = Robolectric.buildActivity(ErrorActivity::class.java, intent).setup().get()
            assertEquals(error.getString(R.string.store_data_error), error.findViewById<TextView>(R.id.errorMessage).text.toString())
            error.findViewById<Button>(R.id.back).performClick()
            assertTrue(error.isFinishing)
        } finally {
            server.stop()
            data.delete()
        }
    }
}
