/*
 * Row holder that caches a view-all TextView and a nested RecyclerView, both found once at
 * construction.
 */
package com.zenlezo.app75223.dashboardViewHolder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenlezo.app75223.R

class SaleItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var viewAllSaleItem: TextView = itemView.findViewById(R.id.viewAllSaleItem)
    var saleItemRecyclerView: RecyclerView = itemView.findViewById(R.id.saleItemRecyclerView)
    /**
     * Starts null; nothing in this holder assigns it.
     */
    internal var arrayList: ArrayList<*>? = null
}
