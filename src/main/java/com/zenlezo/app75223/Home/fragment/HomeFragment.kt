/*
 * Builds the home dashboard from sections cached in Room and shows them in a pull-to-refresh
 * RecyclerView. setRecyclerAdapter reads the cached sections and the recently viewed products,
 * fills the cart and recently viewed sections from local data, drops hidden or empty sections and
 * hands the rest to SectionAdapter. SectionAdapter picks a holder for each section style and wires
 * each section's inner list and its view-all target; CategoryAdapter opens a category's products.
 * A pull asks HomeActivity to fetch new data, and disableShimmer stops the spinner afterwards.
 */
package com.zenlezo.app75223.Home.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zenlezo.app75223.Dashboard_Item_Type
import com.zenlezo.app75223.Home.activity.BlogCategoryListActivity
import com.zenlezo.app75223.Home.activity.CategoryListActivity
import com.zenlezo.app75223.Home.activity.HomeActivity
import com.zenlezo.app75223.Home.activity.NewProductDetailsActivity
import com.zenlezo.app75223.Home.activity.ProductsActivity
import com.zenlezo.app75223.ModelClasses.DashboardModel.DashboardItems
import com.zenlezo.app75223.ModelClasses.products.Product
import com.zenlezo.app75223.ModelClasses.products.Title
import com.zenlezo.app75223.R
import com.zenlezo.app75223.RoomDatabase.AppDataBase
import com.zenlezo.app75223.Utils.Const
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants
import com.zenlezo.app75223.dashboardDemoModel.SaleItemModel
import com.zenlezo.app75223.dashboardViewHolder.BannerSectionView
import com.zenlezo.app75223.dashboardViewHolder.CategorySectionView
import com.zenlezo.app75223.dashboardViewHolder.DashboardHorizontalRecyclerView
import com.zenlezo.app75223.dashboardViewHolder.NewlyAddedProductsView
import com.zenlezo.app75223.dashboardViewHolder.SaleItemView
import com.zenlezo.app75223.dashboardViewHolder.YourCartView
import com.zenlezo.app75223.dummyDashboard.SectionListDataAdapter_BottomMenu_list
import com.zenlezo.app75223.dummyDashboard.SectionListDataAdapter_CatOneByeOne
import com.zenlezo.app75223.dummyDashboard.SectionListDataAdapter_NewlyAdded
import com.zenlezo.app75223.dummyDashboard.SectionListDataAdapter_cate_2xn_Blogs
import com.zenlezo.app75223.dummyDashboard.dummyModel.NewlyModel

/**
 * The home dashboard in HomeActivity's homeContainer: the DashboardItems that HomeActivity stores in
 * Room, one section each in pos order, in a pull-to-refresh list.
 */
class HomeFragment : Fragment(R.layout.fragment_home), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set in onViewCreated; setRecyclerAdapter and disableShimmer must not run before that, or the
     * lateinit access throws.
     */
    lateinit var swipRefreshLay: SwipeRefreshLayout
    lateinit var dashboardRecyclerView: RecyclerView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        swipRefreshLay = view.findViewById(R.id.swipRefreshLay)
        swipRefreshLay.setOnRefreshListener(this)
        dashboardRecyclerView = view.findViewById(R.id.dashboardRecyclerView)
        dashboardRecyclerView.layoutManager = LinearLayoutManager(context)
        setRecyclerAdapter()
        // Until the dashboard arrives, an empty list shows the loading spinner.
        swipRefreshLay.isRefreshing = dashboardRecyclerView.adapter!!.itemCount == 0
    }

    /**
     * Works only when HomeActivity hosts this fragment; the cast throws in any other activity.
     */
    override fun onRefresh() {
        (activity as HomeActivity).getUpdatedData()
    }

    fun disableShimmer() {
        // Stops the spinner that onViewCreated or a pull started.
        swipRefreshLay.isRefreshing = false
    }

    /**
     * Can be called again to rebuild the whole list with a new adapter; it returns without change
     * when the fragment has no context.
     */
    fun setRecyclerAdapter() {
        val ctx = context ?: return
        var items: List<DashboardItems> = emptyList()
        var recent: ArrayList<Product>? = null
        // Room queries run on a worker thread because Room rejects main-thread queries by default.
        // join then blocks the caller until both reads finish, so items and recent are set before
        // the loop below reads them.
        val thread = Thread {
            items = AppDataBase.getAppDatabase(ctx).dashboardItemsDao().getDashboardArrayList()
            recent = AppDataBase.getAppDatabase(ctx).recentlyViewedDao().getRecentlyViewedProducts()?.recentlyViewedProducts
        }
        thread.start()
        thread.join()
        // Cart and recently viewed sections take their products from local data instead of the
        // stored value.
        for (item in items) {
            when (item.style?.view_type) {
                "recently_viewed" -> item.value = recent
                "your_cart" -> item.value = SharedPreference.getInstance().cartProductsArrayList
            }
        }
        // A section the store marks should_display false, or one with nothing in it, is left out.
        val boxes = SharedPreference.getInstance().selectedStore?.dashboard_data?.android_dashboard
        // A box is matched by the section's pos, with a null pos counting as 0. A pos beyond the
        // box list finds no box, so the section stays. Sorting puts sections with a null pos
        // first.
        val sections = items.filter { !it.value.isNullOrEmpty() && boxes?.getOrNull(it.pos ?: 0)?.should_display != false }
            .sortedBy { it.pos }
        // Recently viewed names become SaleItemModels with a fixed placeholder image and color,
        // and every list-style holder shares them.
        val recentItems = ArrayList(recent.orEmpty().map { SaleItemModel(it.name ?: "", R.drawable.placeholder, "#EEEEEE") })
        dashboardRecyclerView.adapter = SectionAdapter(ctx, sections, recentItems)
    }

    /** Where a section's "view all" goes; null hides it. */
    private fun viewAllIntent(ctx: Context, item: DashboardItems): Intent? {
        val bundle = Bundle()
        bundle.putString(Constants.SECTION_NAME_LABEL, item.label)
        // Category and blog sections open their list screens. Featured, new and sale product
        // sections open ProductsActivity, which turns "sale_products" into on_sale=true and
        // "featured_products" into featured=true, while "new_products" adds no flag.
        return when {
            item.type == "category" -> Intent(ctx, CategoryListActivity::class.java).putExtra(Constants.DASHBOARD, bundle)
            item.type == "blog" -> Intent(ctx, BlogCategoryListActivity::class.java).putExtra("categories", bundle)
            item.name in listOf("featured_products", "new_products", "sale_products") -> {
                bundle.putString(Constants.TITLE, item.label)
                Intent(ctx, ProductsActivity::class.java).putExtra(Const.extra, bundle).putExtra(Constants.SECTION_NAME, item.name)
            }
            else -> null
        }
    }

    /**
     * Binds one row per visible section; sections never changes after construction, so a refresh
     * builds a new adapter.
     */
    private inner class SectionAdapter(val ctx: Context, val sections: List<DashboardItems>, val recent: ArrayList<SaleItemModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = sections.size

        /**
         * Unknown or missing styles fall back to the list section.
         */
        override fun getItemViewType(position: Int) = when (sections[position].style?.view_type) {
            "banner" -> Dashboard_Item_Type.BANNER_SECTION
            "product_2xn" -> Dashboard_Item_Type.NEWLY_ADDED_SECTION
            "product_1xn" -> Dashboard_Item_Type.SALE_ITEM_SECTION
            "your_cart" -> Dashboard_Item_Type.YOUR_CART_SECTION
            "recently_viewed" -> Dashboard_Item_Type.RECENTLY_VIEWD_SECTION
            else -> Dashboard_Item_Type.LIST_SECTION
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                Dashboard_Item_Type.BANNER_SECTION -> BannerSectionView(inflater.inflate(R.layout.dash_banner_section, parent, false))
                Dashboard_Item_Type.NEWLY_ADDED_SECTION -> NewlyAddedProductsView(inflater.inflate(R.layout.dash_newly_added_section, parent, false))
                Dashboard_Item_Type.SALE_ITEM_SECTION -> SaleItemView(inflater.inflate(R.layout.dash_sale_section, parent, false))
                Dashboard_Item_Type.YOUR_CART_SECTION -> YourCartView(inflater.inflate(R.layout.dash_horizontal_section, parent, false))
                else -> DashboardHorizontalRecyclerView(inflater.inflate(R.layout.dash_horizontal_section, parent, false), ctx, recent)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = sections[position]
            val products = item.value ?: ArrayList()
            holder.itemView.findViewById<TextView>(R.id.dashboardItemType).text = item.label
            // Sale rows keep their view-all button in their holder; other rows look it up by id.
            val viewAll = if (holder is SaleItemView) holder.viewAllSaleItem else holder.itemView.findViewById<TextView>(R.id.dashboardItemTypeBtn)
            val intent = viewAllIntent(ctx, item)
            viewAll.visibility = if (intent == null) View.GONE else View.VISIBLE
            // A gone button takes no clicks, and the button is gone exactly when the intent is
            // null.
            viewAll.setOnClickListener { startActivity(intent!!) }
            when (holder) {
                is BannerSectionView -> holder.bannerImage.setOnClickListener { openProduct(ctx, products[0].id) }
                is NewlyAddedProductsView -> {
                    holder.newlyAddedItemRecyclerView.layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
                    // Newly added products are reduced to id and name for the horizontal strip.
                    holder.newlyAddedItemRecyclerView.adapter = SectionListDataAdapter_NewlyAdded(ctx, ArrayList(products.map { NewlyModel(it.id, it.name) }))
                }
                is SaleItemView -> {
                    // Sale and cart sections both use the one-by-one vertical list.
                    holder.saleItemRecyclerView.layoutManager = LinearLayoutManager(ctx)
                    holder.saleItemRecyclerView.adapter = SectionListDataAdapter_CatOneByeOne(ctx, products)
                }
                is YourCartView -> {
                    holder.yourCartItemRecyclerView.layoutManager = LinearLayoutManager(ctx)
                    holder.yourCartItemRecyclerView.adapter = SectionListDataAdapter_CatOneByeOne(ctx, products)
                }
                is DashboardHorizontalRecyclerView -> bindList(holder, item, products)
            }
        }

        /**
         * Fills the generic list holder according to the section style.
         */
        private fun bindList(holder: DashboardHorizontalRecyclerView, item: DashboardItems, products: ArrayList<Product>) {
            val list = holder.dashboard_horizontal_RecyclerView
            val baseStyle = SharedPreference.getInstance().selectedStore?.theme?.base_style
            when (item.style?.view_type) {
                "recently_viewed" -> holder.bindData(SaleItemModel(item.label ?: "", 0, ""), Dashboard_Item_Type.RECENTLY_VIEWD_SECTION)
                "cate_2xn" -> {
                    list.layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
                    list.adapter = CategoryAdapter(products)
                }
                "blog_cat_2x2" -> {
                    list.layoutManager = GridLayoutManager(ctx, 2)
                    // Blog categories go in a two-column grid tinted with the store theme's header
                    // colors, or with empty strings when no theme is set.
                    list.adapter = SectionListDataAdapter_cate_2xn_Blogs(ctx, products, "1", 2, baseStyle?.header_primary_color ?: "", baseStyle?.header_secondary_color ?: "")
                }
                else -> {
                    list.layoutManager = LinearLayoutManager(ctx)
                    // The last row, "More", opens the all-pages screen.
                    val more = Product().apply { title = Title().apply { rendered = ctx.getString(R.string._more) } }
                    // products + more builds a new list, so each rebind adds a single More row and
                    // the section's own list does not grow.
                    list.adapter = SectionListDataAdapter_BottomMenu_list(ctx, ArrayList(products + more))
                }
            }
        }
    }

    /** Product category tiles: a tap opens the category's products. */
    private inner class CategoryAdapter(val categories: ArrayList<Product>) : RecyclerView.Adapter<CategorySectionView>() {
        override fun getItemCount() = categories.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            CategorySectionView(LayoutInflater.from(parent.context).inflate(R.layout.dash_category_tile, parent, false))

        override fun onBindViewHolder(holder: CategorySectionView, position: Int) {
            val category = categories[position]
            holder.itemView.findViewById<TextView>(R.id.categoryName).text = category.name
            holder.itemView.setOnClickListener {
                val bundle = Bundle()
                bundle.putString(Constants.TITLE, category.name)
                // A null id is sent as 0, which ProductsActivity treats as no category.
                bundle.putInt(Constants.CATEGORY_ID, category.id ?: 0)
                // The bundle goes under Const.extra with the category name as the screen title.
                startActivity(Intent(context, ProductsActivity::class.java).putExtra(Const.extra, bundle))
            }
        }
    }

    companion object {
        var clickInProgress: Boolean = false

        fun newInstance(): Fragment {
            return HomeFragment()
        }

        fun openProduct(context: Context, id: Int?) {
            // The id is sent as text under "var_id"; a null id becomes the text "null".
            context.startActivity(Intent(context, NewProductDetailsActivity::class.java).putExtra("var_id", id.toString()))
        }
    }
}
