/*
 * Fetches the product named by the var_id extra; getAPIB builds every request from productId, so
 * the product and its related products share one id query. The product answer fills the screen,
 * keeps the Product for addToCart, records it as recently viewed on a background thread and then
 * asks for related products, whose answer fills a two-column grid of ProductsAdapter cells. The
 * cart badge is recomputed from SharedPreference on every resume and after each add, so returning
 * from the cart shows the current line count.
 */
package com.zenlezo.app75223.Home.activity

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.zenlezo.app75223.CustomViews.ReviewListViewAdapter
import com.zenlezo.app75223.Home.Adapters.ProductsAdapter
import com.zenlezo.app75223.ModelClasses.RecentlyViewedProducts
import com.zenlezo.app75223.ModelClasses.products.Product
import com.zenlezo.app75223.NewScreens.Fragments.CartReplacementActivity
import com.zenlezo.app75223.R
import com.zenlezo.app75223.RoomDatabase.AppDataBase
import com.zenlezo.app75223.Utils.Const
import com.zenlezo.app75223.Utils.Helper
import com.zenlezo.app75223.Utils.Network.API
import com.zenlezo.app75223.Utils.Network.NetworkCall
import com.zenlezo.app75223.Utils.SharedPreference

import org.json.JSONArray
import org.json.JSONObject

/** One product (started with "var_id"): images, prices, description, reviews and related products; adds it to the cart. */
class NewProductDetailsActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    lateinit var nc: NetworkCall
    private val api = API.getInstance()
    /**
     * Empty when the extra is missing; the request is still sent with an empty id.
     */
    private var productId = ""
    /**
     * Null until the product answer arrives; addToCart dereferences it, and the add button is made
     * visible only after it is set.
     */
    private var product: Product? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_product_details)
        productId = intent.getStringExtra("var_id") ?: ""
        nc = NetworkCall(this, this)
        findViewById<View>(R.id.addToCart).setOnClickListener { addToCart() }
        findViewById<View>(R.id.cartLay).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("iv_back", "yes")
            startActivity(Intent(this, CartReplacementActivity::class.java).putExtra(Const.extra, bundle))
        }
        // The product is fetched with GET; the related request later goes through the same getAPIB
        // with POST.
        nc.NetworkAPICall(api.API_GET_PRODUCT, true, Const.GET, JsonObject())
    }

    override fun onResume() {
        super.onResume()
        setMarker()
    }

    private fun setMarker() {
        val count = SharedPreference.getInstance().cartProductsArrayList.size
        val marker = findViewById<TextView>(R.id.marker)
        marker.visibility = if (count > 0) View.VISIBLE else View.GONE
        // Counts cart lines, not units: two units of one product show 1.
        marker.text = "" + count
    }

    /** Adds the product as a cart line of quantity 1, or raises the quantity of its line. */
    private fun addToCart() {
        val cart = SharedPreference.getInstance().cartProductsArrayList
        // Lines match by product id; a new line is this same Product object with its quantity set
        // to 1.
        val line = cart.firstOrNull { it.id == product!!.id }
        if (line != null) line.quantity += 1 else cart.add(product!!.also { it.quantity = 1 })
        // The whole list is written back after the change.
        SharedPreference.getInstance().setCartProductsArrayList(cart)
        setMarker()
    }

    /**
     * Each call brings its own method, while the id query is the same for every request.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? =
        Ion.with(this).load(method, apitype).setTimeout(15000).addQuery("id", productId)

    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        // Related products arrive as an array and are handled before the single-product path.
        if (apitype == api.API_ALL_RELATED_PRODUCTS) {
            val related = Helper.getGson(Product::class.java).fromJson(jsonArray.toString(), Array<Product>::class.java)
            findViewById<View>(R.id.relatedTitle).visibility = if (related.isEmpty()) View.GONE else View.VISIBLE
            val recycler = findViewById<RecyclerView>(R.id.relatedRecycler)
            recycler.layoutManager = GridLayoutManager(this, 2)
            // The spread copies the array into a new ArrayList for the adapter.
            recycler.adapter = ProductsAdapter(this, arrayListOf(*related))
            return
        }
        val p = Helper.getGson(Product::class.java).fromJson(jsonstring.toString(), Product::class.java)
        product = p
        findViewById<TextView>(R.id.toolbar_title).text = p.name
        findViewById<TextView>(R.id.productName).text = p.name
        // A non-empty sale_price counts as a sale; only then is the struck-through regular price
        // shown beside the current one.
        val onSale = !p.sale_price.isNullOrEmpty()
        findViewById<TextView>(R.id.productPrice).text = ProductsAdapter.priceText(p.price)
        val regular = findViewById<TextView>(R.id.productRegularPrice)
        regular.text = ProductsAdapter.priceText(p.regular_price)
        regular.paintFlags = regular.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        regular.visibility = if (onSale) View.VISIBLE else View.GONE
        // Flag 0 is the legacy HTML mode; missing content gives an empty description.
        findViewById<TextView>(R.id.productDescription).text = Html.fromHtml(p.content?.rendered ?: "", 0)
        findViewById<View>(R.id.addToCart).visibility = View.VISIBLE

        val images = findViewById<LinearLayout>(R.id.productImages)
        // Each image is a 240 dp square, converted to pixels.
        val size = Helper.getPixelsForDp(resources, 240)
        for (image in p.images ?: arrayListOf()) {
            val view = ImageView(this)
            view.scaleType = ImageView.ScaleType.CENTER_CROP
            images.addView(view, LinearLayout.LayoutParams(size, size))
            Glide.with(this).load(image.src).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(view)
        }
        val reviews = p.reviews ?: arrayListOf()
        findViewById<View>(R.id.reviewsTitle).visibility = if (reviews.isEmpty()) View.GONE else View.VISIBLE
        val reviewsLay = findViewById<LinearLayout>(R.id.reviewsLay)
        val reviewAdapter = ReviewListViewAdapter(this, R.layout.review_list_item, reviews)
        // Reviews are built by calling the adapter's getView once per position into a plain
        // LinearLayout, so every row exists at once with no recycling.
        for (i in 0 until reviewAdapter.count) reviewsLay.addView(reviewAdapter.getView(i, null, reviewsLay))

        // Room refuses database work on the main thread by default, hence the background thread.
        Thread { recordRecentlyViewed(p) }.start()
        // Related products are requested only after the product has loaded.
        nc.NetworkAPICall(api.API_ALL_RELATED_PRODUCTS, false, Const.POST, JsonObject())
    }

    /** Puts the product first in the recently viewed list (one row, as the Room DAO stores it). */
    private fun recordRecentlyViewed(p: Product) {
        // Reads the single stored row or a new empty one; any earlier entry with this id is
        // removed before the product goes to index 0, so viewing A in [B, A, C] gives [A, B, C]. A
        // row with id 0 is inserted, any other updated.
        val dao = AppDataBase.getAppDatabase(this).recentlyViewedDao()
        val row = dao.getRecentlyViewedProducts() ?: RecentlyViewedProducts()
        val list = row.recentlyViewedProducts ?: arrayListOf()
        list.removeAll { it.id == p.id }
        list.add(0, p)
        row.recentlyViewedProducts = list
        if (row.id == 0) dao.insert(row) else dao.update(row)
    }

    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        // Only a failed product fetch shows the not-found text; a related-products error leaves
        // the screen as it is.
        if (apitype == api.API_GET_PRODUCT) findViewById<TextView>(R.id.productName).text = getString(R.string.product_not_found)
    }
}
