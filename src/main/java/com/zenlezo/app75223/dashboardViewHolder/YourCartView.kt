/*
 * Row holder that caches its nested RecyclerView, found by id dashboard_horizontal_RecyclerView
 * once at construction.
 */
package com.zenlezo.app75223.dashboardViewHolder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zenlezo.app75223.R

class YourCartView(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var yourCartItemRecyclerView: RecyclerView = itemView.findViewById(R.id.dashboard_horizontal_RecyclerView)
}
