package com.zenlezo.app75223.dashboardViewHolder

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.zenlezo.app75223.R

/**
 * The image view is looked up once when the holder is created.
 */
class BannerSectionView(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var bannerImage: ImageView = itemView.findViewById(R.id.kidss)

}
