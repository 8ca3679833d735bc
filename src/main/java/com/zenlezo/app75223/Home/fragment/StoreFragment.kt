/*
 * Offers the connected stores by display name and writes the pick as the temporary store before
 * returning to StoreAndCurrency.
 */
package com.zenlezo.app75223.Home.fragment

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView

import androidx.fragment.app.Fragment

import com.zenlezo.app75223.Home.activity.Activity_MultiSite
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants

/** Lists the connected stores; a pick is kept as the temporary store until StoreAndCurrency confirms it. */
class StoreFragment : Fragment(R.layout.list_view) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val sites = Activity_MultiSite.connectedStores()
        val list = view.findViewById<ListView>(R.id.list)
        // Names are mapped in the same order as sites, so a list position indexes straight into
        // sites.
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, sites.map { Activity_MultiSite.storeName(it) })
        list.setOnItemClickListener { _, _, position, _ ->
            SharedPreference.getInstance().setTempSelectedStore(sites[position])
            // Returning to StoreAndCurrency makes it resolve the store again, now from the
            // temporary pick.
            parentFragmentManager.beginTransaction().replace(R.id.container, StoreAndCurrency.newInstance(), Constants.storeAndCurrency).commit()
        }
    }
}
