/*
 * Holds one brand row for a RecyclerView. It inflates brands_listview_item without attaching it
 * and looks up the name label and check box once. bind writes only the brand text and leaves the
 * check box to the caller.
 */
package com.zenlezo.app75223.CustomViews

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenlezo.app75223.R

class ViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.brands_listview_item, parent, false)){
    var name : TextView? = null
    var brandcheck : CheckBox? = null
    init {
         name = itemView.findViewById(R.id.name)
        brandcheck = itemView.findViewById(R.id.brandcheck)
    }
    fun bind(brand: String){
        name?.text = brand
    }
}
