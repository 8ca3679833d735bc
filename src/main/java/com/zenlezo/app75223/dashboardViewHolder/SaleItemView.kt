package com.zenlezo.app75223.dashboardViewHolder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenlezo.app75223.R

class SaleItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var viewAllSaleItem: TextView = itemView.findViewById(R.id.viewAllSaleItem)
    var saleItemRecyclerView: RecyclerView = itemView.findViewById(R.id.saleItemRecyclerView)
    /**
     * Starts null and holds any element type; check and cast before reading.
     */
    internal var arrayList: ArrayList<*>? = null
}
