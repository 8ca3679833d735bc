/*
 * Lists shipping methods as radio-button rows, each with a formatted cost. The constructor reads
 * the currency position from the WooCommerce settings cached in SharedPreference. getView combines
 * that position with the selected store's currency symbol to put the symbol before or after a
 * two-decimal price. The radio buttons only mirror the parent ListView's checked item and are not
 * clickable themselves. getCount reads the list passed in, because that list is not handed to the
 * ArrayAdapter super constructor.
 */
package com.zenlezo.app75223.Home.Adapters

import android.content.Context
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.RadioButton
import android.widget.TextView

import com.zenlezo.app75223.R
import com.zenlezo.app75223.ModelClasses.Shipping.ShippingZoneMethods
import com.zenlezo.app75223.ModelClasses.WooCommerceSettings
import com.zenlezo.app75223.Utils.SharedPreference

import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale

class MyAdapter_shipping_options(private val context_: Context, private val resource: Int, private val shippingArrayList: ArrayList<ShippingZoneMethods>) :
    ArrayAdapter<ShippingZoneMethods>(context_, resource) {
    private val priceFormat: NumberFormat
    internal var wooCommerceSettingsList:ArrayList<WooCommerceSettings> = arrayListOf()
    internal var currencyPosition = "left"

    init {
        priceFormat = NumberFormat.getNumberInstance()
        priceFormat.minimumFractionDigits = 2
        priceFormat.maximumFractionDigits = 2
        wooCommerceSettingsList = SharedPreference.getInstance().wooCommerceSettingsList
        // The loop never breaks, so if the key appears more than once the last String value wins.
        // A non-String value leaves the default "left".
        for (i in wooCommerceSettingsList.indices){
            if (wooCommerceSettingsList[i].id == "woocommerce_currency_pos" && wooCommerceSettingsList[i].value is String){
                currencyPosition = (wooCommerceSettingsList[i].value as? String ?: "").lowercase(Locale.ROOT)

            }
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var currencySymbol: String
        val result = shippingArrayList[position]
        val inflater = LayoutInflater.from(context_)
        val v = inflater.inflate(resource, null, false)
        val rb = v.findViewById<RadioButton>(R.id.radio)
        rb.isClickable = false
        // The checked state comes from the ListView's choice mode. Attaching this adapter to any
        // other parent type throws ClassCastException.
        rb.isChecked = (parent as ListView).isItemChecked(position)
        val textViewShippingMethod = v.findViewById<TextView>(R.id.shippingMethod)
        val shippingCost = v.findViewById<TextView>(R.id.shippingCost)
        var title = ""
        if (result.title != null){
            title = result.title!!
        }
        val shippingMethod = Html.fromHtml(title, 0).toString()
        textViewShippingMethod.text = shippingMethod
        // The symbol may be stored as an HTML entity, so it is decoded to plain text and followed
        // by a space. The flags overload needs API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            currencySymbol = Html.fromHtml(SharedPreference.getInstance().selectedStore!!.currency_symbol, 0).toString()
            currencySymbol = "$currencySymbol "
        } else {
            @Suppress("DEPRECATION")
            currencySymbol = Html.fromHtml(SharedPreference.getInstance().selectedStore!!.currency_symbol).toString()
            currencySymbol = "$currencySymbol "
        }
        // In an English locale, symbol "$" with cost 5 gives "($ 5.00)" for "left" and "(5.00 $ )"
        // for "right". Any other value falls back to the left layout.
        if (currencyPosition == "left"){
            shippingCost.text = "(" + currencySymbol + priceFormat.format(result?.cost ?: 0.0) + ")"
        }else if (currencyPosition == "right"){
            shippingCost.text = "(" + priceFormat.format(result?.cost?.toDouble()) + " " + currencySymbol + ")"
        }else{
            shippingCost.text = "(" + currencySymbol + priceFormat.format(result?.cost?.toDouble()) + ")"
        }


        return v
    }

    override fun getCount(): Int {
        return shippingArrayList.size
    }
}
