/*
 * Row holder that caches its nested RecyclerView, looked up once at construction so callers can
 * attach an adapter later.
 */
package com.zenlezo.app75223.dashboardViewHolder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zenlezo.app75223.R

class NewlyAddedProductsView(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var newlyAddedItemRecyclerView: RecyclerView = itemView.findViewById(R.id.newlyAddedItemRecyclerView)
}
