/*
 * Tests sign-in through LoginActivity against the store server. A correct password saves the
 * customer and returns to the screen that asked for the login; a wrong one keeps the guest state
 * and shows the server's message. signIn fills the fixed e-mail and the given password and clicks
 * the button without waiting, so each test waits on its own sign that the request finished.
 */
package com.zenlezo.app75223.Login.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.zenlezo.app75223.Home.activity.HomeActivity
import com.zenlezo.app75223.NewScreens.Fragments.CartReplacementActivity
import com.zenlezo.app75223.NewScreens.SideMenuActivity
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Const
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants
import com.zenlezo.app75223.idleUntil
import com.zenlezo.app75223.StoreServerRule

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @get:Rule
    val store = StoreServerRule()
    private val prefs get() = SharedPreference.getInstance()

    private fun signIn(password: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.email).setText("jane.doe@cornershop.test")
        activity.findViewById<EditText>(R.id.password).setText(password)
        activity.findViewById<View>(R.id.signIn).performClick()
        return activity
    }

    @Test
    fun signingInFromTheCartSavesTheCustomerReturnsToTheCartAndTheMenuGreetsThem() {
        // A saved store is needed before signing in here, so HomeActivity is started once and the
        // test waits for the store.
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        idleUntil { prefs.selectedStore != null }
        // location set to cart makes a successful sign-in open CartReplacementActivity.
        prefs.putString(Constants.location, "cart")
        val activity = signIn("letmein")
        idleUntil { activity.isFinishing }
        // After success, IS_GUEST is false, the e-mail is stored, and the wordpress_logged_in_
        // value begins with the user name followed by a pipe.
        assertFalse(prefs.getBoolean(Constants.IS_GUEST))
        assertEquals("jane.doe@cornershop.test", prefs.getString(Constants.email))
        assertTrue(prefs.getString(Const.wordpress_logged_in_).startsWith("janedoe|"))
        assertEquals(CartReplacementActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // A new SideMenuActivity reads the saved customer and greets them by name.
        val menu = Robolectric.buildActivity(SideMenuActivity::class.java).setup().get()
        assertEquals("Hi Jane Doe", menu.findViewById<TextView>(R.id.tet).text.toString())
    }

    @Test
    fun aWrongPasswordKeepsTheGuestStateAndShowsTheMessage() {
        val activity = signIn("wrong")
        // The toast is the only visible sign the failed request finished, so the wait is on it.
        // After it, IS_GUEST stays true and the activity stays open.
        idleUntil { ShadowToast.getLatestToast() != null }
        assertEquals("Incorrect e-mail or password.", ShadowToast.getTextOfLatestToast())
        assertTrue(prefs.getBoolean(Constants.IS_GUEST))
        assertFalse(activity.isFinishing)
    }
}
