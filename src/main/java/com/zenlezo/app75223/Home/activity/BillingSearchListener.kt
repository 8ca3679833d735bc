package com.zenlezo.app75223.Home.activity

import android.view.View
import android.widget.ListView

import androidx.appcompat.widget.SearchView

internal class BillingSearchListener(private val activity: NewCheckoutActivity, private val list: ListView) : SearchView.OnQueryTextListener {
    /**
     * Returning false lets SearchView handle submit itself.
     */
    override fun onQueryTextSubmit(s: String): Boolean {
        return false
    }

    /**
     * Every keystroke refilters billingAdapter and shows the list. The adapter must
     * already be set.
     */
    override fun onQueryTextChange(s: String): Boolean {
        activity.billingAdapter!!.getFilter().filter(s)
        list.visibility = View.VISIBLE
        return false
    }
}
