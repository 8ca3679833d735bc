/*
 * Drives MyAccountReplacementActivity under Robolectric against the StoreServer that the rule
 * starts for each test. openAccount writes the signed-in preference keys before building the
 * activity, so they are in place when it is created. The tests then check the guest sign-in offer,
 * the orders list fetched from the server, and sign-out.
 */
package com.zenlezo.app75223.NewScreens.Fragments

import android.os.Looper
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Const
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

import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MyAccountFragmentTest {
    @get:Rule
    val store = StoreServerRule()
    private val prefs get() = SharedPreference.getInstance()

    private fun openAccount(signedIn: Boolean): MyAccountReplacementActivity {
        if (signedIn) {
            prefs.putBoolean(Constants.IS_GUEST, false)
            // The server's customerOrders returns only the orders whose customer_id matches the
            // number sent, and it rejects an empty or non-positive id with a 400.
            prefs.putString(Constants.customerId, "7")
            prefs.putString(Constants.name, "Jane")
            prefs.putString(Constants.lname, "Doe")
            prefs.putString(Const.wordpress_logged_in_, "janedoe|1|x")
        }
        return Robolectric.buildActivity(MyAccountReplacementActivity::class.java).setup().get()
    }

    @Test
    fun aFreshInstallStartsAsAGuestWhoIsOfferedSignIn() {
        val activity = openAccount(signedIn = false)
        assertTrue(prefs.getBoolean(Constants.IS_GUEST))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.accountSignIn).visibility)
    }

    @Test
    fun theOrdersListShowsTheCustomersOrders() {
        val activity = openAccount(signedIn = true)
        activity.findViewById<View>(R.id.accountOrders).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(R.id.ordersList)
        // idleUntil keeps draining the main looper until the orders response has set an adapter; a
        // single idle would return before the network answer arrives.
        idleUntil { list.adapter != null }
        // Advancing the looper clock lets the delayed layout pass run, and only then does the list
        // gain child rows for childCount to count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // The server sorts a customer's orders by date_created, newest first, so this order
        // follows the dates in the data, not the ids.
        assertEquals(listOf("#503", "#501"), rows.map { it.findViewById<TextView>(R.id.orderNumber).text.toString() })
        assertEquals("36.00 USD", rows[0].findViewById<TextView>(R.id.orderTotal).text.toString())
    }

    @Test
    fun signingOutReturnsToTheGuestState() {
        val activity = openAccount(signedIn = true)
        assertEquals("Jane Doe", activity.findViewById<TextView>(R.id.accountName).text.toString())
        // No looper idle follows, so sign-out must update the preferences and the view inside the
        // click itself.
        activity.findViewById<View>(R.id.signOut).performClick()
        assertTrue(prefs.getBoolean(Constants.IS_GUEST))
        assertEquals("", prefs.getString(Const.wordpress_logged_in_))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.accountSignIn).visibility)
    }
}
