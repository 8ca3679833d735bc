/*
 * Loads products page by page from the store API into a two-column grid, narrowed by category,
 * search keyword, dashboard section, sort and filter. onCreate reads the intent and wires the sort
 * and filter dialogs. Each choice calls reload, which empties the adapter and asks the pagination
 * listener for a page. getAPIB turns the current fields into request parameters, and
 * SuccessCallBack appends each returned page. categoryId, orderBy and order live in the companion,
 * so every instance shares them and onCreate resets them.
 */
package com.zenlezo.app75223.Home.activity

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.zenlezo.app75223.Home.Adapters.ProductsAdapter
import com.zenlezo.app75223.ModelClasses.products.Product
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Const
import com.zenlezo.app75223.Utils.Helper
import com.zenlezo.app75223.Utils.Network.API
import com.zenlezo.app75223.Utils.Network.NetworkCall
import com.zenlezo.app75223.constants.Constants

import org.json.JSONArray
import org.json.JSONObject

/**
 * Product list of a category, section or search; ProductsPaginationListener pages it. Titled with
 * the "extra" bundle's title or the "searchKeyword".
 */
class ProductsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    var isLoading = false
    /**
     * Sent as the "page" parameter; reload sets it to 0 before asking the listener for a page.
     */
    var currentPage = 1
    var sectionName = ""
    var relatedProducts = false
    var searchBegin = false
    var sortType = ""
    var filterValue = ""
    lateinit var nc: NetworkCall
    var api: API? = null
    private var keyword = ""
    private val adapter = ProductsAdapter(this, arrayListOf())
    private lateinit var pagination: ProductsPaginationListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_products)
        api = API.getInstance()
        nc = NetworkCall(this, this)

        val extra = intent.getBundleExtra(Const.extra)
        keyword = intent.getStringExtra("searchKeyword") ?: ""
        // Only a non-empty keyword turns on the "search" parameter.
        searchBegin = keyword != ""
        sectionName = intent.getStringExtra(Constants.SECTION_NAME) ?: ""
        // A missing bundle or a category id of 0 leaves categoryId empty, so no "category"
        // parameter is sent.
        categoryId = extra?.getInt(Constants.CATEGORY_ID)?.takeIf { it != 0 }?.toString() ?: ""
        // These companion values outlive the activity, so each start clears them before the first
        // request.
        categorySearched = false
        orderBy = ""
        order = ""
        findViewById<TextView>(R.id.screenTitle).text =
            extra?.getString(Constants.TITLE) ?: intent.getStringExtra("searchKeyword") ?: intent.getStringExtra(Constants.SECTION_NAME_LABEL)

        val layoutManager = GridLayoutManager(this, 2)
        val recycler = findViewById<RecyclerView>(R.id.main_recycler)
        recycler.layoutManager = layoutManager
        recycler.adapter = adapter
        pagination = ProductsPaginationListener(this, layoutManager)
        recycler.addOnScrollListener(pagination)

        findViewById<View>(R.id.sortLay).setOnClickListener {
            AlertDialog.Builder(this).setItems(R.array.sort_options) { _, which ->
                sortType = SORT_BY[which]
                // SORT_BY and SORT_ORDER are indexed together: the second option gives
                // orderby=price with order=asc, and the third gives orderby=price with order=desc.
                orderBy = SORT_BY[which]
                order = SORT_ORDER[which]
                reload()
            }.show()
        }
        findViewById<View>(R.id.filterLay).setOnClickListener {
            AlertDialog.Builder(this).setItems(R.array.filter_options) { _, which ->
                filterValue = FILTERS[which]
                reload()
            }.show()
        }
        reload()
    }

    /** Starts the list again from page 1 with the current sort and filter. */
    private fun reload() {
        // Emptying the adapter first makes SuccessCallBack's insert range start at 0 for the new
        // results.
        adapter.products.clear()
        adapter.notifyDataSetChanged()
        currentPage = 0
        pagination.loadMoreItems()
    }

    /**
     * Every request is built from the activity's current state, not from apiRequest: page 2 of
     * category 15 sorted by price ascending gives page=2, per_page=6, category=15, orderby=price,
     * order=asc.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        val params = JsonObject()
        params.addProperty("page", currentPage)
        params.addProperty("per_page", PER_PAGE)
        if (categoryId != "") params.addProperty("category", categoryId)
        if (searchBegin) params.addProperty("search", keyword)
        if (orderBy != "") params.addProperty("orderby", orderBy)
        if (order != "") params.addProperty("order", order)
        if (sectionName == "sale_products") params.addProperty("on_sale", true)
        if (sectionName == "featured_products") params.addProperty("featured", true)
        if (filterValue != "") params.addProperty(filterValue, true)
        val builder = Ion.with(this).load(method, apitype).setTimeout(15000)
        // POST sends the parameters as a JSON body; any other method puts each one on the query
        // string, with true written as "true".
        if (method == Const.POST) return builder.setJsonObjectBody(params) as Builders.Any.B
        params.entrySet().forEach { builder.addQuery(it.key, it.value.asString) }
        return builder
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        val page = Helper.getGson(Product::class.java).fromJson(jsonArray.toString(), Array<Product>::class.java)
        // An empty page leaves isLoading set, which ends the paging until the next reload.
        isLoading = page.isEmpty()
        // New rows are appended after the current size: with 6 products shown and a page of 6,
        // positions 6 to 11 are inserted.
        val start = adapter.products.size
        adapter.products.addAll(page)
        adapter.notifyItemRangeInserted(start, page.size)
        showEmpty()
    }

    /**
     * A failed page only updates the empty-state text; the products already shown stay.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        showEmpty()
    }

    private fun showEmpty() {
        findViewById<View>(R.id.emptyText).visibility = if (adapter.products.isEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        var categorySearched = false
        var categoryId = ""
        var valueStat = false
        var orderBy = ""
        var order = ""
        private const val PER_PAGE = 6
        private val SORT_BY = arrayOf("date", "price", "price", "title", "popularity")
        private val SORT_ORDER = arrayOf("desc", "asc", "desc", "asc", "desc")
        /**
         * Indexed by the filter dialog's choice; each non-empty entry becomes a boolean request
         * parameter.
         */
        private val FILTERS = arrayOf("", "on_sale", "featured")
    }
}
