/*
 * Shows the signed-in customer's name and email, or a sign-in prompt for guests, based on the
 * IS_GUEST flag in SharedPreference. onResume redraws the screen, so coming back from
 * LoginActivity shows a new sign-in. Sign-out blanks the stored profile and session values, sets
 * the guest flag and redraws in place. Orders open inside this fragment's own container.
 */
package com.zenlezo.app75223.NewScreens.Fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.zenlezo.app75223.Login.activity.LoginActivity
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Const
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants

class MyAccountFragment : Fragment(R.layout.fragment_my_account) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.accountSignIn).setOnClickListener {
            startActivity(Intent(activity, LoginActivity::class.java))
        }
        view.findViewById<View>(R.id.accountOrders).setOnClickListener {
            // The id passed to replace is this fragment's container id, so the orders list takes
            // this fragment's place. The back stack entry returns here.
            parentFragmentManager.beginTransaction().replace(id, MyOrdersFragment()).addToBackStack(null).commit()
        }
        view.findViewById<View>(R.id.signOut).setOnClickListener {
            val prefs = SharedPreference.getInstance()
            // The profile and session values cleared at sign-out: name, last name, email, customer
            // id, and the two values under the Const session keys.
            for (key in listOf(Constants.name, Constants.lname, Constants.email, Constants.customerId, Const.cookie_hash, Const.wordpress_logged_in_)) {
                // Values are blanked with "" rather than removed.
                prefs.putString(key, "")
            }
            prefs.putBoolean(Constants.IS_GUEST, true)
            showAccount(view)
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume always follows onViewCreated, so requireView has a view to return.
        showAccount(requireView())
    }

    private fun showAccount(view: View) {
        val prefs = SharedPreference.getInstance()
        val guest = prefs.getBoolean(Constants.IS_GUEST)
        view.findViewById<TextView>(R.id.accountName).text =
            if (guest) getString(R.string.account_sign_in) else prefs.getString(Constants.name) + " " + prefs.getString(Constants.lname)
        view.findViewById<TextView>(R.id.accountEmail).text = if (guest) "" else prefs.getString(Constants.email)
        view.findViewById<View>(R.id.accountSignIn).visibility = if (guest) View.VISIBLE else View.GONE
        // The orders entry and sign-out appear only for signed-in users, and sign-in only for
        // guests.
        view.findViewById<View>(R.id.accountOrders).visibility = if (guest) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.signOut).visibility = if (guest) View.GONE else View.VISIBLE
    }
}
