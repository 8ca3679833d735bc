/*
 * Collects billing and shipping addresses, a shipping method and a payment gateway, then places an
 * order through NetworkCall. Every request body is built in getAPIB from the screen's current
 * state (cart line items, shipping country and shipping method), so the empty JsonObject handed to
 * NetworkAPICall is never read. SuccessCallBack dispatches on the API type to fill the shipping
 * methods, the totals, the payment buttons or the order confirmation. Picking a shipping country
 * clears the chosen method and refetches methods and totals, and picking a method refetches
 * totals; placeOrder sends nothing until every text field, both countries and both methods are
 * set.
 */
package com.zenlezo.app75223.Home.activity

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.zenlezo.app75223.Home.Adapters.MyAdapter_shipping_options
import com.zenlezo.app75223.Home.Adapters.MyAdapter_taxes_listing
import com.zenlezo.app75223.ModelClasses.Countries
import com.zenlezo.app75223.ModelClasses.Shipping.ShippingZoneMethods
import com.zenlezo.app75223.ModelClasses.ShippingAndTaxesNew.ShippingAndTaxesNew
import com.zenlezo.app75223.ModelClasses.WooCommerceSettings
import com.zenlezo.app75223.NewScreens.Fragments.CartFragment
import com.zenlezo.app75223.NewScreens.Fragments.CartReplacementActivity
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Const
import com.zenlezo.app75223.Utils.Network.API
import com.zenlezo.app75223.Utils.Network.NetworkCall
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants

import org.json.JSONArray
import org.json.JSONObject

/**
 * The two methodclick overloads come from ClickShipingMethod and ClickPaymentMethod; the shipping
 * one is also called directly when a shipping row is tapped.
 */
class NewCheckoutActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack, ClickShipingMethod, ClickPaymentMethod {
    internal var billingAdapter: BillingFontAdapter? = null
    internal var shippingAdapter: ShippingFontAdapter? = null
    lateinit var nc: NetworkCall
    private lateinit var api: API
    /**
     * Filled in onCreate from the stored master country list; a name picked in either picker is
     * looked up here to get its code.
     */
    private var countries = ArrayList<Countries>()
    private var billingCountry: String? = null
    private var shippingCountry: String? = null
    /**
     * Null until a method is picked; it is cleared when the shipping country changes, since a new
     * method list is fetched.
     */
    private var shippingMethodId: String? = null
    private var paymentMethodId: String? = null
    /**
     * Maps each address field to the key it is sent under; the insertion order decides which blank
     * field is reported first and the key order in billing and shipping.
     */
    private val fields = linkedMapOf(R.id.firstName to "first_name", R.id.lastName to "last_name", R.id.address to "address_1",
            R.id.city to "city", R.id.postcode to "postcode", R.id.email to "email")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_checkout)
        api = API.getInstance()
        nc = NetworkCall(this, this)
        countries = SharedPreference.getInstance().masterCountryCodeList
        val font = Typeface.createFromAsset(assets, "fonts/Poppins-Light.ttf")
        // Billing and shipping lists use different filter function pairs but the same ordering and
        // exclusion steps in countryNames.
        billingAdapter = BillingFontAdapter(font, this, countryNames(::CheckoutActivityCountryListFilterTwo, ::CheckoutActivityCountryListFilterOne))
        shippingAdapter = ShippingFontAdapter(font, this, countryNames(::CountryValueFilter, ::CountryCodeFilter))
        // The search listener is created with the picker's own list view.
        countryPicker(R.id.billingCountry, R.id.billingSearch, R.id.billingCountryList, billingAdapter!!, { BillingSearchListener(this, it) }) {
            billingCountry = it
        }
        countryPicker(R.id.shippingCountry, R.id.shippingSearch, R.id.shippingCountryList, shippingAdapter!!, { ShippingSearchListener(this, it) }) {
            shippingCountry = it
            shippingMethodId = null
            // Both requests read the shippingCountry just set when getAPIB builds them.
            nc.NetworkAPICall(api.API_SHIPPING_METHODS, false, Const.POST, JsonObject())
            nc.NetworkAPICall(api.API_SHIPPING_AND_TAXES, false, Const.POST, JsonObject())
        }
        findViewById<View>(R.id.placeOrder).setOnClickListener { placeOrder() }
        // Payment gateways are fetched once, on creation, and do not depend on the country.
        nc.NetworkAPICall(api.API_PAYMENT_METHODS, false, Const.POST, JsonObject())
    }

    /** The store's default country first; with "all_except" the excluded countries are dropped. */
    private fun countryNames(byValue: (WooCommerceSettings) -> (Countries) -> Boolean, byCode: (String) -> (Countries) -> Boolean): List<String> {
        val settings = SharedPreference.getInstance().wooCommerceSettingsList
        var list: List<Countries> = countries
        val default = settings.firstOrNull { it.id == "woocommerce_default_country" }
        // Countries for which byValue(default) is false come first, then those for which it is
        // true, each group keeping its order.
        if (default != null) list = list.filterNot(byValue(default)) + list.filter(byValue(default))
        if (settings.any { it.id == "woocommerce_allowed_countries" && it.value == "all_except" }) {
            // Each excluded code filters the list again, keeping the countries for which byCode
            // returns true; a missing or non-list value removes nothing.
            for (code in settings.firstOrNull { it.id == "woocommerce_all_except_countries" }?.value as? List<*> ?: listOf<Any>()) {
                list = list.filter(byCode(code.toString()))
            }
        }
        // Only names reach the adapters, so countryPicker maps a picked name back to a code, which
        // relies on names being unique in countries.
        return list.map { it.name }
    }

    /**
     * The label opens the list, the search view gets a listener built for that list, and a tap
     * writes the name to the label, hides the list and passes the matching country code to chosen.
     */
    private fun countryPicker(label: Int, search: Int, listId: Int, names: ArrayAdapter<String>,
                              listener: (ListView) -> SearchView.OnQueryTextListener, chosen: (String) -> Unit) {
        val list = findViewById<ListView>(listId)
        val text = findViewById<TextView>(label)
        list.adapter = names
        findViewById<SearchView>(search).setOnQueryTextListener(listener(list))
        text.setOnClickListener { list.visibility = View.VISIBLE }
        list.setOnItemClickListener { _, _, position, _ ->
            val name = names.getItem(position)
            text.text = name
            list.visibility = View.GONE
            chosen(countries.first { it.name == name }.code)
        }
    }

    /**
     * Keeps the method id, hands the cost to CartReplacementActivity as text (5.0f becomes "5.0")
     * and refetches totals, whose request now carries this method id.
     */
    override fun methodclick(id: String, method_id: String, cost: Float, title: String) {
        shippingMethodId = id
        CartReplacementActivity.setShipping_Amount(cost.toString())
        nc.NetworkAPICall(api.API_SHIPPING_AND_TAXES, false, Const.POST, JsonObject())
    }

    /**
     * Only the gateway id is kept; the title is unused.
     */
    override fun methodclick(id: String, title: String) {
        paymentMethodId = id
    }

    private fun placeOrder() {
        // A blank field is named by its hint; if none is blank, the first unset choice is named by
        // its string resource, checked in the order billing country, shipping country, shipping
        // method, payment method. With all text filled but no method chosen, the message names
        // shipping_method.
        val missing = fields.keys.map { findViewById<EditText>(it) }.firstOrNull { it.text.isBlank() }?.hint?.toString()
                ?: listOf(billingCountry to R.string.billing_country, shippingCountry to R.string.shipping_country,
                        shippingMethodId to R.string.shipping_method, paymentMethodId to R.string.payment_method)
                        .firstOrNull { it.first == null }?.let { getString(it.second) }
        if (missing != null) {
            Toast.makeText(this, getString(R.string.field_required, missing), Toast.LENGTH_SHORT).show()
            return
        }
        // The order itself is assembled in getAPIB.
        nc.NetworkAPICall(api.API_PLACE_ORDER, true, Const.POST, JsonObject())
    }

    /**
     * Billing and shipping use the same trimmed field values; only the country differs.
     */
    private fun address(country: String?): JsonObject {
        val address = JsonObject()
        fields.forEach { (id, key) -> address.addProperty(key, findViewById<EditText>(id).text.toString().trim()) }
        address.addProperty("country", country)
        return address
    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        // Unpicked country or method values are sent as JSON null.
        val body = JsonObject()
        body.add("line_items", CartFragment.lineItems())
        body.addProperty("country", shippingCountry)
        body.addProperty("shipping_method_id", shippingMethodId)
        if (apitype == api.API_PLACE_ORDER) {
            // A non-numeric stored customer id sends 0.
            body.addProperty("customer_id", SharedPreference.getInstance().getString(Constants.customerId).toIntOrNull() ?: 0)
            body.addProperty("payment_method", paymentMethodId)
            body.add("billing", address(billingCountry))
            body.add("shipping", address(shippingCountry))
        }
        // The method argument is ignored; every call posts with a 15 second timeout.
        return Ion.with(this).load(Const.POST, apitype).setTimeout(15000).setJsonObjectBody(body) as Builders.Any.B
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        val gson = Gson()
        if (apitype == api.API_SHIPPING_METHODS) {
            // Methods come as a JSON array; a tapped method's null fields become empty strings and
            // its null cost becomes 0.
            val methods = gson.fromJson(jsonArray.toString(), Array<ShippingZoneMethods>::class.java).toCollection(ArrayList())
            val list = findViewById<ListView>(R.id.shippingMethods)
            list.adapter = MyAdapter_shipping_options(this, R.layout.shipping_method_item, methods)
            list.setOnItemClickListener { _, _, position, _ ->
                val m = methods[position]
                methodclick(m.id ?: "", m.method_id ?: "", m.cost ?: 0f, m.title ?: "")
                // Every row is redrawn after a choice.
                list.invalidateViews()
            }
        } else if (apitype == api.API_SHIPPING_AND_TAXES && jsonstring.optString(Const.SUCCESS) == Const.TRUE) {
            val totals = gson.fromJson(jsonstring.toString(), ShippingAndTaxesNew::class.java)
            // The totals list is replaced on every refetch.
            findViewById<ListView>(R.id.totals).adapter = MyAdapter_taxes_listing(this, R.layout.tax_item, totals)
        } else if (apitype == api.API_PAYMENT_METHODS) {
            val group = findViewById<RadioGroup>(R.id.paymentMethods)
            // Each gateway becomes a radio button appended to the group; onCreate asks for
            // gateways only once.
            for (i in 0 until jsonArray.length()) {
                val gateway = jsonArray.getJSONObject(i)
                val button = RadioButton(this)
                button.text = gateway.optString("title")
                button.setOnClickListener { methodclick(gateway.optString("id"), gateway.optString("title")) }
                group.addView(button)
            }
        } else if (apitype == api.API_PLACE_ORDER && jsonstring.optString(Const.SUCCESS) == Const.TRUE) {
            // The order data is read as a map, the stored cart is emptied and the order number
            // shown; hiding the place order button keeps the same order from being sent again from
            // this screen.
            val order: HashMap<String, Any> = gson.fromJson(jsonstring.getJSONObject(Const.DATA).toString(), CheckoutActivityRetMapTypeToken().type)
            SharedPreference.getInstance().setCartProductsArrayList(ArrayList())
            findViewById<TextView>(R.id.orderNumber).text = getString(R.string.order_placed, order["number"])
            findViewById<View>(R.id.placeOrder).visibility = View.GONE
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        val message = try {
            // The error text is parsed as JSON to show its message entry; any parse failure, or a
            // missing entry, shows the raw text instead.
            Gson().fromJson<HashMap<String, Any?>>(jsonstring, CheckNullMapTypeToken().type)[Constants.MESSAGE]
        } catch (e: Exception) {
            null
        }
        Toast.makeText(this, (message ?: jsonstring).toString(), Toast.LENGTH_SHORT).show()
    }
}
