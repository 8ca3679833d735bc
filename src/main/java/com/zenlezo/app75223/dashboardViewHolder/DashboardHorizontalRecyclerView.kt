/*
 * View holder for a dashboard row that shows a title and a nested horizontal list. The constructor
 * stores a context and a shared item list. bindData fills the title from its model, but only for
 * the recently viewed item type. For that type it also builds a RecentlyViewAdapter over the
 * stored list and attaches it to the nested RecyclerView. Rows of any other type are left
 * untouched.
 */
package com.zenlezo.app75223.dashboardViewHolder

import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlezo.app75223.Dashboard_Item_Type
import com.zenlezo.app75223.R
import com.zenlezo.app75223.dashboardAdapter.RecentlyViewAdapter
import com.zenlezo.app75223.dashboardDemoModel.SaleItemModel

class DashboardHorizontalRecyclerView(itemView: View,mContext: Context,recentlyViewedItems: ArrayList<SaleItemModel>) : RecyclerView.ViewHolder(itemView) {
    var dashboard_horizontal_RecyclerView: RecyclerView =
        itemView.findViewById(R.id.dashboard_horizontal_RecyclerView)
    var dashboardItemType: TextView =
        itemView.findViewById(R.id.dashboardItemType)
   var dashboardItemTypeBtn: TextView =
        itemView.findViewById(R.id.dashboardItemTypeBtn)
    var horizontalViewLay: ConstraintLayout =
        itemView.findViewById(R.id.horizontalViewLay)
    /**
     * Set in init from the constructor argument; the nested adapter reads this list, not the model
     * passed to bindData.
     */
    internal var recentlyViewedItems:ArrayList<SaleItemModel>
    internal var mContext: Context

    fun bindData(saleItemModel: SaleItemModel,item_type: Int)
    {
        // Any other item_type changes nothing, so a recycled holder keeps its previous title and
        // adapter.
        if(item_type == Dashboard_Item_Type.RECENTLY_VIEWD_SECTION){

            dashboardItemType.setText(saleItemModel.text)

            dashboardItemType.setOnClickListener(View.OnClickListener {
                Toast.makeText(mContext, "dashboard is clicked", Toast.LENGTH_SHORT).show()
            })

            // A new adapter is built on every bind and replaces whatever the nested list showed
            // before.
            val adapter = RecentlyViewAdapter(mContext, recentlyViewedItems)

            dashboard_horizontal_RecyclerView.setHasFixedSize(true)
            dashboard_horizontal_RecyclerView.setLayoutManager(
                LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            )
            dashboard_horizontal_RecyclerView.setAdapter(adapter)
            // With nested scrolling off, the outer list keeps the scroll gestures.
            dashboard_horizontal_RecyclerView.setNestedScrollingEnabled(false)



        }


    }

    /**
     * Runs during construction, before bindData can be called, so both fields are set by first
     * use.
     */
    init
    {
        this.recentlyViewedItems = recentlyViewedItems
        this.mContext   = mContext

    }


}
