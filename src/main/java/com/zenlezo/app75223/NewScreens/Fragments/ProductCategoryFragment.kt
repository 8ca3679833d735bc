/*
 * Shows a store's product categories as an expandable multi-level list, with a themed toolbar, a
 * search box, a cart badge, an optional banner ad and a breadcrumb trail. onViewCreated reads the
 * intent extras and picks a title, then calls initView, setMarker, getSubCategories and setUiColor
 * in that order; initView must run first because it binds the views and creates api and nc, which
 * the later calls use. getSubCategories reads a cached category list for categoryId from the Room
 * database and calls the category API only when that list is empty. SuccessCallBack parses the
 * response into subCategoriesArrayList, caches it under the same key and fills the adapter. Group
 * clicks track depth in innerlevel, level, paretnposition and childpositon, replace the adapter's
 * items with the clicked node's children and add breadcrumbs; the breadcrumb back listener resets
 * all of these to the top level.
 */
package com.zenlezo.app75223.NewScreens.Fragments

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.zenlezo.app75223.R
import com.zenlezo.app75223.CustomViews.AppTextViewMedium
import com.zenlezo.app75223.Home.activity.ErrorActivity
import com.zenlezo.app75223.Home.activity.ProductsActivity
import com.zenlezo.app75223.ModelClasses.DashboardModel.DashboardItems
import com.zenlezo.app75223.ModelClasses.GenericDrawer.Data
import com.zenlezo.app75223.ModelClasses.GenericFilter.CategoryListData
import com.zenlezo.app75223.ModelClasses.StoreModel.AppSettings
import com.zenlezo.app75223.ModelClasses.StoreModel.BaseStyle
import com.zenlezo.app75223.ModelClasses.StoreModel.StoreData
import com.zenlezo.app75223.ModelClasses.StoreModel.Theme
import com.zenlezo.app75223.NewScreens.SideMenuActivity
import com.zenlezo.app75223.RoomDatabase.AppDataBase
import com.zenlezo.app75223.Utils.Const
import com.zenlezo.app75223.Utils.Helper
import com.zenlezo.app75223.Utils.Network.API
import com.zenlezo.app75223.Utils.Network.NetworkCall
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.breadcrumbs.krumbsview.KrumbsView
import com.zenlezo.app75223.breadcrumbs.model.Krumb
import com.zenlezo.app75223.constants.Constants
import com.zenlezo.app75223.drawer.data.BaseItem
import com.zenlezo.app75223.drawer.data.CustomDataProvider
import com.zenlezo.app75223.drawer.views.LevelBeamView
import com.zenlezo.app75223.structure.ItemInfo
import com.zenlezo.app75223.structure.MultiLevelListAdapter
import com.zenlezo.app75223.structure.MultiLevelListView
import com.zenlezo.app75223.structure.NestType
import com.zenlezo.app75223.structure.OnItemClickListener

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements NetworkCall.MyNetworkCallBack, so getAPIB supplies the request builder for an api
 * type, and results come back through SuccessCallBack or ErrorCallBack.
 */
class ProductCategoryFragment : Fragment(), NetworkCall.MyNetworkCallBack {

    private var hamburger: LinearLayout? = null
    var multiLevelMenu: MultiLevelListView? = null
    var iv_back: ImageView? = null
    var iv_hamburger: ImageView? = null
    /**
     * Created in getSubCategories or setSubCategories and set to null in onDestroy. The click
     * listeners dereference it with !!, so it must be set before any list interaction.
     */
    private var listAdapter: ListAdapter? = null
    var title: String? = ""
    var text_toolbar: TextView? = null
    var ll_back: LinearLayout? = null
    var iv_cart: ImageView? = null
    var card_toolbar: CardView? = null
    var categoryId: String? = ""
    /**
     * Top-level category nodes, loaded either from the database cache or from the API response.
     * Every index path in onGroupItemClicked starts from this list.
     */
    private var subCategoriesArrayList = ArrayList<Data>()
    var progress_Bar: ProgressBar? = null
    private var api: API? = null
    /**
     * Counts group clicks since the last breadcrumb reset. The values 1, 2 and 3 decide how deep
     * the index path goes when onGroupItemClicked measures the clicked node's children.
     */
    var innerlevel = 0
    /**
     * The last group item clicked. The adapter gives the row equal to this object the callClr
     * background.
     */
    internal var clickedObject: Any? = null
    /**
     * Index in subCategoriesArrayList of the group clicked when innerlevel became 1.
     */
    var paretnposition = 0
    /**
     * Index within the parent's sub_categories of the group clicked when innerlevel became 2.
     */
    var childpositon = 0
    /**
     * 0 while the adapter shows the top-level list and 1 after the first drill-down. It selects
     * which branch in onGroupItemClicked rebuilds the list.
     */
    private var level = 0
    /**
     * Index used by the first drill-down; the breadcrumb listener resets it to 0 together with
     * level.
     */
    private var levelposition = 0
    /**
     * Assigned in initView; getSubCategories calls it, so initView must run first.
     */
    internal lateinit var nc: NetworkCall
    var cartMarker: TextView? = null
    var cartLay: FrameLayout? = null
    /**
     * Set in getAPIB and copied into Crashlytics keys when a category entry fails to parse.
     */
    private var request: String = ""
    /**
     * Holds the api type string of the last built request, for the same Crashlytics report.
     */
    private var requestUrl: String = ""
    private var subCategory: Data? = null
    private var baseStyle: BaseStyle? = null
    internal var b: Bundle? = null
    private var sectionNameLabel: String? = ""
    /**
     * Intent extra stored under Constants.DASHBOARD; it supplies the section label and the
     * "iv_back" flag.
     */
    internal var dashboardBundle: Bundle? = null
    /**
     * When this equals "yes", initView shows the back button and decides cart visibility only from
     * the login setting.
     */
    private var bundleValue: String? = ""
    /**
     * Filled from the database only when no section label was passed; used to pick the title.
     */
    private var dashboardItemsArrayList = ArrayList<DashboardItems>()
    lateinit var mAdView: AdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * The layout is inflated without attaching it to the container; all later lookups go through
     * requireView, so they need this view to exist.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.category_list_activity,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The completion callback is empty, so the banner loads below do not wait for
        // initialisation to finish.
        MobileAds.initialize(context) { initializationStatus -> }
        //BANNERS ADS
        try {
            // Any null along this chain throws from !!. The catch below prints the error and the
            // page continues without an ad.
            if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization != null) {
                // Ads are placed only when the category-page toggle equals 1.
                if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_toggle == 1) {

                    // Only the first entry of product_categories_page_ads is read. Its ad_position
                    // picks the container: "top" uses adViewTop, "bottom" uses adViewBottom, and
                    // any other value adds no banner.
                    if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_ads!!.get(
                            0
                        ).ad_position == "top"
                    ) {
                        // A new banner view is created on each call, and its size and unit id are
                        // set before it is added to the layout and loaded.
                        val adView = AdView(context)
                        adView.setAdSize(AdSize.BANNER)
                        adView.setAdUnitId(
                            SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_ads!!.get(
                                0
                            ).ad_unit_id
                        )
                        view.findViewById<RelativeLayout>(R.id.adViewTop)
                            .addView(adView)


                        // A plain request with no targeting extras.
                        val adRequest = AdRequest.Builder().build()
                        adView.loadAd(adRequest)
                    } else if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_ads!!.get(
                            0
                        ).ad_position == "bottom"
                    ) {
                        val adView = AdView(context)
                        adView.setAdSize(AdSize.BANNER)
                        adView.setAdUnitId(
                            SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.product_categories_page_ads!!.get(
                                0
                            ).ad_unit_id
                        )
                        view.findViewById<RelativeLayout>(R.id.adViewBottom)
                            .addView(adView)
                        val adRequest = AdRequest.Builder().build()
                        adView.loadAd(adRequest)
                    }
                }
            }

        } catch (e: Exception) {
            // Ad failures are only printed, so category loading below still runs.
            e.printStackTrace()
        }
        //END BANNERS ADS

        // get data from intent
        val bundleExtra = requireActivity().intent.getBundleExtra("extra")
        // categoryId comes from the "extra" bundle as a String. If the bundle is missing,
        // categoryId keeps its initial value; getSubCategories falls back to key 0 whenever the
        // value is not a number.
        if (bundleExtra != null) {
            categoryId = bundleExtra.getString(Constants.CATEGORY_ID)
        }
        dashboardBundle = requireActivity().intent.getBundleExtra(Constants.DASHBOARD)
        if (dashboardBundle != null) {
            // The section label, when present and non-empty, becomes the toolbar title.
            sectionNameLabel = dashboardBundle!!.getString(Constants.SECTION_NAME_LABEL)
            // Reads the "iv_back" flag from the dashboard bundle; initView compares it with "yes".
            bundleValue = dashboardBundle!!.getString("iv_back")
        }
        if (!sectionNameLabel.isNullOrEmpty())
            title = sectionNameLabel
        else {
            // Runs the dashboard query off the main thread, but join then blocks until the query
            // finishes, so title is settled before initView uses it. Any exception leaves the list
            // empty and the title unchanged.
            val thread = Thread(Runnable {
                try {
                    dashboardItemsArrayList =
                        AppDataBase.getAppDatabase(requireContext()).dashboardItemsDao()
                            .getDashboardArrayList() as ArrayList<DashboardItems>
                } catch (e: Exception) {
                }
            })
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            // The loop keeps overwriting title, so the last item with view_type "cate_2xn" wins.
            // An item with a null style throws from !!.
            for (dashboardItems in dashboardItemsArrayList) {
                if (dashboardItems.style!!.view_type == "cate_2xn")
                    title = dashboardItems.label
            }
        }
        // init view
        initView(requireView())
        // initView has already bound the cart views, which setMarker looks up again here.
        // getSubCategories needs nc and multiLevelMenu from initView, and setUiColor needs the
        // toolbar views and the title.
        setMarker(requireView())
        getSubCategories()
        setUiColor()

        /**
         * Bread Crumbs previous item listener
         */
        requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
            .setOnPreviousItemClickListener {
                // Whichever crumb is tapped, the list goes back to the top level: the last crumb
                // is popped, level, levelposition and innerlevel are reset, the full list is
                // reloaded, and the breadcrumb bar is cleared and hidden.
                requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeLastItem()
                level = 0
                levelposition = 0
                listAdapter!!.setDataItems(CustomDataProvider.getSubcategoriesForListing(context, subCategoriesArrayList))
                requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).visibility =
                    View.GONE
                innerlevel = 0
                requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeAllItems()

            }
    }

    private fun setUiColor() {
        // Falls back to a default StoreData and Theme when no store is selected. Color.parseColor
        // throws on text it can't parse, so Helper.colorcodeverify must return a valid colour
        // string for every call below.
        baseStyle =
            (SharedPreference.getInstance().selectedStore ?: StoreData()).theme?.base_style
                ?: Theme().base_style

        if (baseStyle != null) {
            val searchDrawable =
                requireView().findViewById<ImageView>(R.id.search).drawable
            // The header secondary colour tints the search, cart, hamburger and back icons and
            // both title texts; the header primary colour paints the toolbar, the card and the
            // hamburger background.
            searchDrawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            val cartDrawable =
                requireView().findViewById<ImageView>(R.id.cart).drawable
            cartDrawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            requireView().findViewById<AppTextViewMedium>(R.id.toolbar_title).text = title
            requireView().findViewById<AppTextViewMedium>(R.id.toolbar_title)
                .setTextColor(
                    Color.parseColor(
                        Helper.colorcodeverify(
                            baseStyle?.header_secondary_color
                        )
                    )
                )
            // text_toolbar was bound in initView, so setUiColor must run after it.
            text_toolbar!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            requireView().findViewById<Toolbar>(R.id.toolbar)
                .setBackgroundColor(
                    Color.parseColor(
                        Helper.colorcodeverify(
                            baseStyle?.header_primary_color
                        )
                    )
                )
            card_toolbar!!.setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_primary_color
                    )
                )
            )
            text_toolbar!!.text = title
            hamburger!!.setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_primary_color
                    )
                )
            )
            iv_hamburger!!.drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle!!.header_secondary_color
                    )
                )
            )
            // SRC_IN keeps the icon's shape and replaces its pixels with the colour.
            iv_back!!.setColorFilter(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                ), PorterDuff.Mode.SRC_IN
            )

        }
    }

    /**
     * get subcategories Call
     */
    private fun getSubCategories() {
        // get category data from database if available then set on adapter else call api
        var categoryListData: CategoryListData? = CategoryListData()
        // The database read runs on its own thread and join blocks until it finishes. The cache
        // key is categoryId as an Int, or 0 when it is not a number. This is the same key
        // SuccessCallBack writes, so a second visit reads the cache.
        try {
            val thread = Thread(Runnable {
                categoryListData = AppDataBase.getAppDatabase(context as Activity)
                    .categorylist().getCategorydata(categoryId?.toIntOrNull() ?: 0)
            })
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
        }

        // A null result or null data leaves the list empty, which sends the code down the API path
        // below.
        categoryListData?.let { subCategoriesArrayList = it.data ?: ArrayList() }

        if (subCategoriesArrayList.isEmpty()) {
            // The progress bar stays visible until SuccessCallBack or ErrorCallBack hides it.
            // getAPIB builds the actual request for this api type.
            nc.NetworkAPICall(
                api!!.API_GET_PRODUCT_CATEGORIES,
                false,
                Const.POST,
                JsonObject()
            )
        } else {
            // Cache hit: no network call. The adapter is set up the same way as in
            // setSubCategories.
            progress_Bar!!.visibility = View.GONE
            // categories
            listAdapter = ListAdapter()
            multiLevelMenu!!.setAdapter(listAdapter)
            multiLevelMenu!!.setOnItemClickListener(mOnItemClickListener)
            listAdapter!!.setDataItems(CustomDataProvider.getSubcategoriesForListing(context, subCategoriesArrayList))
        }
    }

    override fun onResume() {
        super.onResume()

        // Refreshes the cart count each time the user comes back to the screen.
        setMarker(requireView())
        // Simulates a tap on closeSearch so the search box is collapsed and the keyboard hidden on
        // resume.
        requireView().findViewById<ImageView>(R.id.closeSearch).performClick()
    }

    private fun setMarker(v: View) {
        cartMarker = v.findViewById(R.id.cartMarker)
        cartLay = v.findViewById(R.id.cartLay)
        // When the cart list is null, the badge keeps its current state.
        if (SharedPreference.getInstance().cartProductsArrayList != null) {
            val size = SharedPreference.getInstance().cartProductsArrayList.size
            if (size > 0) {
                cartMarker!!.visibility = View.VISIBLE
                // For example, three cart products show the text "3". A count of 0 hides the
                // badge.
                cartMarker!!.text = "" + size
            } else {
                cartMarker!!.visibility = View.GONE
            }
        }
    }

    /**
     * init view and bind with xml
     */
    private fun initView(v: View) {
        cartMarker = v.findViewById(R.id.cartMarker)
        cartLay = v.findViewById(R.id.cartLay)
        card_toolbar = v.findViewById(R.id.card_toolbar)
        progress_Bar = v.findViewById(R.id.progressBar)
        iv_back = v.findViewById(R.id.iv_back)
        ll_back = v.findViewById(R.id.ll_back)
        iv_cart = v.findViewById(R.id.iv_cart)
        multiLevelMenu = v.findViewById(R.id.multiLevelListView)
        text_toolbar = v.findViewById(R.id.text_toolbar)
        hamburger = v.findViewById(R.id.hamburger)
        iv_hamburger = v.findViewById(R.id.iv_hamburger)
        // Uses the title chosen in onViewCreated; setUiColor sets it again later.
        text_toolbar!!.text = title
        // This icon is always hidden. The cart entry point that stays active is R.id.cart, wired
        // further down.
        iv_cart!!.visibility = View.GONE


        // The back icon finishes the host activity instead of popping a fragment.
        iv_back!!.setOnClickListener { (context as Activity).finish() }
        // Opened with "yes": the back button is shown. The cart is shown only when
        // disable_login_signup_module is 0, or is missing, because the elvis operator turns null
        // into 0 before the comparison.
        if (bundleValue.equals("yes")) {
            ll_back!!.visibility = View.VISIBLE
            if (((SharedPreference.getInstance().selectedStore
                    ?: StoreData()).theme?.app_settings
                    ?: AppSettings()).general_settings?.disable_login_signup_module
                    ?: 0 == 0
            ) {
                cartLay!!.visibility = View.VISIBLE
            } else {
                cartLay!!.visibility = View.GONE
            }
        } else {
            // The hamburger is shown only when menu_type is neither null nor empty.
            if (SharedPreference.getInstance().selectedStore?.theme?.app_settings?.menu?.menu_type != null && SharedPreference.getInstance().selectedStore?.theme?.app_settings?.menu?.menu_type != "") {
                hamburger!!.visibility = View.VISIBLE
            } else {
                hamburger!!.visibility = View.GONE
            }

            try {
                // A bottom-menu item whose item_type contains "cart" and whose status is 1 hides
                // the cart icon; any other status falls back to the login rule. With no such item,
                // cartLay keeps its layout default. A null link in the chain throws, and the catch
                // applies the login rule.
                for (item in SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!) {
                    if (item.item_type?.contains("cart") == true) {
                        if (item.status == 1) {
                            cartLay!!.visibility = View.GONE
                        } else {
                            if (((SharedPreference.getInstance().selectedStore
                                    ?: StoreData()).theme?.app_settings
                                    ?: AppSettings()).general_settings?.disable_login_signup_module
                                    ?: 0 == 0
                            ) {
                                cartLay!!.visibility = View.VISIBLE
                            } else {
                                cartLay!!.visibility = View.GONE
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                if (((SharedPreference.getInstance().selectedStore
                        ?: StoreData()).theme?.app_settings
                        ?: AppSettings()).general_settings?.disable_login_signup_module
                        ?: 0 == 0
                ) {
                    cartLay!!.visibility = View.VISIBLE
                } else {
                    cartLay!!.visibility = View.GONE
                }
            }



            // On this path the back button is always hidden.
            ll_back!!.visibility = View.GONE
        }
        // ACTION_DOWN finishes the host activity right away. The event is still passed to the
        // view's own onTouchEvent, and the listener returns true when the view is null.
        ll_back!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    (context as Activity).finish()
                }
                return v?.onTouchEvent(event) ?: true
            }
        })
        // Opens the side menu as a separate activity.
        hamburger!!.setOnClickListener { startActivity(Intent(context, SideMenuActivity::class.java)) }
        api = API.getInstance()
        // Built here so that getSubCategories, which runs after initView, can use nc.
        nc = NetworkCall(this, context as Activity)
        requireView().findViewById<AppTextViewMedium>(R.id.toolbar_title).text = title

        multiLevelMenu!!.setAlwaysExpanded(false)
        multiLevelMenu!!.setNestType(NestType.MULTIPLE)

        // Opens the cart with "iv_back" set to "yes" inside an "extra" bundle.
        requireView().findViewById<ImageView>(R.id.cart).setOnClickListener {
            val intent = Intent(context, CartReplacementActivity::class.java)
            val extra = Bundle()
            extra.putString("iv_back", "yes")
            intent.putExtra("extra", extra)
            startActivity(intent)
        }
        // Search replaces the toolbar row with the search field, focuses it and opens the
        // keyboard; closeSearch reverses each step.
        requireView().findViewById<ImageView>(R.id.search).setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.mainToolLay).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.searchEditTextLay).visibility =
                View.VISIBLE
            requireView().findViewById<EditText>(R.id.searchEditText).requestFocus()
            Helper.showKeyboard(context as Activity)
        }
        requireView().findViewById<ImageView>(R.id.closeSearch).setOnClickListener {
            Helper.closeKeyboard(context as Activity)
            requireView().findViewById<LinearLayout>(R.id.searchEditTextLay).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.mainToolLay).visibility = View.VISIBLE

        }
        // Only the IME search action is consumed. Any other action returns false, so the default
        // handling still runs.
        requireView().findViewById<EditText>(R.id.searchEditText).setOnEditorActionListener(
            TextView.OnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch()
                    return@OnEditorActionListener true
                }
                false
            })

    }

    /**
     * Performing Search Action over Edit Text
     */
    private fun performSearch() {
        // The trim removes every character up to and including a space, so control characters go
        // too. For example, "  shoes " becomes "shoes"; blank input does nothing.
        if (requireView().findViewById<EditText>(R.id.searchEditText).text.toString()
                .trim { it <= ' ' } != ""
        ) {
            // The trimmed text is passed as "searchKeyword" to ProductsActivity.
            val intent = Intent(context, ProductsActivity::class.java)
            intent.putExtra(
                "searchKeyword",
                requireView().findViewById<EditText>(R.id.searchEditText).text.toString()
                    .trim { it <= ' ' })
            Helper.closeKeyboard(context as Activity)
            startActivity(intent)
        }
    }


    /**
     * Drops the adapter reference when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        listAdapter = null
    }

    /**
     * multi level list view listener
     */
    private val mOnItemClickListener = object : OnItemClickListener {
        // Leaf click: showItemDescription opens the product list when the node has no sub
        // categories.
        override fun onItemClicked(
            parent: MultiLevelListView,
            view: View,
            item: Any,
            itemInfo: ItemInfo
        ) {
            showItemDescription(item, itemInfo)
            Helper.closeKeyboard(context as Activity)
        }

        // Group click. Every click raises innerlevel, whether it expands or collapses the group,
        // and the path recorded in paretnposition and childpositon is used to count the clicked
        // node's children.
        override fun onGroupItemClicked(
            parent: MultiLevelListView,
            view: View,
            item: Any,
            itemInfo: ItemInfo
        ) {
            clickedObject = item
            // Stays 0 when innerlevel is beyond 3, so deeper clicks never rebuild the adapter.
            var length = 0

            innerlevel = innerlevel.plus(1)
            if (innerlevel == 1) {
                paretnposition = itemInfo.idxInLevel
                // Example: a first click on top-level item 2 sets paretnposition to 2 and length
                // to the size of subCategoriesArrayList[2].sub_categories.
                length =
                    subCategoriesArrayList.get(itemInfo.idxInLevel).sub_categories!!.size

            } else if (innerlevel == 2) {
                // Example: a second click on item 1 sets childpositon to 1 and counts the children
                // of subCategoriesArrayList[paretnposition].sub_categories[1].
                childpositon = itemInfo.idxInLevel
                length =
                    subCategoriesArrayList.get(paretnposition).sub_categories!!.get(itemInfo.idxInLevel).sub_categories!!.size

            } else if (innerlevel == 3) {
                // The third level is indexed through both stored positions plus the clicked index.
                length =
                    subCategoriesArrayList.get(paretnposition).sub_categories!!.get(childpositon).sub_categories!!.get(itemInfo.idxInLevel).sub_categories!!.size

            }
            // First drill-down: the list is replaced by the children of
            // subCategoriesArrayList[idxInLevel], and level becomes 1. This branch cannot run
            // again until the breadcrumb listener resets level.
            if (length > 0 && level == 0) {
                listAdapter!!.setDataItems(
                    CustomDataProvider.getSubcategoriesForListing(
                        context,
                        subCategoriesArrayList.get(
                            itemInfo.idxInLevel
                        ).sub_categories
                    )
                )
                level = level.plus(1)
                levelposition = itemInfo.idxInLevel

            } else if (length > 0 && level == 1) {
                // At level 1 the adapter is replaced by the clicked item's children, found along
                // the path taken. Any failure is swallowed and the current list stays.
                try {
                    // With innerlevel 3 the grandchild path through childpositon is used;
                    // otherwise the children come from paretnposition's sub_categories at the
                    // clicked index.
                    listAdapter!!.setDataItems(
                        CustomDataProvider.getSubcategoriesForListing(
                            context, if (innerlevel == 3) subCategoriesArrayList.get(paretnposition).sub_categories!!.get(childpositon).sub_categories!!.get(
                                itemInfo.idxInLevel
                            ).sub_categories else subCategoriesArrayList.get(paretnposition).sub_categories!!.get(
                                itemInfo.idxInLevel
                            ).sub_categories
                        )
                    )
                } catch (e: Exception) {
                }
            }

            // Does nothing for a node with a non-empty sub_categories list, so it only navigates
            // when the group has no children.
            showItemDescription(item, itemInfo)

            /**
             * Bread Crumbs item adding
             */
            addbreadcrumbs(item, itemInfo)

            Helper.closeKeyboard(context as Activity)
            // Simulates a tap on closeSearch so a list click also collapses the search box.
            requireView().findViewById<ImageView>(R.id.closeSearch).performClick()
        }

    }


    /**
     * Shows the breadcrumb bar on every call, but adds a crumb only when the clicked group is now
     * expanded and its BaseItem carries sub-category data.
     */
    fun addbreadcrumbs(`object`: Any, itemInfo: ItemInfo) {
        requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).visibility =
            View.VISIBLE
        if (itemInfo.isExpanded) {
            val item = `object` as BaseItem
            if (item.getData_subCat() != null) {
                // Crumbs are added only while the bar holds at most 20 items.
                if (requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).size < 0) {
                } else if (requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).size <= 20) {
                    // A null item name throws here.
                    val itemName = item.name!!
                    // The two branches differ only in styling. With at most one crumb, the
                    // previous-item text colour is set; with more, the separator tint is set. Both
                    // branches then add the same crumb.
                    if (requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).items == null || requireView().findViewById<KrumbsView>(
                            R.id.vDefaultBreadcrumbs
                        ).items.isEmpty() || (requireView().findViewById<KrumbsView>(
                            R.id.vDefaultBreadcrumbs
                        ).items.size <= 1)
                    ) {
                        val mKrumbsView =
                            requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
                        // The font is loaded by asset path, so the file must exist under
                        // assets/fonts.
                        mKrumbsView.setTypeface("fonts/Poppins-Light.ttf")
                        mKrumbsView.setSeparatorIcon(R.drawable.ic_forwardsvg)
                        mKrumbsView.setPreviousItemTextColor(ContextCompat.getColor(requireContext(), R.color.breadcrumbcolor));
                        val krumb = Krumb(itemName)
                        requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
                            .addItem(krumb)
                    } else if (requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).items.size > 1) {
                        val mKrumbsView =
                            requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
                        mKrumbsView.setTypeface("fonts/Poppins-Light.ttf")
                        mKrumbsView.setSeparatorTintColor(ContextCompat.getColor(requireContext(), R.color.breadcrumbcolor))
                        mKrumbsView.setSeparatorIcon(R.drawable.ic_forwardsvg)
                        val krumb = Krumb(itemName)
                        requireView().findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
                            .addItem(krumb)
                    }
                }
            }
        }
    }


    /**
     * multi level listview adapter class
     */
    private inner class ListAdapter : MultiLevelListAdapter() {

        /**
         * Both this method and isExpandable cast to BaseItem, so every data item given to the
         * adapter must be a BaseItem.
         */
        override fun getSubObjects(`object`: Any): List<*> {
            return CustomDataProvider.getSubItems(`object` as BaseItem)
        }

        override fun isExpandable(`object`: Any): Boolean {

            return CustomDataProvider.isExpandable(`object` as BaseItem)
        }


        /**
         * Builds or reuses a row. Base colours are applied first, then overridden by level, then
         * by whether the row is expandable.
         */
        override fun getViewForObject(
            `object`: Any,
            convertView: View?,
            itemInfo: ItemInfo
        ): View {
            var holder: ViewHolder
            var view: View
            // A new row is inflated with no parent, and its views are cached in a ViewHolder
            // stored in the tag. Recycled rows read the holder back from the tag.
            if (convertView == null) {
                holder = ViewHolder()
                view = LayoutInflater.from(context).inflate(R.layout.category_list_item, null)
                holder.nameView = view.findViewById(R.id.dataItemName)
                holder.arrowView = view.findViewById(R.id.dataItemArrow)
                holder.imageView = view.findViewById(R.id.dataItemImage)
                holder.mainLay = view.findViewById(R.id.mainLay)
                holder.underlineLay = view.findViewById(R.id.underLinelay)
                // Defaults for a fresh row; the level branches below set visibility again for
                // levels 0 to 5.
                holder.underlineLay!!.visibility = View.GONE
                holder.mainLay!!.visibility = View.VISIBLE
                holder.dynamicMargin = view.findViewById(R.id.dynamicMargin)
                holder.parentLayout = view.findViewById(R.id.parentLayout)
                view.tag = holder
            } else {
                view = convertView
                holder = view.tag as ViewHolder
            }

            // The label is the first destructured component of the BaseItem.
            val (name) = `object` as BaseItem
            holder.nameView!!.text = name
            holder.nameView!!.setTextColor(
                ContextCompat.getColor(
                    context as Activity,
                    R.color.innerSecondaryTxtColor
                )
            )
            view.setBackgroundResource(R.color.innerPrimaryTxtColor)
            // Top level: named rows are matched by exact text. "MY ACCOUNT" and "MY ORDERS" are
            // hidden for guests and otherwise shown with an icon; "ABOUT US", "SHARE APP", "BLOG"
            // and "LOGIN/REGISTER" are always hidden; all other rows are indented.
            if (itemInfo.level == 0) {

                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        context as Activity,
                        R.color.appThemeColor
                    )
                )
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                if (itemInfo.level == 0 && `object`.name == "MY ACCOUNT") {
                    // The guest check reads Constants.IS_GUEST, with false when it is absent.
                    if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST, false)) {
                        holder.mainLay!!.visibility = View.GONE
                        holder.underlineLay!!.visibility = View.GONE
                        holder.imageView!!.background = null
                    } else {
                        holder.mainLay!!.visibility = View.VISIBLE
                        holder.underlineLay!!.visibility = View.GONE
                        holder.imageView!!.background = ContextCompat.getDrawable(
                            context as Activity,
                            R.drawable.account
                        )
                    }
                } else if (itemInfo.level == 0 && `object`.name == "MY ORDERS") {
                    if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST, false)) {
                        holder.mainLay!!.visibility = View.GONE
                        holder.underlineLay!!.visibility = View.GONE
                        holder.imageView!!.background = null
                    } else {
                        holder.mainLay!!.visibility = View.VISIBLE
                        holder.underlineLay!!.visibility = View.GONE
                        holder.imageView!!.background = ContextCompat.getDrawable(
                            context as Activity,
                            R.drawable.order
                        )
                    }

                } else if (itemInfo.level == 0 && `object`.name == "ABOUT US") {
                    holder.mainLay!!.visibility = View.GONE
                    holder.underlineLay!!.visibility = View.GONE
                    holder.imageView!!.background = null

                } else if (itemInfo.level == 0 && `object`.name == "SHARE APP") {
                    holder.mainLay!!.visibility = View.GONE
                    holder.underlineLay!!.visibility = View.GONE
                    holder.imageView!!.background = null

                } else if (itemInfo.level == 0 && `object`.name == "BLOG") {
                    holder.mainLay!!.visibility = View.GONE
                    holder.underlineLay!!.visibility = View.GONE
                    holder.imageView!!.background = null

                } else if (itemInfo.level == 0 && `object`.name == "LOGIN/REGISTER") {
                    if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST, false)) {
                        holder.mainLay!!.visibility = View.GONE
                        holder.underlineLay!!.visibility = View.GONE
                        holder.imageView!!.background = null
                    } else {
                        holder.mainLay!!.visibility = View.GONE
                        holder.underlineLay!!.visibility = View.GONE
                        holder.imageView!!.background = null
                    }
                } else if (itemInfo.level == 0) {
                    // (0 + 1) * 10 scaled by density: 20 px at density 2.0.
                    var dynamicMargin = ((itemInfo.level + 1) * 10 * resources.displayMetrics.density).toInt()
                    val dynamicLayoutParams =
                        holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                    dynamicLayoutParams.setMargins(dynamicMargin, 0, 0, 0)
                    dynamicLayoutParams.marginStart = dynamicMargin
                    holder.dynamicMargin!!.layoutParams = dynamicLayoutParams
                    holder.nameView!!.setTextColor(
                        ContextCompat.getColor(
                            context as Activity,
                            R.color.innerSecondaryTxtColor
                        )
                    )
                    holder.imageView!!.background = null
                    holder.mainLay!!.visibility = View.VISIBLE
                    holder.underlineLay!!.visibility = View.GONE
                }
            } else if (itemInfo.level == 1) {
                // At level 1, (1 + 1) * 15 = 30 is scaled by density for the left and start margins
                // (60 px at density 2.0).
                var dynamicMarginFirstLevel = ((itemInfo.level + 1) * 15)
                var dynamicMarginFirstLevelFinal =
                    (dynamicMarginFirstLevel * resources.displayMetrics.density).toInt()
                val dynamicLayoutParams =
                    holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                dynamicLayoutParams.setMargins(dynamicMarginFirstLevelFinal, 0, 0, 0)
                dynamicLayoutParams.marginStart = dynamicMarginFirstLevelFinal
                holder.dynamicMargin!!.layoutParams = dynamicLayoutParams
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        context as Activity,
                        R.color.appThemeColor
                    )
                )
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)

                holder.imageView!!.background = ContextCompat.getDrawable(
                    context as Activity,
                    R.drawable.hyphen
                )
            } else if (itemInfo.level == 2) {
                // (2 + 1) * 15 = 45, passed to setMargins as is, without density scaling.
                var dynamicMarginSecondLevel = ((itemInfo.level + 1) * 15)
                val dynamicLayoutParams =
                    holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                dynamicLayoutParams.setMargins(dynamicMarginSecondLevel, 0, 0, 0)
                dynamicLayoutParams.marginStart = dynamicMarginSecondLevel
                holder.dynamicMargin!!.layoutParams = dynamicLayoutParams
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        context as Activity,
                        R.color.appThemeColor
                    )
                )
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)

                holder.imageView!!.background = ContextCompat.getDrawable(
                    context as Activity,
                    R.drawable.hyphen
                )
            } else if (itemInfo.level == 3) {
                // Same rule as level 2: (3 + 1) * 15 = 60. Levels 4 and 5 below give 75 and 90.
                var dynamicMarginSecondLevel = ((itemInfo.level + 1) * 15)
                val dynamicLayoutParams =
                    holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                dynamicLayoutParams.setMargins(dynamicMarginSecondLevel, 0, 0, 0)
                dynamicLayoutParams.marginStart = dynamicMarginSecondLevel
                holder.dynamicMargin!!.layoutParams = dynamicLayoutParams
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        context as Activity,
                        R.color.appThemeColor
                    )
                )
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable(
                    context as Activity,
                    R.drawable.hyphen
                )
            } else if (itemInfo.level == 4) {
                var dynamicMarginSecondLevel = ((itemInfo.level + 1) * 15)
                val dynamicLayoutParams =
                    holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                dynamicLayoutParams.setMargins(dynamicMarginSecondLevel, 0, 0, 0)
                dynamicLayoutParams.marginStart = dynamicMarginSecondLevel
                holder.dynamicMargin!!.layoutParams = dynamicLayoutParams
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        context as Activity,
                        R.color.appThemeColor
                    )
                )
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable(
                    context as Activity,
                    R.drawable.hyphen
                )
            } else if (itemInfo.level == 5) {
                var dynamicMarginSecondLevel = ((itemInfo.level + 1) * 15)
                val dynamicLayoutParams =
                    holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                dynamicLayoutParams.setMargins(dynamicMarginSecondLevel, 0, 0, 0)
                dynamicLayoutParams.marginStart = dynamicMarginSecondLevel
                holder.dynamicMargin!!.layoutParams = dynamicLayoutParams
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        context as Activity,
                        R.color.appThemeColor
                    )
                )
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable(
                    context as Activity,
                    R.drawable.hyphen
                )
            }
            // Expandable rows use the secondary text colour and show an arrow; the clicked group
            // also gets the callClr background. Non-expandable rows hide the arrow and are
            // coloured by level.
            if (itemInfo.isExpandable) {

                // Compared with ==, so the highlight follows equals on the stored item.
                if (clickedObject != null && clickedObject == `object`) {
                    view.setBackgroundResource(R.color.callClr)
                }
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        context as Activity,
                        R.color.innerSecondaryTxtColor
                    )
                )

                holder.arrowView!!.visibility = View.VISIBLE
                // The down arrow shows for expanded groups and the right chevron for collapsed
                // ones.
                holder.arrowView!!.setImageResource(if (itemInfo.isExpanded) R.drawable.downnn else R.drawable.ic_chevron_right_black_24dp)
            } else {
                if (itemInfo.level == 0) {
                    holder.nameView!!.setTextColor(
                        ContextCompat.getColor(
                            context as Activity,
                            R.color.innerSecondaryTxtColor
                        )
                    )
                } else {
                    holder.nameView!!.setTextColor(
                        ContextCompat.getColor(
                            context as Activity,
                            R.color.appThemeColor
                        )
                    )
                }
                holder.arrowView!!.visibility = View.GONE
            }

            return view
        }

        /**
         * Holds the view lookups made once per inflated row, so recycled rows skip findViewById.
         */
        private inner class ViewHolder {
            var imageView: ImageView? = null
            var arrowView: ImageView? = null
            var infoView: TextView? = null
            var dynamicMargin: TextView? = null
            var levelBeamView: LevelBeamView? = null
            var nameView: TextView? = null
            var parentLayout: LinearLayout? = null
            var mainLay: RelativeLayout? = null
            var underlineLay: LinearLayout? = null

        }
    }



    /**
     * Opens ProductsActivity only for a node whose sub_categories list is empty, passing its title
     * and integer category id in an "extra" bundle. A null data or null sub_categories throws from
     * !! before the try.
     */
    private fun showItemDescription(`object`: Any, itemInfo: ItemInfo) {
        val intent: Intent
        intent = Intent(context, ProductsActivity::class.java)
        val bundle = Bundle()
        `object` as BaseItem
        val data: Data = `object`.getData_subCat()!!
        if (data.sub_categories!!.size == 0) {
            try {
                // Example: id 42 becomes "42" and then 42. A null id or text that is not an
                // integer throws, and the catch sends the same title with category id 0.
                val category_id = `object`.getData_subCat()!!.id!!.toString()
                bundle.putString((Constants.TITLE), `object`.getData_subCat()!!.title)
                bundle.putInt(Constants.CATEGORY_ID, category_id.toInt())
                intent.putExtra("extra", bundle)
                startActivity(intent)
            } catch (e: Exception) {

                bundle.putString((Constants.TITLE), `object`.getData_subCat()!!.title)
                bundle.putInt(Constants.CATEGORY_ID, 0)

                intent.putExtra("extra", bundle)
                startActivity(intent)
            }
        }
    }

    /**
     * Success Callback
     */
    @Throws(JSONException::class)
    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {

        // Only API_GET_PRODUCT_CATEGORIES is handled. Items are parsed from jsonArray, not
        // jsonstring.
        val gson = Helper.getGson(Data::class.java)
        when (apitype) {
            api!!.API_GET_PRODUCT_CATEGORIES -> {
                // Replaces any previous list, so each successful response starts from empty.
                subCategoriesArrayList = ArrayList()
                for (i in 0 until jsonArray.length()) {
                    try {
                        subCategory = gson.fromJson(jsonArray.get(i).toString(), Data::class.java)
                        subCategoriesArrayList.add(subCategory!!)
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        e.printStackTrace()

                        // On the first parse failure, the request, the url and the reason are
                        // recorded, the error screen is opened, and the method returns without
                        // caching or filling the adapter.
                        Crashlytics.setString("requestUrl", requestUrl)
                        Crashlytics.setString("request", request)
                        Crashlytics.setString(
                            "reason",
                            e.message + "---->" + e.cause
                        )
                        Crashlytics.logException(e)
                        startErrorActivity()
                        return
                    }

                }
                // Cached under categoryId as an Int, or 0 when it is not a number, which is the
                // key getSubCategories reads.
                val categoryListData = CategoryListData()
                categoryListData.id = categoryId?.toIntOrNull() ?: 0
                categoryListData.data = subCategoriesArrayList

                // The insert runs on its own thread and join blocks until it finishes, before the
                // list is shown.
                val thread = Thread(Runnable {
                    AppDataBase.getAppDatabase(context as Activity).categorylist()
                        .insert(categoryListData)
                })
                thread.start()
                try {
                    thread.join()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                // The adapter is filled only after the cache write has completed.
                progress_Bar!!.visibility = View.GONE
                setSubCategories()
            }
        }
    }

    /**
     * Hides the spinner and shows the error text as a toast; the list stays empty.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        progress_Bar!!.visibility = View.GONE
        Toast.makeText(context, jsonstring, Toast.LENGTH_SHORT).show()
    }

    /**
     * For the category api, builds a GET with the query parameter "category" set to categoryId and
     * a 15000 ms timeout. The JSON object with "type" and "category_id" is only logged and kept in
     * request for error reports; it is not attached to the builder.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        when (apitype) {
            api!!.API_GET_PRODUCT_CATEGORIES -> {
                val jsonObject = JsonObject()
                jsonObject.addProperty("type", "subcategories")
                jsonObject.addProperty("category_id", categoryId)
                request = jsonObject.toString()
                requestUrl = apitype
                Log.e("REQUEST", jsonObject.toString())
                return Ion.with(this).load(
                    Const.GET,
                    api!!.API_GET_PRODUCT_CATEGORIES
                ).addQuery("category", categoryId).setTimeout(15000)
            }
        }
        // Unhandled api types get no builder.
        return null
    }


    /**
     * The error screen is started before the host activity finishes, so the user lands on it.
     */
    private fun startErrorActivity() {
        startActivity(Intent(context, ErrorActivity::class.java))
        (context as Activity).finish()
    }

    /**
     * set subcategories on list
     */
    private fun setSubCategories() {
        // A fresh adapter is created each time, and the click listener is attached again with it.
        listAdapter = ListAdapter()
        multiLevelMenu!!.setAdapter(listAdapter)
        multiLevelMenu!!.setOnItemClickListener(mOnItemClickListener)
        listAdapter!!.setDataItems(CustomDataProvider.getSubcategoriesForListing(context, subCategoriesArrayList))
    }


    /**
     * The home button finishes the host activity and closes the keyboard; any other item goes to
     * the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == android.R.id.home) {
            onBackPressed()
            Helper.closeKeyboard(context as Activity)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Not an override; it only finishes the host activity.
     */
    fun onBackPressed() {
        (context as Activity).finish()
    }

    companion object {
        /**
         * Takes no arguments; the fragment reads its inputs from the host activity's intent
         * instead.
         */
        fun newInstance(): Fragment {
            return ProductCategoryFragment()
        }
    }

}
