/*
 * Adapts a list of demo items to recently_view_item rows, binding text, image resource and
 * background colour by position.
 */
package com.zenlezo.app75223.dashboardAdapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Helper
import com.zenlezo.app75223.dashboardDemoModel.SaleItemModel

/**
 * Recently viewed items: each row shows the item's drawable on its colour, above its text.
 */
class RecentlyViewAdapter(private val mContext: Context, private val itemsList: ArrayList<SaleItemModel>) : RecyclerView.Adapter<RecentlyViewAdapter.SingleItemRowHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SingleItemRowHolder {
        // attachToRoot is false because the RecyclerView adds the row itself.
        val v = LayoutInflater.from(mContext).inflate(R.layout.recently_view_item, viewGroup, false)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder, i: Int) {
        val item = itemsList[i]
        holder.recentlyViewText.text = item.text
        holder.recentlyViewImage.setImageResource(item.drawable)
        // colorcodeverify has already run parseColor on its result, so this call cannot throw; a
        // bad or null colour paints black.
        holder.recentlyViewImage.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(item.color)))
    }

    override fun getItemCount(): Int {
        return itemsList.size
    }

    /**
     * inner, so each holder keeps a reference to its adapter.
     */
    inner class SingleItemRowHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        var recentlyViewText: TextView = view.findViewById(R.id.recentlyViewText)
        var recentlyViewImage: ImageView = view.findViewById(R.id.recentlyViewImage)
    }
}
