/*
 * Lets the user review and confirm a store and currency. StoreFragment and CurrencyFragment write
 * temporary picks that this screen reads when it is shown again. Confirm posts the store request
 * for the shown store. When the save succeeds, the temporary picks are cleared and HomeActivity
 * restarts in a fresh task.
 */
package com.zenlezo.app75223.Home.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.zenlezo.app75223.Home.activity.Activity_MultiSite
import com.zenlezo.app75223.Home.activity.HomeActivity
import com.zenlezo.app75223.Home.activity.SettingsActivity
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Const
import com.zenlezo.app75223.Utils.Network.API
import com.zenlezo.app75223.Utils.Network.NetworkCall
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants

import org.json.JSONArray
import org.json.JSONObject

/**
 * Shows the picked store and currency (the current ones until picked); confirming fetches the picked
 * store, saves it with the picked currency and reloads home.
 */
class StoreAndCurrency : Fragment(R.layout.fragment_store_and_currency), NetworkCall.MyNetworkCallBack {
    /**
     * Resolved in onViewCreated and passed to saveStore when the store request succeeds.
     */
    private var currency: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? SettingsActivity)?.setToolbarTitle(getString(R.string.store_and_currency))
        val pref = SharedPreference.getInstance()
        val sites = Activity_MultiSite.connectedStores()
        // The store falls back from the temporary pick to a store for the detected country, then
        // to the parent store. If none matches it stays null, the label is empty and confirm does
        // nothing.
        val site = pref.tempSelectedStore
            ?: sites.firstOrNull { it.country_iso == pref.getString(Constants.DETECTED_COUNTRY) }
            ?: sites.firstOrNull { it.is_parent == 1 }
        view.findViewById<TextView>(R.id.store).text = getString(R.string.store, site?.let { Activity_MultiSite.storeName(it) } ?: "")
        // With no currency picked, the saved store keeps its own, else the store shown gives its currency.
        currency = pref.tempSelectedCurrency
            ?: pref.selectedStore?.currency?.takeIf { site?.country_iso == pref.getString(Constants.DETECTED_COUNTRY) }
            ?: site?.currency
        view.findViewById<TextView>(R.id.currency).text = getString(R.string.currency, currency ?: "")
        view.findViewById<View>(R.id.store).setOnClickListener { open(StoreFragment()) }
        view.findViewById<View>(R.id.currency).setOnClickListener { open(CurrencyFragment()) }
        view.findViewById<View>(R.id.confirm).setOnClickListener {
            if (site != null) {
                // Only the store is sent; the currency is applied locally in SuccessCallBack.
                NetworkCall(this, requireActivity()).NetworkAPICall(API.getInstance().API_STORE, true, Const.POST, Activity_MultiSite.storeRequest(site))
            }
        }
    }

    private fun open(fragment: Fragment) {
        // Replaced without a back-stack entry; the picker screens come back here by replacing
        // themselves in turn.
        parentFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? =
        Ion.with(this).load(apitype).setTimeout(15000).setJsonObjectBody(apiRequest) as Builders.Any.B

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        val pref = SharedPreference.getInstance()
        // Nothing happens when saveStore reports failure, so the temporary picks remain for
        // another try.
        if (Activity_MultiSite.saveStore(jsonstring, apiRequest, currency)) {
            pref.setTempSelectedStore(null)
            pref.setTempSelectedCurrency(null)
            // The new-task flags clear every activity below, so home rebuilds with the saved
            // store.
            startActivity(Intent(activity, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            activity?.finish()
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
    }

    companion object {
        fun newInstance(): Fragment {
            return StoreAndCurrency()
        }
    }
}
