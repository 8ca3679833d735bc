/*
 * Binds NewlyModel items to list_single_card_7 rows that show only a title and a fixed placeholder
 * image, and opens the item's product on tap. The click listener is installed once per holder and
 * finds its item through adapterPosition when tapped.
 */
package com.zenlezo.app75223.dummyDashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenlezo.app75223.Home.fragment.HomeFragment
import com.zenlezo.app75223.R
import com.zenlezo.app75223.dummyDashboard.dummyModel.NewlyModel

class SectionListDataAdapter_NewlyAdded(private val mContext: Context, private val itemsList: ArrayList<NewlyModel>?) : RecyclerView.Adapter<SectionListDataAdapter_NewlyAdded.SingleItemRowHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SingleItemRowHolder {
        val v = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.list_single_card_7, null)
        return SingleItemRowHolder(v)
    }

    override fun onBindViewHolder(holder: SingleItemRowHolder, i: Int) {

        // The !! holds since getItemCount gives 0 for a null list, so binding never runs without
        // one.
        val singleItem: NewlyModel = itemsList!![i]

        holder.tvTitle.text = singleItem.getName()

        // Every row gets the same placeholder, and no image is loaded for the item itself.
        holder.itemImage.setImageResource(R.drawable.placeholder)

    }

    override fun getItemCount(): Int {
        return itemsList?.size ?: 0
    }


    inner class SingleItemRowHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {

        var tvTitle: TextView = view.findViewById(R.id.tvTitle)
        var itemImage: ImageView = view.findViewById(R.id.blogImage)

        init {

            // A tap opens the row's product.
            view.setOnClickListener { clicked ->
                HomeFragment.openProduct(clicked.context, itemsList!![adapterPosition].getId())
            }

        }
    }
}
