package com.zenlezo.app75223.dummyDashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.zenlezo.app75223.CustomViews.AppTextViewMedium
import com.zenlezo.app75223.ModelClasses.products.Product
import com.zenlezo.app75223.R

/**
 * Row views are looked up but left unfilled by onBindViewHolder. A null list shows zero rows.
 */
class SectionListDataAdapter_CatOneByeOne (private val mContext: Context, private val itemsList: ArrayList<Product>?) : RecyclerView.Adapter<SectionListDataAdapter_CatOneByeOne.SingleItemRowHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SingleItemRowHolder {
        val v = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.list_single_card_cat_onebyone, null)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder, i: Int) {
        // itemsList!! cannot throw here, because a null list gives a count of 0 and bind is never
        // called.
        val singleItem: Product = itemsList!![i]


    }



    override fun getItemCount(): Int {
        return itemsList?.size ?: 0
    }


    inner class SingleItemRowHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {

        protected var productName: AppTextViewMedium = view.findViewById<View>(R.id.productName) as AppTextViewMedium
        protected var productSalePrice: AppTextViewMedium = view.findViewById<View>(R.id.productSalePrice) as AppTextViewMedium
        protected var productOriginalPrice: AppTextViewMedium = view.findViewById<View>(R.id.productOriginalPrice) as AppTextViewMedium
        protected var productImage: ImageView = view.findViewById<View>(R.id.blogImage) as ImageView

        init {

            // A tap shows the product name text currently in the row as a toast.
            view.setOnClickListener { clicked ->
                Toast.makeText(clicked.context, productName.text, Toast.LENGTH_SHORT).show()
            }

        }
    }
}
