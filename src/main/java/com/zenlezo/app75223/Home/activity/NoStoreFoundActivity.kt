/*
 * Shows a "no store found" screen whose retry button opens HomeActivity once a store is known.
 * Retry first checks SharedPreference for a selected store, and only without one does it ask
 * NetworkCall for the store API. NetworkCall then calls back getAPIB to build the request, and
 * SuccessCallBack or ErrorCallBack with the result. A successful reply is parsed into StoreData
 * and saved with its currency symbol before the screen moves on. Closing the screen takes two back
 * presses within TIME_INTERVAL.
 */
package com.zenlezo.app75223.Home.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.crashlytics.android.Crashlytics
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.zenlezo.app75223.ModelClasses.StoreModel.StoreData
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Const
import com.zenlezo.app75223.Utils.Helper
import com.zenlezo.app75223.Utils.Network.API
import com.zenlezo.app75223.Utils.Network.NetworkCall
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants

import org.json.JSONArray
import org.json.JSONObject

class NoStoreFoundActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {

    /**
     * Set in initView; getAPIB, getStore and SuccessCallBack dereference it with !!, so initView
     * must run first.
     */
    private var api: API? = null
    internal lateinit var nc: NetworkCall
    internal lateinit var retry: Button
    private var store: StoreData? = null
    /**
     * Time of the last back press that did not close the screen. It starts at 0, so the first
     * press only shows the hint.
     */
    private var time:Long = 0
    private val TIME_INTERVAL:Long = 2000 // # milliseconds, desired time passed between two back presses.


    /**
     * getAPIB fills these with the last store request body and URL, so a parse failure in
     * SuccessCallBack can attach them to the Crashlytics report.
     */
    private var request: String = ""
    private var requestUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.no_store_found)

        initView()
    }

    private fun initView() {
        api = API.getInstance()
        nc = NetworkCall(this, this)
        retry = findViewById(R.id.retry)

        retry.setOnClickListener {
            getStore()

        }
    }

    private fun getStore() {
        val pref = SharedPreference.getInstance()
        if (pref.selectedStore != null) {
            val intent = Intent(this@NoStoreFoundActivity, HomeActivity::class.java)
            startActivity(intent)
            this@NoStoreFoundActivity.finish()
        } else {
            // The JsonObject passed here is empty; getAPIB builds the real body for this apitype.
            nc.NetworkAPICall(api!!.API_STORE, true, Const.GET, JsonObject())
        }


    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        var apiBuilder: Builders.Any.B? = null

        // Store API //
        if (apitype == api!!.API_STORE) {
            val jsonObject = JsonObject()
            jsonObject.addProperty("type", "getstore")
            // A non-empty stored country is sent as is; a missing value and an empty string both
            // send countrycode as "".
            if (SharedPreference.getInstance().getString(Constants.DETECTED_COUNTRY)!=null) {
                if (SharedPreference.getInstance().getString(Constants.DETECTED_COUNTRY) != ""){
                    jsonObject.addProperty("countrycode",SharedPreference.getInstance().getString(Constants.DETECTED_COUNTRY))

                } else{
                    jsonObject.addProperty("countrycode","")
                }
            } else{
                jsonObject.addProperty("countrycode","")
            }
            this.request = jsonObject.toString()
            this.requestUrl = apitype
            Log.e("REQUEST", jsonObject.toString())
            // Requests time out after 15000 ms; any other apitype leaves the builder null.
            apiBuilder = Ion.with(this).load(api!!.API_STORE)
                    .setTimeout(15000).setJsonObjectBody(jsonObject) as Builders.Any.B


        }


        return apiBuilder
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {

        // Store API Response //
        if (apitype == api!!.API_STORE) {

            val gson = Helper.getGson(StoreData::class.java)
            // Only a success field equal to Const.TRUE is parsed; any other reply passes its
            // message to ErrorCallBack, which shows it as a toast.
            if (jsonstring.optString(Const.SUCCESS) == Const.TRUE) {

                val jsonObject = jsonstring.getJSONObject(Const.DATA)
                try {
                    // A null result from Gson is turned into a JsonParseException, so it takes the
                    // same logging and ErrorActivity path as malformed JSON.
                    store = gson.fromJson(jsonObject.toString(), StoreData::class.java) ?: throw JsonParseException("StoreData")
                    SharedPreference.getInstance().selectedStore = store
                    api = API.getInstance()
                    SharedPreference.getInstance().putString(Constants.currencySymbolKey, SharedPreference.getInstance().selectedStore!!.currency_symbol.toString())
                    val intent = Intent(this@NoStoreFoundActivity, HomeActivity::class.java)
                    startActivity(intent)
                    this@NoStoreFoundActivity.finish()

                } catch (e: JsonParseException) {
                    e.printStackTrace()
                    Crashlytics.setString("requestUrl", this@NoStoreFoundActivity.requestUrl)
                    Crashlytics.setString("request", this@NoStoreFoundActivity.request)
                    Crashlytics.setString("reason", e.message + "---->" + e.cause)
                    Crashlytics.logException(e)
                    // ErrorActivity opens on top; this screen is not finished, so it stays beneath
                    // it.
                    startErrorActivity()
                }
            } else {
                val message = jsonstring.optString(Constants.MESSAGE)
                ErrorCallBack(message, apitype)
            }
        }


    }

    private fun startErrorActivity() {
        val intent = Intent(this@NoStoreFoundActivity, ErrorActivity::class.java)
        startActivity(intent)
    }
    override fun onBackPressed() {

        closeActivityWithDoubleClick()
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
    }
    private fun closeActivityWithDoubleClick() {
        // Example: a press at t sets time. A second press at t+1500 ms falls within 2000 ms and
        // finishes the screen, while one at t+2500 ms shows the hint again and restarts the
        // window.
        if (time + TIME_INTERVAL > System.currentTimeMillis()) {
            finish()
            return
        } else {
            Toast.makeText(this, getString(R.string.tap_exit), Toast.LENGTH_SHORT).show()
            time = System.currentTimeMillis()
        }
    }
}
