/*
 * Runs one request per NetworkAPICall: it checks for a connection, asks the callback for the Ion
 * request builder, optionally shows a progress dialog, and routes the parsed answer back to the
 * same callback. A finished request calls exactly one of SuccessCallBack or ErrorCallBack; a
 * missing connection or a null builder ends the call with neither.
 */
package com.zenlezo.app75223.Utils.Network

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

import com.google.gson.JsonObject
import com.koushikdutta.ion.builder.Builders
import com.zenlezo.app75223.Home.activity.NoInternetActivity

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Sends the request that the callback builds for an API type and hands the parsed answer back to it
 * on the main thread: an object as jsonstring, an array as jsonArray.
 */
class NetworkCall(private val callBack: MyNetworkCallBack, private val context: Activity) {
    /**
     * Made once per NetworkCall and reused, so overlapping requests share one dialog and the first
     * answer closes it.
     */
    var mprogress: ProgressDialog? = ProgressDialog(context)

    interface MyNetworkCallBack {
        fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B?

        @Throws(JSONException::class)
        fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject)

        fun SuccessCallBack(jsonstring: String?, apitype: String?) {}

        fun ErrorCallBack(jsonstring: String, apitype: String)
    }

    fun NetworkAPICall(apitype: String, showProgress: Boolean, method: String, apiRequest: JsonObject) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No connection opens NoInternetActivity and returns without any callback.
        if (cm.activeNetworkInfo?.isConnected != true) {
            context.startActivity(Intent(context, NoInternetActivity::class.java))
            return
        }
        val builder = callBack.getAPIB(apitype, method, apiRequest) ?: return
        if (showProgress) {
            // Not cancelable, so the back key cannot close it before the answer arrives.
            mprogress!!.apply {
                setCancelable(false)
                show()
            }
        }
        builder.asString().withResponse().setCallback { e, response ->
            if (mprogress != null && mprogress!!.isShowing) mprogress!!.dismiss()
            val body = response?.result?.trim()
            // A status of 400 or more is an error even with a body: a 404 whose body is "Not
            // found" reaches ErrorCallBack as "Not found".
            if (e != null || body == null || response.headers.code() >= 400) {
                callBack.ErrorCallBack(body ?: e?.message ?: "", apitype)
                return@setCallback
            }
            try {
                // Whitespace is already trimmed; an array answer comes with an empty JSONObject
                // and an object answer with an empty JSONArray, so the callback must choose by
                // apitype.
                if (body.startsWith("[")) {
                    callBack.SuccessCallBack(JSONObject(), apitype, method, JSONArray(body), apiRequest)
                } else {
                    callBack.SuccessCallBack(JSONObject(body), apitype, method, JSONArray(), apiRequest)
                }
            } catch (ex: JSONException) {
                // Catches both malformed bodies and JSONExceptions thrown inside SuccessCallBack,
                // sending either to ErrorCallBack with the raw body.
                callBack.ErrorCallBack(body, apitype)
            }
        }
    }
}
