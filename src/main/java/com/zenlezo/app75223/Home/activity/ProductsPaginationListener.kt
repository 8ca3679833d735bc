/*
 * Loads further pages of ProductsActivity's grid as the list scrolls. It subclasses
 * PaginationScrollListener, which calls loadMoreItems and reads isLoading and isLastPage. Each
 * load sets the activity's loading flag, increments its currentPage and sends one request through
 * activity.nc. The endpoint and HTTP method are chosen from the activity's section, search and
 * sort state. Some branches also overwrite ProductsActivity's shared categoryId, orderBy and order
 * values before the request.
 */
package com.zenlezo.app75223.Home.activity

import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonObject
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Const

class ProductsPaginationListener(private val activity: ProductsActivity, layoutManager: GridLayoutManager) : PaginationScrollListener(layoutManager) {

    override fun loadMoreItems() {
        // The flag and page are set before the request. isLoading() reads this same flag, so no
        // further load fires until it is cleared.
        activity.isLoading = true
        activity.currentPage += 1

        // With no section, the flags are checked in order and the first true one wins. For
        // example, relatedProducts and searchBegin both true goes to API_ALL_RELATED_PRODUCTS.
        // Only categorySearched uses GET. The last three branches send the same POST to
        // API_SORT_FILTER_SEARCH.
        if (activity.sectionName == "") {
            if (activity.relatedProducts) {
                activity.nc.NetworkAPICall(activity.api!!.API_ALL_RELATED_PRODUCTS, false, Const.POST, JsonObject())
            } else if (ProductsActivity.categorySearched) {
                activity.nc.NetworkAPICall(activity.api!!.API_SORT_FILTER_SEARCH, false, Const.GET, JsonObject())
            } else if (activity.searchBegin) {
                activity.nc.NetworkAPICall(activity.api!!.API_SORT_FILTER_SEARCH, false, Const.POST, JsonObject())
            } else if (activity.sortType != "") {

                activity.nc.NetworkAPICall(activity.api!!.API_SORT_FILTER_SEARCH, false, Const.POST, JsonObject())
            } else {

                activity.nc.NetworkAPICall(activity.api!!.API_SORT_FILTER_SEARCH, false, Const.POST, JsonObject())
            }

        } else {

            // A section name other than these three sends no request, but currentPage has already
            // been incremented and isLoading is already true.
            when (activity.sectionName) {
                "new_products" -> {

                    ProductsActivity.categoryId = ""
                    // With no filter value, both valueStat branches set ordering to date, desc.
                    if (activity.filterValue == "") {
                        if (ProductsActivity.valueStat) {
                            ProductsActivity.orderBy = "date"
                            ProductsActivity.order = "desc"
                        } else {
                            ProductsActivity.orderBy = "date"
                            ProductsActivity.order = "desc"
                        }
                    }
                    activity.nc.NetworkAPICall(activity.api!!.API_CATEGORY_PRODUCT, false, Const.GET, JsonObject())
                    // This section hides the filter and sort bars.
                    activity.findViewById<LinearLayout>(R.id.filterLay).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.sortLay).visibility = View.GONE
                }
                "sale_products" -> {
                    ProductsActivity.categoryId = ""
                    // Only order is cleared; orderBy keeps whatever value it had.
                    ProductsActivity.order = ""

                    activity.nc.NetworkAPICall(activity.api!!.API_CATEGORY_PRODUCT, false, Const.GET, JsonObject())
                    activity.findViewById<LinearLayout>(R.id.filterLay).visibility = View.GONE
                    activity.findViewById<LinearLayout>(R.id.sortLay).visibility = View.GONE
                }
                "featured_products" -> {
                    ProductsActivity.categoryId = ""

                    // The featured section uses GET on the sort/filter endpoint and leaves the
                    // filter and sort bars as they are.
                    activity.nc.NetworkAPICall(activity.api!!.API_SORT_FILTER_SEARCH, false, Const.GET, JsonObject())
                }
            }
        }

        val recycler = activity.findViewById<RecyclerView>(R.id.main_recycler)
        // Throws if the recycler has no adapter set.
        Log.e("AdapterItems", "" + recycler.adapter!!.itemCount)

    }

    /**
     * lastPage is always false, so only isLoading() stops further loads.
     */
    override fun isLastPage(): Boolean = lastPage

    override fun isLoading(): Boolean = activity.isLoading
    /**
     * Written only by setLoading; isLoading() reads activity.isLoading, not this field.
     */
    private var loading = false
    private val lastPage = false

    fun setLoading(isLoading: Boolean) {
        loading = isLoading
    }
}
