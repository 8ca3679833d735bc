/*
 * Binds each Product in the given list to an inflated grid cell, loading its first image through
 * Glide and formatting its price with priceText, which the product details screen also calls. A
 * tap starts the details activity with the product id as the var_id string extra. The list is held
 * by reference, so whoever changes it must notify the adapter.
 */
package com.zenlezo.app75223.Home.Adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.zenlezo.app75223.Home.activity.NewProductDetailsActivity
import com.zenlezo.app75223.ModelClasses.products.Product
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants

import java.text.NumberFormat
import java.util.Locale

/** Product cells (image, name, price); a tap opens the product's details. */
class ProductsAdapter(private val mContext: Context, val products: ArrayList<Product>) : RecyclerView.Adapter<ProductsAdapter.ProductHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductHolder =
        ProductHolder(LayoutInflater.from(mContext).inflate(R.layout.product_grid_item, parent, false))

    override fun onBindViewHolder(holder: ProductHolder, position: Int) {
        val product = products[position]
        holder.productName.text = product.name
        holder.productPrice.text = priceText(product.price)
        // With no images, or a null image list, Glide gets a null model; placeholder and error are
        // the same drawable, so the placeholder shows either way.
        Glide.with(mContext).load(product.images?.firstOrNull()?.src)
            .placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .into(holder.productImage)
        // The listener captures this position's product, so it is set again on every bind as
        // holders are recycled.
        holder.itemView.setOnClickListener {
            mContext.startActivity(Intent(mContext, NewProductDetailsActivity::class.java).putExtra("var_id", product.id.toString()))
        }
    }

    override fun getItemCount(): Int = products.size

    inner class ProductHolder(view: View) : RecyclerView.ViewHolder(view) {
        val productImage: ImageView = view.findViewById(R.id.productImage)
        val productName: TextView = view.findViewById(R.id.productName)
        val productPrice: TextView = view.findViewById(R.id.productPrice)
    }

    companion object {
        /** The price with two decimals and the store's currency symbol placed as woocommerce_currency_pos says, as MyAdapter_shipping_options does. */
        fun priceText(price: String?): String {
            // Defaults to left; only string values count, and the last matching
            // woocommerce_currency_pos setting wins.
            var currencyPosition = "left"
            for (setting in SharedPreference.getInstance().wooCommerceSettingsList) {
                if (setting.id == "woocommerce_currency_pos" && setting.value is String) {
                    currencyPosition = (setting.value as String).lowercase(Locale.ROOT)
                }
            }
            // Uses the device locale's separators; a null or unparsable price becomes 0.00, and
            // "12.5" becomes 12.50.
            val priceFormat = NumberFormat.getNumberInstance()
            priceFormat.minimumFractionDigits = 2
            priceFormat.maximumFractionDigits = 2
            val amount = priceFormat.format(price?.toDoubleOrNull() ?: 0.0)
            // Only the exact value right puts the symbol after the amount, as in 12.50 followed by
            // a space and the symbol; any other value, such as right_space, puts it first.
            return if (currencyPosition == "right") amount + " " + Constants.currencySymbol else Constants.currencySymbol + " " + amount
        }
    }
}
