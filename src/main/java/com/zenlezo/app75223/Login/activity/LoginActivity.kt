/*
 * Signs the customer in with email and password against the login API. signIn checks the fields
 * and posts them. SuccessCallBack saves the customer's details and session cookie values to shared
 * preferences, then closes the screen, opening the cart first when the user came from it. Any
 * failure, including a response that reports no success, shows its message in a toast.
 */
package com.zenlezo.app75223.Login.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.zenlezo.app75223.NewScreens.Fragments.CartReplacementActivity
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Const
import com.zenlezo.app75223.Utils.Network.API
import com.zenlezo.app75223.Utils.Network.NetworkCall
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class LoginActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    private var email: EditText? = null
    private var password: EditText? = null
    /**
     * Decides after login whether CartReplacementActivity opens before this screen closes.
     */
    private var backToCart = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        email = findViewById(R.id.email)
        password = findViewById(R.id.password)
        findViewById<View>(R.id.signIn).setOnClickListener { signIn() }
        // The cart writes "cart" just before it opens this screen; it holds for this visit only.
        backToCart = SharedPreference.getInstance().getString(Constants.location) == "cart"
        SharedPreference.getInstance().putString(Constants.location, "")
    }

    private fun signIn() {
        // A blank email is rejected, but the password only when empty, so a password of spaces is
        // sent; the email is trimmed and the password is sent as typed.
        if (email!!.text.isBlank()) {
            email!!.error = getString(R.string.enter_email)
        } else if (password!!.text.isEmpty()) {
            password!!.error = getString(R.string.enter_password)
        } else {
            val body = JsonObject()
            body.addProperty("email", email!!.text.toString().trim())
            body.addProperty("password", password!!.text.toString())
            // The login request is a POST of the two fields to API_LOGIN.
            NetworkCall(this, this).NetworkAPICall(API.getInstance().API_LOGIN, true, Const.POST, body)
        }
    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? =
        Ion.with(this).load(method, apitype).setTimeout(15000).setJsonObjectBody(apiRequest) as Builders.Any.B

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        // A response without the success flag goes to ErrorCallBack as its full JSON, so the
        // server's message can be shown.
        if (jsonstring.optString(Const.SUCCESS) != Const.TRUE) {
            ErrorCallBack(jsonstring.toString(), apitype)
            return
        }
        // getJSONObject throws JSONException when the data object is missing; the optString reads
        // below store an empty string for any missing field.
        val data = jsonstring.getJSONObject(Const.DATA)
        val prefs = SharedPreference.getInstance()
        prefs.putString(Constants.customerId, data.optString("id"))
        prefs.putString(Constants.name, data.optString("first_name"))
        prefs.putString(Constants.lname, data.optString("last_name"))
        prefs.putString(Constants.email, data.optString("email"))
        prefs.putString(Const.cookie_hash, data.optString(Const.cookie_hash))
        prefs.putString(Const.wordpress_logged_in_, data.optString(Const.wordpress_logged_in_))
        prefs.putBoolean(Constants.IS_GUEST, false)
        if (backToCart) {
            val intent = Intent(this, CartReplacementActivity::class.java)
            val bundle = Bundle()
            bundle.putString("iv_back", "yes")
            intent.putExtra("extra", bundle)
            startActivity(intent)
        }
        // The login screen closes whether or not the cart was opened.
        finish()
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        // A JSON error shows its Constants.MESSAGE field, or the whole string when that field is
        // absent; text that is not JSON, such as a plain timeout note, is shown as it is.
        val message = try {
            JSONObject(jsonstring).optString(Constants.MESSAGE, jsonstring)
        } catch (e: JSONException) {
            jsonstring
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }
}
