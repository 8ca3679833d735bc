/*
 * Offers a currency choice built from the connected stores and hands the pick back to
 * StoreAndCurrency, which reads it when it is shown again.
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

/** Lists the currencies the connected stores use; a pick is kept as the temporary currency. */
class CurrencyFragment : Fragment(R.layout.list_view) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Stores without a currency drop out and repeats collapse: stores with USD, USD and EUR
        // give the list USD, EUR, whose indexes the click handler uses.
        val currencies = Activity_MultiSite.connectedStores().mapNotNull { it.currency }.distinct()
        val list = view.findViewById<ListView>(R.id.list)
        list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, currencies)
        list.setOnItemClickListener { _, _, position, _ ->
            SharedPreference.getInstance().setTempSelectedCurrency(currencies[position])
            parentFragmentManager.beginTransaction().replace(R.id.container, StoreAndCurrency.newInstance(), Constants.storeAndCurrency).commit()
        }
    }
}
