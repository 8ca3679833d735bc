/*
 * Shows a store's product category tree in an expandable multi-level list, reading it first from a
 * Room cache row keyed by category id and otherwise fetching it over the network, then parsing it
 * with Gson, caching it and binding it. onCreate sets up ads and the toolbar and reads the
 * category id, then initView must run before getSubCategories and setUiColor because it creates
 * nc, api and the toolbar views they use. Group clicks track depth with innerlevel and the parent
 * and child indices into subCategoriesArrayList, swap the adapter's data to the clicked branch and
 * push a breadcrumb. Tapping the previous breadcrumb resets all of that to the top-level tree.
 * Leaf clicks and the search box open ProductsActivity, and the inner ListAdapter styles each row
 * from its level and expand state.
 */
package com.zenlezo.app75223.Home.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.zenlezo.app75223.R
import com.zenlezo.app75223.CustomViews.AppTextViewMedium
import com.zenlezo.app75223.ModelClasses.GenericDrawer.Data
import com.zenlezo.app75223.ModelClasses.GenericFilter.CategoryListData
import com.zenlezo.app75223.ModelClasses.StoreModel.AppSettings
import com.zenlezo.app75223.ModelClasses.StoreModel.BaseStyle
import com.zenlezo.app75223.ModelClasses.StoreModel.GeneralSettings
import com.zenlezo.app75223.ModelClasses.StoreModel.StoreData
import com.zenlezo.app75223.ModelClasses.StoreModel.Theme
import com.zenlezo.app75223.NewScreens.Fragments.CartReplacementActivity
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

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own NetworkCall callback: NetworkCall asks getAPIB for the request builder, then
 * reports the result through SuccessCallBack or ErrorCallBack.
 */
class CategoryListActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {
    internal var b: Bundle? = null
    /**
     * Holds the most recent element parsed in SuccessCallBack's loop before it is added to
     * subCategoriesArrayList.
     */
    private var subCategory: Data? = null
    private var api: API? = null
    internal lateinit var nc: NetworkCall
    var title: String? = ""
    /**
     * 0 while the full tree is listed and 1 once the list has been rebased onto one top-level
     * branch. It is only reset to 0 by the breadcrumb previous-item click.
     */
    private var level: Int = 0
    var categoryId: String? = ""
    internal var dashboardBundle: Bundle? = null
    /**
     * Index, in the full top-level list, of the item the view was rebased onto; the breadcrumb
     * reset sets it back to 0.
     */
    private var levelposition = 0
    private var listAdapter: ListAdapter? = null
    /**
     * The complete top-level category tree. Every path lookup in onGroupItemClicked indexes into
     * this list, so it must match the data the adapter was first built from. It is replaced either
     * from the cache or by SuccessCallBack.
     */
    private var subCategoriesArrayList: ArrayList<Data>? = ArrayList<Data>()
    lateinit var mAdView: AdView
    var text_toolbar: TextView? = null
    var iv_back: ImageView? = null
    var cartMarker: TextView? = null
    var ll_back: LinearLayout? = null
    var cartLay: FrameLayout? = null
    var iv_cart: ImageView? = null
    var card_toolbar: CardView? = null
    /**
     * Counts group clicks since the last breadcrumb reset. Values 1, 2 and 3 decide how deep the
     * path lookup goes; from 4 on, sub_cats stays 0 and the list is not swapped.
     */
    var innerlevel = 0
    /**
     * request and requestUrl are recorded in getAPIB so that a parse failure in SuccessCallBack
     * can attach them to the Crashlytics report.
     */
    private var request = ""
    private var requestUrl = ""
    private var sectionNameLabel: String? = ""
    /**
     * childpositon is the index clicked at depth 2 and paretnposition the index clicked at depth
     * 1; together they let deeper clicks walk back down from subCategoriesArrayList to the clicked
     * node.
     */
    var childpositon = 0
    var paretnposition = 0
    private var baseStyle: BaseStyle? = null
    /**
     * Last group item clicked. ListAdapter compares each expandable row's object with it to
     * highlight that row.
     */
    internal var clickedObject: Any? = null

    private val mOnItemClickListener = object : OnItemClickListener {
        // Leaf categories open the product list; a non-numeric id falls back to category 0
        private fun showItemDescription(obj: Any, itemInfo: ItemInfo) {
            val intent = Intent(this@CategoryListActivity, ProductsActivity::class.java)
            val bundle = Bundle()
            val item = obj as BaseItem
            if (item.data_subCat!!.sub_categories!!.size == 0) {
                try {
                    val catId = item.data_subCat!!.id!!.toString()
                    bundle.putString(Constants.TITLE, item.data_subCat!!.title)
                    bundle.putInt(Constants.CATEGORY_ID, Integer.parseInt(catId))
                    intent.putExtra("extra", bundle)
                    startActivity(intent)
                } catch (e: Exception) {
                    bundle.putString(Constants.TITLE, item.data_subCat!!.title)
                    bundle.putInt(Constants.CATEGORY_ID, 0)
                    intent.putExtra("extra", bundle)
                    startActivity(intent)
                }
            }
        }

        // A plain item click goes through showItemDescription, which opens products only for a
        // category with no subcategories, then hides the keyboard.
        override fun onItemClicked(
            parent: MultiLevelListView,
            view: View,
            item: Any,
            itemInfo: ItemInfo
        ) {
            showItemDescription(item, itemInfo)
            Helper.closeKeyboard(this@CategoryListActivity)
        }

        // Example: clicking top-level index 2 sets innerlevel 1 and paretnposition 2 and rebases
        // onto its children. Clicking index 1 there sets innerlevel 2 and childpositon 1 and shows
        // subCategoriesArrayList[2].sub_categories[1].sub_categories. A third click at index 0
        // reads [2][1][0].
        override fun onGroupItemClicked(
            parent: MultiLevelListView,
            view: View,
            item: Any,
            itemInfo: ItemInfo
        ) {
            clickedObject = item
            innerlevel += 1
            var sub_cats = 0
            // idxInLevel is relative to the rows currently shown. At depth 1 they are the
            // top-level items; after a rebase they are the children of paretnposition, which is
            // why deeper lookups start from that index.
            if (innerlevel == 1) {
                paretnposition = itemInfo.idxInLevel
                val subCategories = subCategoriesArrayList!![itemInfo.idxInLevel].sub_categories
                sub_cats = subCategories!!.size

            } else if (innerlevel == 2) {
                childpositon = itemInfo.idxInLevel
                val subCategories =
                    subCategoriesArrayList!![paretnposition].sub_categories!![itemInfo.idxInLevel].sub_categories
                sub_cats = subCategories!!.size

            } else if (innerlevel == 3) {
                val subCategories =
                    subCategoriesArrayList!![paretnposition].sub_categories!![childpositon].sub_categories!![itemInfo.idxInLevel].sub_categories
                sub_cats = subCategories!!.size

            }
            // The cart views are looked up again here; setMarker also assigns them.
            cartMarker = findViewById(R.id.cartMarker)

            cartLay = findViewById(R.id.cartLay)
            // On the first expanding click the list is rebased: the clicked top-level item's
            // children become the roots. Deeper clicks show the clicked item's children, found
            // along the path taken.
            if (sub_cats > 0 && level == 0) {
                val children = subCategoriesArrayList!![itemInfo.idxInLevel].sub_categories
                listAdapter!!.setDataItems(
                    CustomDataProvider.getSubcategoriesForListing(
                        applicationContext, children
                    )
                )

                level += 1
                levelposition = itemInfo.idxInLevel

            } else if (sub_cats > 0 && level == 1) {
                try {
                    val data = if (innerlevel == 3)
                        subCategoriesArrayList!![paretnposition].sub_categories!![childpositon].sub_categories!![itemInfo.idxInLevel].sub_categories
                    else
                        subCategoriesArrayList!![paretnposition].sub_categories!![itemInfo.idxInLevel].sub_categories
                    listAdapter!!.setDataItems(
                        CustomDataProvider.getSubcategoriesForListing(
                            applicationContext, data
                        )
                    )

                } catch (e: Exception) {

                }
            }
            // showItemDescription only starts ProductsActivity when the item's sub_categories list
            // is empty, so a group with children does not navigate from here.
            showItemDescription(item, itemInfo)
            addbreadcrumbs(item, itemInfo)
            Helper.closeKeyboard(this@CategoryListActivity)
            // Clicking the close-search icon runs its listener, which hides the search bar and
            // shows the normal toolbar again.
            findViewById<ImageView>(R.id.closeSearch).performClick()

        }
    }

    /**
     * Makes the breadcrumb bar visible and appends the clicked item's name, but only when the item
     * is now expanded and carries data_subCat. With more than one crumb already present, the
     * separator tint is set; otherwise, the previous-item text color is set. The item's name must
     * be non-null or the !! throws.
     */
    fun addbreadcrumbs(obj: Any, itemInfo: ItemInfo) {
        findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).visibility = View.VISIBLE
        if (itemInfo.isExpanded) {
            val listItem = obj as BaseItem
            if (listItem.data_subCat != null) {
                if (findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).size >= 0 && findViewById<KrumbsView>(
                        R.id.vDefaultBreadcrumbs
                    ).size <= 20
                ) {

                    val crumbText = listItem.name
                    if (listItem.data_subCat != null) {

                        if (!findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).items.isNullOrEmpty()
                            && findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).items.size > 1
                        ) {

                            findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setTypeface("fonts/Poppins-Light.ttf")
                            findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setSeparatorTintColor(
                                ContextCompat.getColor(this, R.color.breadcrumbcolor)
                            )
                            findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setSeparatorIcon(R.drawable.ic_forwardsvg)
                            findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(
                                Krumb(
                                    crumbText!!
                                )
                            )

                        } else {

                            findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setTypeface("fonts/Poppins-Light.ttf")
                            findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setSeparatorIcon(R.drawable.ic_forwardsvg)
                            findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setPreviousItemTextColor(
                                ContextCompat.getColor(this, R.color.breadcrumbcolor)
                            )
                            findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(
                                Krumb(
                                    crumbText!!
                                )
                            )

                        }
                    }
                }

            }
        }
    }

    /**
     * Reads the category id and section label from the intent, builds the views, shows the cart
     * count, loads the category tree, applies store colors and wires the breadcrumb reset.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.category_list_activity)

        MobileAds.initialize(this) {  }

    // Any missing piece of the monetization settings throws a NullPointerException, which the
    // catch below prints, so the screen still opens with no ad.
    try {
        if (SharedPreference.getInstance().selectedStore!!.theme!!
            .app_monetization != null && SharedPreference.getInstance().selectedStore!!
            .theme!!.app_monetization!!.android!!
            .product_categories_page_toggle != null && SharedPreference.getInstance()
            .selectedStore!!.theme!!.app_monetization!!.android!!
            .product_categories_page_toggle == 1
        ) {
            // Only the first entry of product_categories_page_ads is used. Its position must be
            // exactly "top" or "bottom" (case-sensitive); any other value adds no banner.
            if (SharedPreference.getInstance().selectedStore!!.theme!!
                    .app_monetization!!.android!!.product_categories_page_ads!!
                    .get(0).ad_position.equals("top", ignoreCase = false)
            ) {
                // A local AdView is built here; the class field with the same name is not assigned
                // by this block.
                val mAdView = AdView(this)
                mAdView.adSize = AdSize.BANNER
                mAdView.adUnitId = SharedPreference.getInstance().selectedStore!!.theme!!
                    .app_monetization!!.android!!.product_categories_page_ads!!.get(0)
                    .ad_unit_id
                findViewById<RelativeLayout>(R.id.adViewTop).addView(mAdView)
                val adRequest = AdRequest.Builder()
                    .build()
                mAdView.loadAd(adRequest)
            } else if (SharedPreference.getInstance().selectedStore!!.theme!!
                    .app_monetization!!.android!!.product_categories_page_ads!!
                    .get(0).ad_position.equals("bottom", ignoreCase = false)
            ) {
                val mAdView = AdView(this)
                mAdView.adSize = AdSize.BANNER
                mAdView.adUnitId = SharedPreference.getInstance().selectedStore!!.theme!!
                    .app_monetization!!.android!!.product_categories_page_ads!!.get(0)
                    .ad_unit_id
                findViewById<RelativeLayout>(R.id.adViewBottom).addView(mAdView)
                val adRequest = AdRequest.Builder()
                    .build()
                mAdView.loadAd(adRequest)
            }
        }
    }
    catch (e: Exception) {
            e.printStackTrace()
        }

        // The toolbar becomes the action bar with no title text, showing the up arrow that
        // onOptionsItemSelected handles as back.
        setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar!!.title = null
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // Senders put CATEGORY_ID as an Int; with no id the request asks for the whole tree.
        val b = intent.getBundleExtra("extra")
        if (b != null) {
            // get() reads the value whatever type the sender stored, so an Int 12 becomes "12" and
            // a missing key leaves categoryId null.
            categoryId = b.get(Constants.CATEGORY_ID)?.toString()
        }
        // The dashboard bundle only supplies the section label, which becomes the title shown in
        // the toolbar views.
        dashboardBundle = intent.getBundleExtra(Constants.DASHBOARD)
        if (dashboardBundle != null) {
            sectionNameLabel = dashboardBundle!!.getString(Constants.SECTION_NAME_LABEL)
        }
        title = sectionNameLabel
        // initView creates api, nc and the toolbar fields. getSubCategories may call nc and
        // setUiColor dereferences those fields, so initView has to run first.
        initView()
        setMarker()
        getSubCategories()
        overridePendingTransition(R.anim.enter, R.anim.exit)
        setUiColor()

        // Stepping back in the breadcrumbs always returns to the full top-level tree, whatever
        // depth was reached. It clears the crumbs, hides the bar and zeroes level, levelposition
        // and innerlevel so the next group click starts a new path from depth 1.
        findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setOnPreviousItemClickListener {
            findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeLastItem()


            level = 0
            levelposition = 0

            listAdapter!!.setDataItems(
                CustomDataProvider.getSubcategoriesForListing(
                    applicationContext, subCategoriesArrayList
                )
            )
            findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).visibility = View.GONE
            innerlevel = 0

            findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeAllItems()
        }

    }

    /**
     * Missing store or theme fall back to empty objects. If base_style is still null, nothing is
     * tinted. Secondary color is used for icons and text, and primary color for the toolbar, card
     * and status bar backgrounds.
     */
    private fun setUiColor() {
        baseStyle = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).base_style
        if (baseStyle != null) {
            val upArrow: Drawable =
                ContextCompat.getDrawable(applicationContext, R.mipmap.back)!!
            // Each color string goes through Helper.colorcodeverify before Color.parseColor, which
            // throws IllegalArgumentException for a string it cannot parse.
            upArrow.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle!!.header_secondary_color
                    )
                )
            )
            supportActionBar!!.setHomeAsUpIndicator(upArrow)
            var drawable: Drawable = findViewById<ImageView>(R.id.search).drawable
            drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle!!.header_secondary_color
                    )
                )
            )
            drawable = findViewById<ImageView>(R.id.cart).drawable
            drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle!!.header_secondary_color
                    )
                )
            )
            findViewById<AppTextViewMedium>(R.id.toolbar_title).text = title
            findViewById<AppTextViewMedium>(R.id.toolbar_title).setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(baseStyle!!.header_secondary_color)
                )
            )
            text_toolbar!!.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(baseStyle!!.header_secondary_color)
                )
            )
            findViewById<Toolbar>(R.id.toolbar)
                .setBackgroundColor(
                    Color.parseColor(
                        Helper.colorcodeverify(
                            baseStyle!!.header_primary_color
                        )
                    )
                )
            card_toolbar!!.setBackgroundColor(
                Color.parseColor(Helper.colorcodeverify(baseStyle!!.header_primary_color))
            )
            text_toolbar!!.text = title
            // Status bar color can only be set from Lollipop on; translucency must be cleared and
            // system bar drawing enabled for statusBarColor to show.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor =
                    Color.parseColor(
                        Helper.colorcodeverify(
                            baseStyle!!.header_primary_color
                        )
                    )
            }
            // SRC_IN keeps the back icon's shape and replaces its pixels with the secondary color.
            iv_back!!.setColorFilter(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle!!.header_secondary_color
                    )
                ), PorterDuff.Mode.SRC_IN
            );
        }
    }


    // Categories cached in the local database are shown first; the network is used only when none are stored
    private fun getSubCategories() {
        // The Room query runs on a separate thread, but join makes this method wait for it, so the
        // list is known before the network decision below.
        var categorylist: CategoryListData? = CategoryListData()
        try {
            // Each categoryId has its own cached row; 0 holds the whole tree.
            val t = Thread {
                categorylist =
                    AppDataBase.getAppDatabase(this@CategoryListActivity).categorylist()
                        .getCategorydata(categoryId?.toIntOrNull() ?: 0)
            }
            t.start()
            try {
                t.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {

        }
        // If the lookup yields null, subCategoriesArrayList keeps its previous value, which on
        // first load is the empty list from its initializer.
        if (categorylist != null) {
            subCategoriesArrayList = categorylist!!.data
        }
        // A null or empty cached list triggers the request. The empty JsonObject passed here is
        // not used to build it, because getAPIB composes the real request.
        if (subCategoriesArrayList.isNullOrEmpty()) {
            nc.NetworkAPICall(api!!.API_GET_PRODUCT_CATEGORIES, false, Const.POST, JsonObject())
        } else {
            // With cached data, the spinner is hidden and the adapter and click listener are
            // attached directly, in the same way setSubCategories does after a fetch.
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            listAdapter = ListAdapter()
            findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setAdapter(listAdapter)
            findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setOnItemClickListener(mOnItemClickListener)
            listAdapter!!.setDataItems(
                CustomDataProvider.getSubcategoriesForListing(
                    applicationContext, subCategoriesArrayList
                )
            )
        }
    }

    /**
     * Refreshes state that other screens can change: the cart count, the login setting that
     * controls the cart icon and the search bar.
     */
    override fun onResume() {
        super.onResume()
        setMarker()
        val disableLoginSignup = ((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
            ?: Theme()).app_settings ?: AppSettings()).general_settings
            ?: GeneralSettings()).disable_login_signup_module
        // A missing disable_login_signup_module counts as 0 and shows the cart. Any other value
        // hides it with INVISIBLE, which keeps its space in the toolbar.
        if ((disableLoginSignup ?: 0) == 0) {
            cartLay!!.visibility = View.VISIBLE
        } else {
            cartLay!!.visibility = View.INVISIBLE
        }

        // Collapses the search bar so the screen always resumes with the normal toolbar.
        findViewById<ImageView>(R.id.closeSearch).performClick()
    }

    /**
     * Shows the cart item count on the badge, e.g. 3 products show "3", and hides the badge at 0.
     * A null cart list leaves the badge unchanged.
     */
    private fun setMarker() {
        cartMarker = findViewById(R.id.cartMarker)
        cartLay = findViewById(R.id.cartLay)
        val myCarts = SharedPreference.getInstance().cartProductsArrayList
        if (myCarts != null) {
            val count = SharedPreference.getInstance().cartProductsArrayList.size
            if (count > 0) {
                cartMarker!!.visibility = View.VISIBLE
                cartMarker!!.text = "" + count
            } else {
                cartMarker!!.visibility = View.GONE
            }
        }
    }

    /**
     * Binds the toolbar views, sets up back, cart and search handling, and creates api and nc,
     * which later network calls depend on.
     */
    private fun initView() {
        card_toolbar = findViewById(R.id.card_toolbar)
        iv_back = findViewById<ImageView>(R.id.iv_back)
        ll_back = findViewById(R.id.ll_back)
        iv_cart = findViewById<ImageView>(R.id.iv_cart)
        text_toolbar = findViewById<TextView>(R.id.text_toolbar)
        text_toolbar!!.text = title
        iv_cart!!.visibility = View.GONE
        iv_back!!.setOnClickListener { view ->
            finish()
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
        // The screen finishes on the first ACTION_DOWN, and the event is then passed on to the
        // view's own onTouchEvent. A null view makes the listener consume the event.
        ll_back!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                val action = event?.action
                if (action == MotionEvent.ACTION_DOWN) {
                    finish()
                }

                return v?.onTouchEvent(event) ?: true
            }
        })
        api = API.getInstance()
        nc = NetworkCall(this, this)
        findViewById<AppTextViewMedium>(R.id.toolbar_title).text = title
        // The list view is told not to keep every group expanded and to allow several nested
        // groups to be open at once.
        findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setAlwaysExpanded(false)
        findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setNestType(NestType.MULTIPLE)

        // The cart screen receives iv_back set to "yes" inside the "extra" bundle.
        findViewById<ImageView>(R.id.cart).setOnClickListener {
            val intent = Intent(this, CartReplacementActivity::class.java)
            val bundle = Bundle()
            bundle.putString("iv_back", "yes")
            intent.putExtra("extra", bundle)
            startActivity(intent)
        }

        // Search swaps the main toolbar for the search field, focuses it and opens the keyboard;
        // closeSearch below reverses that.
        findViewById<ImageView>(R.id.search).setOnClickListener {
            findViewById<RelativeLayout>(R.id.mainToolLay).visibility =
                View.GONE
            findViewById<LinearLayout>(R.id.searchEditTextLay).visibility =
                View.VISIBLE
            findViewById<EditText>(R.id.searchEditText).requestFocus()
            Helper.showKeyboard(this@CategoryListActivity)
        }

        findViewById<ImageView>(R.id.closeSearch).setOnClickListener {
            Helper.closeKeyboard(this@CategoryListActivity)
            findViewById<LinearLayout>(R.id.searchEditTextLay).visibility =
                View.GONE
            findViewById<RelativeLayout>(R.id.mainToolLay).visibility =
                View.VISIBLE
        }

        // Only the keyboard's search action runs performSearch and consumes the event; every other
        // action returns false so default handling continues.
        findViewById<EditText>(R.id.searchEditText).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch()
                return@setOnEditorActionListener true
            }
            false
        }
    }

    /**
     * Blank or whitespace-only input does nothing. The trimmed keyword is sent as the top-level
     * "searchKeyword" extra, not inside the "extra" bundle used for category launches.
     */
    private fun performSearch() {
        val search = findViewById<EditText>(R.id.searchEditText).text.toString().trim()
        if (search.isNotEmpty()) {
            val intent = Intent(this@CategoryListActivity, ProductsActivity::class.java)
            intent.putExtra(
                "searchKeyword", findViewById<EditText>(R.id.searchEditText).text.toString().trim()
            )
           Helper.closeKeyboard(this@CategoryListActivity)
            startActivity(intent)
        }
    }

    /**
     * Drops the adapter reference when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (null != listAdapter) {
            listAdapter = null
        }
    }

    /**
     * NetworkCall asks for a request builder here. For product categories, the type and
     * category_id JSON is only kept for logging and crash keys. The real call is a GET with a
     * "category" query of categoryId and a 15000 ms timeout, whatever method was passed. Any other
     * apitype gets null.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == api!!.API_GET_PRODUCT_CATEGORIES) {
            val data = JsonObject()
            data.addProperty("type", "subcategories")
            data.addProperty("category_id", categoryId)
            request = data.toString()
            requestUrl = apitype
            Log.e("REQUEST", data.toString())

            return Ion.with(this)
                .load(Const.GET, api!!.API_GET_PRODUCT_CATEGORIES)
                .addQuery("category", categoryId).setTimeout(15000)
        }
        return null
    }

    /**
     * Each array element is parsed into Data. The first JsonParseException records requestUrl,
     * request and the reason in Crashlytics, opens ErrorActivity and returns, so nothing is cached
     * or shown. An empty array is cached and bound as an empty list.
     */
    @Throws(JSONException::class)
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        val gson: Gson = Helper.getGson(Data::class.java)
        when {
            apitype == api!!.API_GET_PRODUCT_CATEGORIES -> {
                subCategoriesArrayList = ArrayList()
                var i = 0
                val size = jsonArray.length()
                if (size > 0) {
                    do {
                        try {
                            subCategory = gson.fromJson(jsonArray.get(i).toString(), Data::class.java)
                            subCategoriesArrayList!!.add(subCategory!!)
                        } catch (e: JsonParseException) {
                            e.printStackTrace()
                            e.printStackTrace()
                            Crashlytics.setString("requestUrl", requestUrl)
                            Crashlytics.setString("request", request)
                            Crashlytics.setString("reason", e.message + "---->" + e.cause)
                            Crashlytics.logException(e)
                            startErrorActivity()
                            return
                        }

                        i += 1
                    } while (i < size)
                }
                // The cache row id is categoryId as an Int, or 0 when it is null or non-numeric.
                // This is the same key getSubCategories reads, so e.g. "12" is later served from
                // row 12 without a request.
                val categorylist = CategoryListData()
                categorylist.id = categoryId?.toIntOrNull() ?: 0
                categorylist.data = subCategoriesArrayList!!
                // The insert runs on a separate thread and is joined, so the cache write has
                // completed before the list is bound.
                val t = Thread(Runnable {
                    AppDataBase.getAppDatabase(this)
                        .categorylist().insert(categorylist)
                })
                t.start()
                try {
                    t.join()
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }

                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                setSubCategories()
            }
        }
    }

    /**
     * finish removes this screen so going back from the error screen does not return to the failed
     * list.
     */
    private fun startErrorActivity() {
        startActivity(Intent(this, ErrorActivity::class.java))
        finish()
    }

    /**
     * A new adapter is built each time and the click listener is attached again before the data is
     * set, so clicks on the freshly bound rows reach mOnItemClickListener.
     */
    private fun setSubCategories() {
        listAdapter = ListAdapter()
        findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setAdapter(listAdapter)
        findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setOnItemClickListener(mOnItemClickListener)
        listAdapter!!.setDataItems(
            CustomDataProvider.getSubcategoriesForListing(
                this@CategoryListActivity, subCategoriesArrayList
            )
        )
    }

    /**
     * The failure text is shown as a toast; the spinner is hidden and the list stays as it was.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        Toast.makeText(this, jsonstring, Toast.LENGTH_SHORT).show()
    }

    /**
     * The action bar's up arrow behaves like the back button and also hides the keyboard.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            Helper.closeKeyboard(this@CategoryListActivity)
            return true;
        }
        return super.onOptionsItemSelected(item)
    }


    /**
     * Finishes with the slide-out transition before the default back handling runs.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        super.onBackPressed()
    }


    /**
     * Supplies the multi-level list with its tree through CustomDataProvider and builds each row.
     * Every object passed in must be a BaseItem or the casts throw ClassCastException.
     */
    inner class ListAdapter : MultiLevelListAdapter() {

        override fun getSubObjects(obj: Any): List<*> {
            return CustomDataProvider.getSubItems(obj as BaseItem)
        }

        override fun isExpandable(obj: Any): Boolean {
            return CustomDataProvider.isExpandable(obj as BaseItem)
        }

        /**
         * Rows are recycled through the view tag, so every bind must reset visibility, colors,
         * margins and icons. Name color is set several times, and the expandable check at the end
         * decides the final value; e.g. an expandable level-1 row ends with
         * innerSecondaryTxtColor, not appThemeColor.
         */
        override fun getViewForObject(
            obj: Any, convertView: View?, itemInfo: ItemInfo
        ): View {
            val holder: ViewHolder
            val view: View
            if (convertView == null) {
                holder = ViewHolder()
                view = LayoutInflater.from(this@CategoryListActivity)
                    .inflate(R.layout.category_list_item, null)
                holder.nameView = view.findViewById(R.id.dataItemName)
                holder.arrowView = view.findViewById(R.id.dataItemArrow)
                holder.imageView = view.findViewById(R.id.dataItemImage)
                holder.mainLay = view.findViewById(R.id.mainLay)
                holder.underlineLay = view.findViewById(R.id.underLinelay)
                holder.underlineLay.visibility = View.GONE
                holder.mainLay.visibility = View.VISIBLE
                holder.dynamicMargin = view.findViewById(R.id.dynamicMargin)
                holder.parentLayout = view.findViewById(R.id.parentLayout)
                view.tag = holder
            } else {
                view = convertView
                holder = convertView.tag as ViewHolder
            }

            val dataItem = obj as BaseItem
            holder.nameView.text = dataItem.name
            holder.nameView.setTextColor(
                ContextCompat.getColor(
                    applicationContext, R.color.innerSecondaryTxtColor
                )
            )
            // Each bind starts from the default text color and background so a recycled row does
            // not keep a highlight from its last use.
            view.setBackgroundResource(R.color.innerPrimaryTxtColor)


            if (itemInfo.getLevel() == 0) {
                holder.nameView.setTextColor(
                    ContextCompat.getColor(
                        applicationContext, R.color.appThemeColor
                    )
                )
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                // These exact top-level names are drawer entries that are hidden or given icons
                // here. ABOUT US, SHARE APP, BLOG and LOGIN/REGISTER are always hidden; MY ACCOUNT
                // and MY ORDERS are hidden for guests and get their icon otherwise.
                if (itemInfo.getLevel() == 0 && dataItem.name == "MY ACCOUNT") {
                    if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST, false)) {
                        holder.mainLay.visibility = View.GONE
                        holder.underlineLay.visibility = View.GONE
                        holder.imageView.background = null
                    } else {
                        holder.mainLay.visibility = View.VISIBLE
                        holder.underlineLay.visibility = View.GONE
                        holder.imageView.background = ContextCompat.getDrawable(
                            applicationContext, R.drawable.account
                        )
                    }
                } else if (itemInfo.getLevel() == 0 && dataItem.name == "MY ORDERS") {
                    if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST, false)) {
                        holder.mainLay.visibility = View.GONE
                        holder.underlineLay.visibility = View.GONE
                        holder.imageView.background = null
                    } else {
                        holder.mainLay.visibility = View.VISIBLE
                        holder.underlineLay.visibility = View.GONE
                        holder.imageView.background = ContextCompat.getDrawable(
                            applicationContext, R.drawable.order
                        )
                    }
                } else if (itemInfo.getLevel() == 0 && dataItem.name == "ABOUT US") {
                    holder.mainLay.visibility = View.GONE
                    holder.underlineLay.visibility = View.GONE
                    holder.imageView.background = null
                } else if (itemInfo.getLevel() == 0 && dataItem.name == "SHARE APP") {
                    holder.mainLay.visibility = View.GONE
                    holder.underlineLay.visibility = View.GONE
                    holder.imageView.background = null
                } else if (itemInfo.getLevel() == 0 && dataItem.name == "BLOG") {
                    holder.mainLay.visibility = View.GONE
                    holder.underlineLay.visibility = View.GONE
                    holder.imageView.background = null
                } else if (itemInfo.getLevel() == 0 && dataItem.name == "LOGIN/REGISTER") {
                    if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST, false)) {
                        holder.mainLay.visibility = View.GONE
                        holder.underlineLay.visibility = View.GONE
                        holder.imageView.background = null
                    } else {
                        holder.mainLay.visibility = View.GONE
                        holder.underlineLay.visibility = View.GONE
                        holder.imageView.background = null
                    }
                } else if (itemInfo.getLevel() == 0) {
                    // Ordinary top-level rows get (0 + 1) * 10 * density, e.g. 20 px at density
                    // 2.0, as both the left and the start margin of the spacer.
                    val dp =
                        ((itemInfo.getLevel() + 1) * 10 * resources.displayMetrics.density).toInt()
                    var params: LinearLayout.LayoutParams =
                        holder.dynamicMargin.layoutParams as LinearLayout.LayoutParams
                    params.setMargins(dp, 0, 0, 0)
                    params.marginStart = dp
                    holder.dynamicMargin.layoutParams = params
                    holder.nameView.setTextColor(
                        ContextCompat.getColor(
                            applicationContext, R.color.innerSecondaryTxtColor
                        )
                    )
                    holder.imageView.background = null
                    holder.mainLay.visibility = View.VISIBLE
                    holder.underlineLay.visibility = View.GONE

                }
            } else if (itemInfo.getLevel() == 1) {
                // mr = (1 + 1) * 15 = 30. Both margins are 30 * density, e.g. 60 px at density
                // 2.0.
                val mr = (itemInfo.getLevel() + 1) * 15
                val dp = (mr * resources.displayMetrics.density).toInt()
                var params: LinearLayout.LayoutParams =
                    holder.dynamicMargin.layoutParams as LinearLayout.LayoutParams
                params.setMargins(dp, 0, 0, 0)
                params.marginStart = dp
                holder.dynamicMargin.layoutParams = params
                holder.mainLay.visibility = View.VISIBLE
                holder.underlineLay.visibility = View.GONE


                holder.nameView.setTextColor(
                    ContextCompat.getColor(
                        applicationContext, R.color.appThemeColor
                    )
                )
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView.background = ContextCompat.getDrawable(
                    applicationContext, R.drawable.hyphen
                )
            }

            else if (itemInfo.getLevel() == 2) {
                // At levels 2 to 5, the value (level + 1) * 15 is applied as pixels without the
                // density factor: 45, 60, 75 and 90. Deeper rows skip these branches, so a
                // recycled row keeps whatever margin it last had.
                val dp = (itemInfo.getLevel() + 1) * 15
                var params: LinearLayout.LayoutParams =
                    holder.dynamicMargin.layoutParams as LinearLayout.LayoutParams
                params.setMargins(dp, 0, 0, 0)
                params.marginStart = dp
                holder.dynamicMargin.layoutParams = params
                holder.mainLay.visibility = View.VISIBLE
                holder.underlineLay.visibility = View.GONE

                holder.nameView.setTextColor(
                    ContextCompat.getColor(
                        applicationContext, R.color.appThemeColor
                    )
                )
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView.background = ContextCompat.getDrawable(
                    applicationContext, R.drawable.hyphen
                )
            }

            else if (itemInfo.getLevel() == 3) {
                val dp = (itemInfo.getLevel() + 1) * 15
                var params: LinearLayout.LayoutParams =
                    holder.dynamicMargin.layoutParams as LinearLayout.LayoutParams
                params.setMargins(dp, 0, 0, 0)
                params.marginStart = dp
                holder.dynamicMargin.layoutParams = params
                holder.mainLay.visibility = View.VISIBLE
                holder.underlineLay.visibility = View.GONE

                holder.nameView.setTextColor(
                    ContextCompat.getColor(
                        applicationContext, R.color.appThemeColor
                    )
                )
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView.background = ContextCompat.getDrawable(
                    applicationContext, R.drawable.hyphen
                )
            }

            else if (itemInfo.getLevel() == 4) {
                val dp = (itemInfo.getLevel() + 1) * 15
                var params: LinearLayout.LayoutParams =
                    holder.dynamicMargin.layoutParams as LinearLayout.LayoutParams
                params.setMargins(dp, 0, 0, 0)
                params.marginStart = dp
                holder.dynamicMargin.layoutParams = params
                holder.mainLay.visibility = View.VISIBLE
                holder.underlineLay.visibility = View.GONE

                holder.nameView.setTextColor(
                    ContextCompat.getColor(
                        applicationContext, R.color.appThemeColor
                    )
                )
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView.background = ContextCompat.getDrawable(
                    applicationContext, R.drawable.hyphen
                )
            }

            else if (itemInfo.getLevel() == 5) {
                val dp = (itemInfo.getLevel() + 1) * 15
                var params: LinearLayout.LayoutParams =
                    holder.dynamicMargin.layoutParams as LinearLayout.LayoutParams
                params.setMargins(dp, 0, 0, 0)
                params.marginStart = dp
                holder.dynamicMargin.layoutParams = params
                holder.mainLay.visibility = View.VISIBLE
                holder.underlineLay.visibility = View.GONE

                holder.nameView.setTextColor(
                    ContextCompat.getColor(
                        applicationContext, R.color.appThemeColor
                    )
                )
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView.background = ContextCompat.getDrawable(
                    applicationContext, R.drawable.hyphen
                )
            }

            // Expandable rows show an arrow pointing down when open and a right chevron when
            // closed. The row matching clickedObject gets the callClr background.
            if (itemInfo.isExpandable) {
                if (clickedObject != null && clickedObject == obj) {
                    view.setBackgroundResource(R.color.callClr)
                }
                holder.nameView.setTextColor(
                    ContextCompat.getColor(
                        applicationContext, R.color.innerSecondaryTxtColor
                    )
                )
                holder.arrowView.visibility = View.VISIBLE
                holder.arrowView.setImageResource(
                    if (itemInfo.isExpanded) R.drawable.downnn else R.drawable.ic_chevron_right_black_24dp
                )
            } else {
                // Leaf rows hide the arrow; a top-level leaf uses the secondary text color and
                // deeper leaves use the theme color.
                if (itemInfo.getLevel() == 0) {
                    holder.nameView.setTextColor(
                        ContextCompat.getColor(
                            applicationContext, R.color.innerSecondaryTxtColor
                        )
                    )
                } else {
                    holder.nameView.setTextColor(
                        ContextCompat.getColor(
                            applicationContext, R.color.appThemeColor
                        )
                    )
                }

                holder.arrowView.visibility = View.GONE
            }
            return view
        }

        /**
         * Holds the row's child views, found once when the row is inflated and reused through the
         * view tag on each rebind.
         */
        private inner class ViewHolder {
            lateinit var parentLayout: LinearLayout
            lateinit var nameView: TextView
            lateinit var arrowView: ImageView
            lateinit var imageView: ImageView
            lateinit var mainLay: RelativeLayout
            lateinit var underlineLay: LinearLayout
            lateinit var dynamicMargin: TextView
            var levelBeamView: LevelBeamView? = null
            var infoView: TextView? = null
        }
    }



}
