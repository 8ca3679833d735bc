/*
 * Shows the no_internet layout and takes the NetworkCall callbacks, but initViews and both result
 * callbacks have empty bodies and getAPIB returns null.
 */
package com.zenlezo.app75223.Home.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.JsonObject
import com.koushikdutta.ion.builder.Builders
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Network.NetworkCall

import org.json.JSONArray
import org.json.JSONObject

class NoInternetActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.no_internet)

        initViews()

    }

    private fun initViews() {

    }

    /**
     * With this override empty, the back button does nothing on this screen.
     */
    override fun onBackPressed() {

    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {

    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject)
    {
     }

    /**
     * No request builder is given for any apitype.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        return null
    }

}
