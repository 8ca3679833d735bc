/*
 * Shows the cart lines of a ShippingAndTaxesNew response as label and amount rows, with the last
 * row in bold as the total. The constructor pulls the taxes and cart lists out of the response
 * data. It also prepares the store's currency symbol, decoded from HTML and followed by a space,
 * and getView prefixes each row's raw amount with it. getCount follows the cart list, which is not
 * passed to the ArrayAdapter super constructor. getTotalTax and getCartSubTotal return taxSum and
 * cartSubTotalWithoutTax, which start at 0f.
 */
package com.zenlezo.app75223.Home.Adapters

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import androidx.core.content.ContextCompat

import com.zenlezo.app75223.CustomViews.AppTextViewLight
import com.zenlezo.app75223.ModelClasses.ShippingAndTaxesNew.Cart
import com.zenlezo.app75223.ModelClasses.ShippingAndTaxesNew.Shipping
import com.zenlezo.app75223.ModelClasses.ShippingAndTaxesNew.ShippingAndTaxesNew
import com.zenlezo.app75223.ModelClasses.ShippingAndTaxesNew.Taxes
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.SharedPreference

import java.text.NumberFormat
import java.util.ArrayList

class MyAdapter_taxes_listing(private val context_: Context, private val resource: Int, internal var shippingAndTax: ShippingAndTaxesNew) :
    ArrayAdapter<ShippingAndTaxesNew>(context_, resource) {

    private var shippingTaxable: Boolean = false
    internal var selectedShipping: Shipping? = null
    internal var totalTax: Float? = null
    internal var totalTaxRate: Float? = null
    private val priceFormat: NumberFormat
    internal var cartSubTotal: Float? = 0f
    internal var cartSubTotalWithoutTax: Float? = 0f
    internal var taxSum: Float? = 0f

    private val taxesArrayList :ArrayList<Taxes>?
    private val cartArrayList: ArrayList<Cart>?

    internal var shippingTaxArrayList: ArrayList<Float> = ArrayList()
    internal var currencySymbol : String

    init {
        priceFormat = NumberFormat.getNumberInstance()
        // data!! throws NullPointerException when the response has no data. The taxes and cart
        // lists themselves may still be null.
        taxesArrayList = shippingAndTax.data!!.taxes
        cartArrayList = shippingAndTax.data!!.cart

        currencySymbol = ""

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            currencySymbol = Html.fromHtml(SharedPreference.getInstance().selectedStore!!.currency_symbol, 0).toString()
            currencySymbol = "$currencySymbol "
        } else {
            @Suppress("DEPRECATION")
            currencySymbol = Html.fromHtml(SharedPreference.getInstance().selectedStore!!.currency_symbol).toString()
            currencySymbol = "$currencySymbol "
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        totalTax = 0f
            // A null cart list throws at the first getView or getCount call.
            val result = cartArrayList!![position]
            val inflater = LayoutInflater.from(context_)
            val v = inflater.inflate(resource, null, false)
        val taxType = v.findViewById<AppTextViewLight>(R.id.taxType)
        val shippingCost = v.findViewById<AppTextViewLight>(R.id.shippingCost)

        // The last row holds the total and is shown in bold
        if (position == count-1){
            taxType.setTypeface(taxType.typeface, Typeface.BOLD)
            taxType.setTextColor(ContextCompat.getColor(context_,R.color.innerSecondaryTxtColor))
            shippingCost.setTypeface(shippingCost.typeface,Typeface.BOLD)

        }else {
            taxType.setTypeface(taxType.typeface, Typeface.NORMAL)
            taxType.setTextColor(ContextCompat.getColor(context_,R.color.innerSecondaryTxtColor))
            shippingCost.setTypeface(shippingCost.typeface,Typeface.NORMAL)
        }
            taxType.text = result.title



            val amount = result.amount!!
            // The amount is appended as-is, without priceFormat, so symbol "$ " and amount 12.5
            // show "$ 12.5".
            shippingCost.text = currencySymbol + amount

            return v

    }


    fun getTotalTax():Float{
        // The !! throws if taxSum has been set to null.
        return taxSum!!
    }
    fun getCartSubTotal() : Float{
        return cartSubTotalWithoutTax!!
    }

    override fun getCount(): Int {
        return cartArrayList!!.size
    }
}
