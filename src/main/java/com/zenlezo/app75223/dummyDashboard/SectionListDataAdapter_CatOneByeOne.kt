/*
 * Binds products to list_single_card_cat_onebyone rows and opens a product on tap. The holder
 * looks up its views once and installs its click listener in init. The listener therefore reads
 * adapterPosition at tap time to find the current product and passes its id to
 * HomeFragment.openProduct.
 */
package com.zenlezo.app75223.dummyDashboard

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.zenlezo.app75223.CustomViews.AppTextViewMedium
import com.zenlezo.app75223.Home.fragment.HomeFragment
import com.zenlezo.app75223.ModelClasses.products.Product
import com.zenlezo.app75223.R
import com.zenlezo.app75223.constants.Constants

/**
 * One product a row: name, price and, when on sale, the struck-through regular price. A null list
 * shows zero rows.
 */
class SectionListDataAdapter_CatOneByeOne (private val mContext: Context, private val itemsList: ArrayList<Product>?) : RecyclerView.Adapter<SectionListDataAdapter_CatOneByeOne.SingleItemRowHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SingleItemRowHolder {
        val v = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.list_single_card_cat_onebyone, null)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder, i: Int) {
        // The !! holds because getItemCount returns 0 for a null list, so binding never runs
        // without one.
        val singleItem: Product = itemsList!![i]
        holder.productName.text = singleItem.name
        holder.productSalePrice.text = Constants.currencySymbol + singleItem.price
        // The regular price shows only when sale_price is non-empty. With symbol "$", sale_price
        // "8" and regular_price "10", the view reads "$10". With no sale price the view is blank.
        holder.productOriginalPrice.text = if (singleItem.sale_price.isNullOrEmpty()) "" else Constants.currencySymbol + singleItem.regular_price
        // The strike flag is ORed in on every bind, so it stays set across recycling, and
        // repeating it changes nothing.
        holder.productOriginalPrice.paintFlags = holder.productOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

    }



    override fun getItemCount(): Int {
        return itemsList?.size ?: 0
    }


    inner class SingleItemRowHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {

        var productName: AppTextViewMedium = view.findViewById(R.id.productName)
        var productSalePrice: AppTextViewMedium = view.findViewById(R.id.productSalePrice)
        var productOriginalPrice: AppTextViewMedium = view.findViewById(R.id.productOriginalPrice)
        protected var productImage: ImageView = view.findViewById(R.id.blogImage)

        init {

            // A tap opens the row's product.
            view.setOnClickListener { clicked ->
                HomeFragment.openProduct(clicked.context, itemsList!![adapterPosition].id)
            }

        }
    }
}
