/*
 * Lists the signed-in customer's orders, or shows a sign-in prompt for guests. Each resume checks
 * IS_GUEST. Guests get the adapter cleared and a message, while signed-in users trigger a GET
 * through NetworkCall, whose getAPIB adds the stored customerId as a query. SuccessCallBack maps
 * the returned array to MyOrder objects for MyAdapter_myOrder, and ErrorCallBack shows the
 * server's message. The view fields are nullable but used with !!, so they may only be touched
 * after onViewCreated and while a view exists.
 */
package com.zenlezo.app75223.NewScreens.Fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.zenlezo.app75223.Login.activity.LoginActivity
import com.zenlezo.app75223.ModelClasses.MyOrder
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Const
import com.zenlezo.app75223.Utils.MyAdapter_myOrder
import com.zenlezo.app75223.Utils.Network.API
import com.zenlezo.app75223.Utils.Network.NetworkCall
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class MyOrdersFragment : Fragment(R.layout.fragment_my_orders), NetworkCall.MyNetworkCallBack {
    private var message: TextView? = null
    private var signIn: View? = null
    private var ordersList: RecyclerView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        message = view.findViewById(R.id.ordersMessage)
        signIn = view.findViewById(R.id.ordersSignIn)
        ordersList = view.findViewById(R.id.ordersList)
        ordersList!!.layoutManager = LinearLayoutManager(context)
        signIn!!.setOnClickListener { startActivity(Intent(activity, LoginActivity::class.java)) }
    }

    override fun onResume() {
        super.onResume()
        val guest = SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)
        signIn!!.visibility = if (guest) View.VISIBLE else View.GONE
        if (guest) {
            // Clearing the adapter hides any orders left over from an earlier signed-in session.
            ordersList!!.adapter = null
            showMessage(getString(R.string.orders_sign_in))
        } else {
            // Re-fetched on every resume, so orders placed elsewhere appear when the user comes
            // back.
            NetworkCall(this, requireActivity()).NetworkAPICall(API.getInstance().API_MY_ORDERS, true, Const.GET, JsonObject())
        }
    }

    /**
     * method is Const.GET, as passed from onResume. The customer id comes from SharedPreference
     * when the request is built.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? =
        Ion.with(this).load(method, apitype).setTimeout(15000)
            .addQuery("customer_id", SharedPreference.getInstance().getString(Constants.customerId))

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        // A response can arrive after the view is destroyed. Returning early keeps the !! fields
        // from being used then.
        if (view == null) return
        val orders = Gson().fromJson(jsonArray.toString(), Array<MyOrder>::class.java).toList()
        ordersList!!.adapter = MyAdapter_myOrder(orders)
        // An empty array shows the no_orders text. Otherwise the message is hidden and only the
        // list shows.
        if (orders.isEmpty()) showMessage(getString(R.string.no_orders)) else message!!.visibility = View.GONE
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        if (view == null) return
        showMessage(try {
            // A JSON body without a message key shows the raw text. A body that is not JSON throws
            // JSONException, which also falls back to the raw text.
            JSONObject(jsonstring).optString(Constants.MESSAGE, jsonstring)
        } catch (e: JSONException) {
            jsonstring
        })
    }

    private fun showMessage(text: String) {
        message!!.text = text
        message!!.visibility = View.VISIBLE
    }
}
