/*
 * Row holder that caches one ImageView, looked up once at construction so binders skip repeated
 * findViewById calls.
 */
package com.zenlezo.app75223.dashboardViewHolder

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.zenlezo.app75223.R

class BannerSectionView(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var bannerImage: ImageView = itemView.findViewById(R.id.kidss)

}
