package com.zenlezo.app75223.Home.activity

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonObject
import com.koushikdutta.ion.builder.Builders
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Const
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
    var currentPage = 1
    var sectionName = ""
    var relatedProducts = false
    var searchBegin = false
    var sortType = ""
    var filterValue = ""
    lateinit var nc: NetworkCall
    var api: API? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_products)
        api = API.getInstance()
        nc = NetworkCall(this, this)

        findViewById<TextView>(R.id.screenTitle).text =
            intent.getBundleExtra(Const.extra)?.getString(Constants.TITLE) ?: intent.getStringExtra("searchKeyword")

        val layoutManager = GridLayoutManager(this, 2)
        val recycler = findViewById<RecyclerView>(R.id.main_recycler)
        recycler.layoutManager = layoutManager
        recycler.adapter = ConcatAdapter()
        recycler.addOnScrollListener(ProductsPaginationListener(this, layoutManager))
    }

    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        return null
    }

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        isLoading = false
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        isLoading = false
    }

    companion object {
        var categorySearched = false
        var categoryId = ""
        var valueStat = false
        var orderBy = ""
        var order_ = ""
    }
}
