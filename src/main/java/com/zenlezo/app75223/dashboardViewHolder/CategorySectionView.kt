/*
 * Row holder that caches the ImageView with id men, looked up once when the holder is created.
 */
package com.zenlezo.app75223.dashboardViewHolder

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.zenlezo.app75223.R

class CategorySectionView(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var categoryImage: ImageView = itemView.findViewById(R.id.men)

}
