/*
 * Lists the selected store's connected stores by country name and, on a tap, sends a getstore
 * request through NetworkCall with that store's country code. A successful answer goes to
 * saveStore, which writes the store, the country and the currency symbol to SharedPreference and
 * Constants; the screen then sets multi_continue and moves to home. The companion functions keep
 * no state, so other screens can build the same request and save its answer the same way.
 */
package com.zenlezo.app75223.Home.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.widget.ArrayAdapter
import android.widget.ListView

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.zenlezo.app75223.ModelClasses.StoreModel.StoreData
import com.zenlezo.app75223.ModelClasses.StoreModel.multisite_connected_stores
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Const
import com.zenlezo.app75223.Utils.Helper
import com.zenlezo.app75223.Utils.Network.API
import com.zenlezo.app75223.Utils.Network.NetworkCall
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants

import org.json.JSONArray
import org.json.JSONObject

import java.util.Locale

/**
 * Lists the store's connected stores; a pick fetches and saves that store and opens home, which then
 * no longer asks.
 */
class Activity_MultiSite : AppCompatActivity(), NetworkCall.MyNetworkCallBack {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.list_view)
        val sites = connectedStores()
        val list = findViewById<ListView>(R.id.list)
        // Rows map one to one onto sites, so a clicked position indexes sites directly.
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, sites.map { storeName(it) })
        list.setOnItemClickListener { _, _, position, _ ->
            NetworkCall(this, this).NetworkAPICall(API.getInstance().API_STORE, true, Const.POST, storeRequest(sites[position]))
        }
    }

    /**
     * The URL is the apitype passed in and the body is the request built on click; the method
     * argument is not used, and the timeout is 15 seconds.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? =
        Ion.with(this).load(apitype).setTimeout(15000).setJsonObjectBody(apiRequest) as Builders.Any.B

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        // A failed answer leaves the list open and moves nowhere.
        if (saveStore(jsonstring, apiRequest, null)) {
            SharedPreference.getInstance().putString(Constants.multi_continue, "continue")
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }
    }

    /**
     * Errors show nothing; the list stays open for another pick.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
    }

    companion object {
        fun connectedStores(): ArrayList<multisite_connected_stores> =
            SharedPreference.getInstance().selectedStore?.multisite_connected_stores ?: ArrayList()

        /**
         * The ISO code is used as a Locale region and shown in the device language, so FR gives
         * France on an English device; a null code gives an empty name.
         */
        fun storeName(site: multisite_connected_stores): String = Locale("", site.country_iso ?: "").displayCountry

        /** The API_STORE body for one connected store, as NoStoreFoundActivity sends it. */
        fun storeRequest(site: multisite_connected_stores): JsonObject = JsonObject().apply {
            addProperty("type", "getstore")
            // A null ISO code sends an empty country code.
            addProperty("countrycode", site.country_iso ?: "")
        }

        /**
         * Saves the answer's store as the selected one with [currency] (else its own) and that
         * currency's symbol; false when the answer is not a success.
         */
        fun saveStore(answer: JSONObject, apiRequest: JsonObject, currency: String?): Boolean {
            // Any value other than the Const.TRUE string, including a missing key, saves nothing.
            if (answer.optString(Const.SUCCESS) != Const.TRUE) return false
            // A successful answer without the data object makes getJSONObject throw.
            val store = Helper.getGson(StoreData::class.java).fromJson(answer.getJSONObject(Const.DATA).toString(), StoreData::class.java)
            store.currency = currency ?: store.currency
            // The symbol comes from the first connected store whose currency equals the chosen
            // one, else from the store itself; passing null keeps the store's own currency and
            // usually its own symbol.
            store.currency_symbol = store.multisite_connected_stores?.firstOrNull { it.currency == store.currency }?.currency_symbol
                ?: store.currency_symbol
            val pref = SharedPreference.getInstance()
            pref.selectedStore = store
            // The request must carry countrycode, as storeRequest builds it; without it the read
            // fails.
            pref.putString(Constants.DETECTED_COUNTRY, apiRequest.get("countrycode").asString)
            pref.putString(Constants.currencySymbolKey, store.currency_symbol.toString())
            // The symbol is stored as received, and its HTML-decoded text goes to
            // Constants.currencySymbol, which priceText reads.
            Constants.currencySymbol = Html.fromHtml(store.currency_symbol.toString()).toString()
            return true
        }
    }
}
