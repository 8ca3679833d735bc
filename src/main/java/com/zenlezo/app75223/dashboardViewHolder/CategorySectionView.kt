package com.zenlezo.app75223.dashboardViewHolder

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.zenlezo.app75223.R

class CategorySectionView(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The cast throws ClassCastException if R.id.men is not an ImageView.
     */
    var men: ImageView = itemView.findViewById<View>(R.id.men) as ImageView

}
