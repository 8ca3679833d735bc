/*
 * Shows the locally saved cart as inflated rows with quantity controls and a subtotal, then asks
 * the store to check the lines. On each resume the cart is reloaded from SharedPreference and
 * drawn. When it is not empty, NetworkCall posts line_items built from the saved cart.
 * SuccessCallBack then copies the returned prices onto matching products and stores the check in
 * CartReplacementActivity, where rows look up their stock state. Every edit goes through save,
 * which writes the list back and redraws it. onViewCreated sets the views and nc, and onResume
 * relies on them.
 */
package com.zenlezo.app75223.NewScreens.Fragments

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.zenlezo.app75223.Home.activity.CartActivityRetMapTypeToken
import com.zenlezo.app75223.Home.activity.NewCheckoutActivity
import com.zenlezo.app75223.ModelClasses.CartProductVerify
import com.zenlezo.app75223.ModelClasses.products.Product
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Const
import com.zenlezo.app75223.Utils.Network.API
import com.zenlezo.app75223.Utils.Network.NetworkCall
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants

import org.json.JSONArray
import org.json.JSONObject

import java.util.Locale

class CartFragment : Fragment(R.layout.fragment_cart), CartSetTotal, NetworkCall.MyNetworkCallBack {
    private lateinit var nc: NetworkCall
    private lateinit var api: API
    private lateinit var cartLines: LinearLayout
    private lateinit var subtotal: TextView
    private lateinit var emptyCart: TextView
    private lateinit var checkout: Button
    /**
     * Reassigned on every resume. The row buttons change these same Product objects before save
     * writes them back.
     */
    private var cart = ArrayList<Product>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        cartLines = view.findViewById(R.id.cartLines)
        subtotal = view.findViewById(R.id.subtotal)
        emptyCart = view.findViewById(R.id.emptyCart)
        checkout = view.findViewById(R.id.checkout)
        checkout.setOnClickListener { startActivity(Intent(requireContext(), NewCheckoutActivity::class.java)) }
        api = API.getInstance()
        nc = NetworkCall(this, requireActivity())
    }

    override fun onResume() {
        super.onResume()
        cart = SharedPreference.getInstance().cartProductsArrayList
        showCart()
        // The empty request is enough, because getAPIB builds the body from the saved cart itself.
        if (cart.isNotEmpty()) nc.NetworkAPICall(api.API_CART_CHECK, false, Const.POST, JsonObject())
    }

    private fun showCart() {
        // Rows are rebuilt from scratch on each draw, so every listener holds the current product
        // object.
        cartLines.removeAllViews()
        var total = 0.0
        for (product in cart) {
            val row = layoutInflater.inflate(R.layout.cart_item, cartLines, false)
            // A price that is missing or unparsable counts as 0.0, both in the row and in the
            // total.
            val price = product.price?.toDoubleOrNull() ?: 0.0
            row.findViewById<TextView>(R.id.productName).text = Html.fromHtml(product.name ?: "", 0)
            row.findViewById<TextView>(R.id.productPrice).text = money(price)
            row.findViewById<TextView>(R.id.quantity).text = product.quantity.toString()
            // Looks up the most recent stored check by product id. Before the first response it is
            // null, so no row is flagged.
            val check = CartReplacementActivity.cartproductverify?.data?.firstOrNull { it.id == product.id }
            // Only an explicit false shows the marker. A null in_stock, or a product the check
            // does not mention, keeps it hidden.
            row.findViewById<View>(R.id.outOfStock).visibility = if (check?.in_stock == false) View.VISIBLE else View.GONE
            row.findViewById<View>(R.id.plus).setOnClickListener { product.quantity += 1; save() }
            // The minus button stops at 1, so only remove can take a line out.
            row.findViewById<View>(R.id.minus).setOnClickListener { if (product.quantity > 1) { product.quantity -= 1; save() } }
            row.findViewById<View>(R.id.remove).setOnClickListener { cart.remove(product); save() }
            cartLines.addView(row)
            // For example, price "12.50" with quantity 3 adds 37.5 to the total.
            total += price * product.quantity
        }
        emptyCart.visibility = if (cart.isEmpty()) View.VISIBLE else View.GONE
        checkout.visibility = if (cart.isEmpty()) View.GONE else View.VISIBLE
        // The subtotal is shown and hidden together with the checkout button.
        subtotal.visibility = checkout.visibility
        cartSetTotal(total)
    }

    /** Every badge counts the saved list, so saving is what moves them. */
    private fun save() {
        SharedPreference.getInstance().setCartProductsArrayList(cart)
        showCart()
    }

    private fun money(amount: Double): String {
        // The symbol is HTML-decoded before use. A missing store or symbol gives no prefix.
        val symbol = Html.fromHtml(SharedPreference.getInstance().selectedStore?.currency_symbol ?: "", 0).toString()
        // Locale.ROOT keeps a dot as the decimal mark on every device. Two places turn 37.5 into
        // "37.50".
        return symbol + String.format(Locale.ROOT, "%.2f", amount)
    }

    override fun cartSetTotal(total: Double) {
        subtotal.text = getString(R.string.subtotal, money(total))
    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        val body = JsonObject()
        body.add("line_items", lineItems())
        return Ion.with(requireContext()).load(Const.POST, apitype).setTimeout(15000).setJsonObjectBody(body) as Builders.Any.B
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        // Only the cart check is handled here. isAdded skips responses that arrive after the
        // fragment has left its activity, because save inflates rows and reads resources.
        if (apitype == api.API_CART_CHECK && jsonstring.optString(Const.SUCCESS) == Const.TRUE && isAdded) {
            val verify = Gson().fromJson(jsonstring.toString(), CartProductVerify::class.java)
            CartReplacementActivity.cartproductverify = verify
            // Products that the response does not mention, or that come back without a price, keep
            // the price they had.
            for (product in cart) verify.data?.firstOrNull { it.id == product.id }?.price?.let { product.price = it }
            // Saving stores the new prices and redraws the rows, so the stock flags from the fresh
            // check appear.
            save()
        }
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        val message = try {
            // Tries to read the message from the error JSON. Any parse failure falls back to null
            // and then to the raw text.
            Gson().fromJson<HashMap<String, Any>>(jsonstring, CartActivityRetMapTypeToken().type)[Constants.MESSAGE]
        } catch (e: Exception) {
            null
        }
        // If the fragment has no context, the toast is skipped.
        Toast.makeText(context ?: return, (message ?: jsonstring).toString(), Toast.LENGTH_SHORT).show()
    }

    companion object {
        fun newInstance(): Fragment {
            return CartFragment()
        }

        /** The saved cart as the store's line_items: product_id and quantity. */
        fun lineItems(): JsonArray {
            val items = JsonArray()
            // Reads the saved list, not a fragment's in-memory cart, so unsaved changes are not
            // sent.
            for (product in SharedPreference.getInstance().cartProductsArrayList) {
                val line = JsonObject()
                // A null product id goes out as a JSON null.
                line.addProperty("product_id", product.id)
                line.addProperty("quantity", product.quantity)
                items.add(line)
            }
            return items
        }
    }
}
