/*
 * Shows the blog category tree in a multi-level list, opens BlogActivity for any tapped category,
 * and styles its toolbar, ads and cart badge from the selected store's settings in
 * SharedPreference. getSubCategories first reads the category list from the Room database on a
 * worker thread that the main thread joins. When that list is null or empty, it asks for the blog
 * categories API through NetworkCall, and SuccessCallBack parses the reply, writes it back to the
 * database and binds the adapter. Group clicks drill down by replacing the adapter's data, and the
 * breadcrumbs track the path until a previous-item click resets everything to the root. initView
 * must run before getSubCategories and setUiColor, because it sets the network helper, api, the
 * progress bar and the toolbar views that they use.
 */
package com.zenlezo.app75223.NewScreens.Fragments

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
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
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.zenlezo.app75223.CustomViews.AppTextViewMedium
import com.zenlezo.app75223.Home.activity.BlogActivity
import com.zenlezo.app75223.Home.activity.ErrorActivity
import com.zenlezo.app75223.Home.activity.ProductsActivity
import com.zenlezo.app75223.ModelClasses.DashboardModel.DashboardItems
import com.zenlezo.app75223.ModelClasses.GenericDrawer.Data
import com.zenlezo.app75223.ModelClasses.GenericFilter.BlogCategoryListData
import com.zenlezo.app75223.ModelClasses.StoreModel.AppSettings
import com.zenlezo.app75223.ModelClasses.StoreModel.BaseStyle
import com.zenlezo.app75223.ModelClasses.StoreModel.GeneralSettings
import com.zenlezo.app75223.ModelClasses.StoreModel.StoreData
import com.zenlezo.app75223.ModelClasses.StoreModel.Theme
import com.zenlezo.app75223.ModelClasses.StoreModel.bottom_menu_items
import com.zenlezo.app75223.NewScreens.SideMenuActivity
import com.zenlezo.app75223.R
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
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own NetworkCall callback: getAPIB supplies the request builder for an API type, and
 * SuccessCallBack or ErrorCallBack receives the result.
 */
class BlogCategoryFragment : Fragment(), NetworkCall.MyNetworkCallBack {
    /**
     * Assigned in initView, so getSubCategories and getAPIB depend on initView having run first; a
     * lateinit read before that throws.
     */
    internal lateinit var nc: NetworkCall
    private var ll_back: LinearLayout? = null
    var cart_image: ImageView? = null
    var iv_back: ImageView? = null
    var text_toolbar: TextView? = null
    var card_toolbar: CardView? = null
    private var baseStyle: BaseStyle? = null
    var languageCode: String? = null
    var language: String? = null
    var country: String? = null
    /**
     * The last group item clicked; ListAdapter compares each expandable row against it and paints
     * the match with callClr.
     */
    internal var clickedObject: Any? = null
    /**
     * childpositon and paretnposition hold tree indices recorded on the second and first group
     * clicks. Later clicks use them to walk from subCategoriesArrayList down to the current list.
     */
    var childpositon = 0
    var paretnposition = 0
    internal var b: Bundle? = null
    private var hamburger: LinearLayout? = null
    var iv_hamburger: ImageView? = null
    /**
     * 0 while the root list is shown and 1 after any drill-down. Only the breadcrumb previous-item
     * click sets it back to 0.
     */
    private var level = 0
    private var levelposition = 0
    /**
     * Counts group clicks since the last breadcrumb reset and picks how deep into
     * subCategoriesArrayList the child count is read.
     */
    var innerlevel = 0
    private var listAdapter: ListAdapter? = null
    private var api: API? = null
    /**
     * categoryId, sectionNameLabel and bundleValue come from the host activity's "categories"
     * bundle in onViewCreated. title comes from the label, or from the dashboard items when the
     * label is empty.
     */
    var categoryId: String? = ""
    var title: String? = ""
    var sectionNameLabel: String? = ""
    private var bundleValue: String? = ""
    var cartLay: FrameLayout? = null
    var cartMarker: TextView? = null
    var progress_Bar: ProgressBar? = null

    /**
     * Root categories, filled from the database in getSubCategories or from the API reply in
     * SuccessCallBack.
     */
    private var subCategoriesArrayList: ArrayList<Data>? = ArrayList()

    private var subCategory: Data? = null

    /**
     * Adds to the trail only when the clicked item is now expanded and carries data_subCat. The
     * first click, with an empty trail, adds "Categories" plus the item name, giving 2 entries.
     * Each later click sees more than one entry and swaps the last one for the new name, so the
     * trail stays at 2.
     */
    fun addbreadcrumbs(`object`: Any, itemInfo: ItemInfo) {
        // view!! throws if this runs before the view exists or after it is destroyed.
        val vDefaultBreadcrumbs = view!!.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
        vDefaultBreadcrumbs.visibility = View.VISIBLE
        if (itemInfo.isExpanded) {
            val item = `object` as BaseItem
            if (item.data_subCat != null) {
                if (vDefaultBreadcrumbs.size >= 0 && vDefaultBreadcrumbs.size <= 20) {
                    val itemName: String = item.name!!
                    if (!vDefaultBreadcrumbs.items.isNullOrEmpty() && vDefaultBreadcrumbs.items
                            .size > 1
                    ) {
                        vDefaultBreadcrumbs.removeLastItem()
                        vDefaultBreadcrumbs.addItem(Krumb(itemName))
                    } else {
                        vDefaultBreadcrumbs.addItem(Krumb("Categories"))
                        vDefaultBreadcrumbs.addItem(Krumb(itemName))
                    }
                }
            }
        }
    }

    /**
     * Leaf clicks only open the description. Group clicks also drill the list down and update the
     * breadcrumbs.
     */
    private val mOnItemClickListener = object : OnItemClickListener {
        override fun onItemClicked(
            parent: MultiLevelListView, view: View, item: Any,
            itemInfo: ItemInfo
        ) {
            showItemDescription(item, itemInfo)

            Helper.closeKeyboard(context as Activity)
        }

        override fun onGroupItemClicked(
            parent: MultiLevelListView, view: View, item: Any,
            itemInfo: ItemInfo
        ) {
            clickedObject = item

            // innerlevel goes up before the lookups. For example, clicking root item 2 gives
            // innerlevel 1, paretnposition 2, and childCount equal to the size of
            // root[2].sub_categories. Clicking child 1 then gives innerlevel 2, childpositon 1,
            // and the size of root[2].sub[1].sub_categories. From a fourth click on, no branch
            // matches and childCount stays 0, so the list is not swapped.
            innerlevel++
            var childCount = 0
            // These lookups run before the try, so every sub_categories list on the path must be
            // non-null or the click handler throws.
            if (innerlevel == 1) {
                paretnposition = itemInfo.idxInLevel
                childCount =
                    subCategoriesArrayList!![itemInfo.idxInLevel].sub_categories!!.size
            } else if (innerlevel == 2) {
                childpositon = itemInfo.idxInLevel
                childCount =
                    subCategoriesArrayList!![paretnposition].sub_categories!![itemInfo.idxInLevel].sub_categories!!.size
            } else if (innerlevel == 3) {
                childCount =
                    subCategoriesArrayList!![paretnposition].sub_categories!![childpositon].sub_categories!![itemInfo.idxInLevel].sub_categories!!.size
            }
            try {
                // At level 0 the list is swapped for the clicked item's children and level becomes
                // 1. At level 1 it is swapped for the children of the clicked child under
                // paretnposition (and childpositon on the third click), and level stays 1. Any
                // exception here is swallowed, so the click still opens the description and
                // updates the breadcrumbs.
                if (childCount > 0 && level == 0) {
                    val sub_categories: ArrayList<Data>? =
                        subCategoriesArrayList!![itemInfo.idxInLevel].sub_categories
                    listAdapter!!.setDataItems(
                        CustomDataProvider.getBlogSubcategoriesForListing(
                            context,
                            sub_categories
                        )
                    )
                    level += 1
                    levelposition = itemInfo.idxInLevel
                } else if (childCount > 0 && level == 1) {
                    // On the third click the children come from one level deeper, through both
                    // stored indices: root[paretnposition].sub[childpositon].sub[idx].
                    val sub_categories: ArrayList<Data>? = if (innerlevel == 3)
                        subCategoriesArrayList!![paretnposition].sub_categories!![childpositon].sub_categories!![itemInfo.idxInLevel].sub_categories
                    else
                        subCategoriesArrayList!![paretnposition].sub_categories!![itemInfo.idxInLevel].sub_categories
                    listAdapter!!.setDataItems(
                        CustomDataProvider.getBlogSubcategoriesForListing(
                            context,
                            sub_categories
                        )
                    )
                }
            } catch (e: java.lang.Exception) {
            }
            // Runs for group clicks as well, so every click opens BlogActivity even when it also
            // drills the list down.
            showItemDescription(item, itemInfo)
            addbreadcrumbs(item, itemInfo)

            Helper.closeKeyboard(context as Activity)
        }
    }

    /**
     * Builds the "blogs" bundle from the clicked item. The item must be a BaseItem whose
     * data_subCat is non-null, or the cast or the !! throws. The category id is passed as a
     * string, and STICKY is always false here.
     */
    private fun showItemDescription(`object`: Any, itemInfo: ItemInfo) {
        SharedPreference.getInstance().putString("Image_src", "0")
        val intent = Intent(context, BlogActivity::class.java)
        val blogs = Bundle()
        blogs.putString(
            Constants.SECTION_NAME,
            (`object` as BaseItem).name
        )
        blogs.putString(Constants.SECTION_NAME_LABEL, `object`.data_subCat!!.title)
        blogs.putString(
            Constants.CATEGORIES_ID,
            `object`.data_subCat!!.id.toString() + ""
        )
        blogs.putBoolean(Constants.STICKY, false)
        intent.putExtra("blogs", blogs)
        context!!.startActivity(intent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The completion callback is empty, so the ad setup below does not wait for initialization
        // to finish.
        MobileAds.initialize(
            context!!

        ) { initializationStatus: InitializationStatus? -> }
        // Shows a banner only when blog_categories_page_toggle is 1 and the first entry in
        // blog_categories_page_ads has ad_position exactly "top" or "bottom", compared
        // case-sensitively. Only that first entry is read. A null anywhere on the chain, or an
        // empty ad list, throws into the catch, and no ad is shown.
        try {
            if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization != null && SharedPreference.getInstance().selectedStore!!.theme!!
                    .app_monetization!!.android!!.blog_categories_page_toggle != null && SharedPreference.getInstance().selectedStore!!.theme!!
                    .app_monetization!!.android!!.blog_categories_page_toggle == 1 && SharedPreference.getInstance().selectedStore!!.theme!!
                    .app_monetization!!.android!!.blog_categories_page_ads!!.get(0).ad_position.equals(
                        "top",
                        ignoreCase = false
                    )
            ) {
                val mAdView = AdView(context!!)
                mAdView.adSize = AdSize.BANNER
                mAdView.adUnitId =
                    SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!
                        .blog_categories_page_ads!!.get(0).ad_unit_id
                // "top" places the banner in adViewTop, and the matching block below uses
                // adViewBottom. Any other position value adds no ad.
                view.findViewById<RelativeLayout>(R.id.adViewTop).addView(mAdView)
                val adRequest = AdRequest.Builder().build()
                mAdView.loadAd(adRequest)
            } else if (SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization != null && SharedPreference.getInstance()
                    .selectedStore!!.theme!!.app_monetization!!.android!!
                    .blog_categories_page_toggle != null && SharedPreference.getInstance().selectedStore!!.theme!!
                    .app_monetization!!.android!!.blog_categories_page_toggle == 1 && SharedPreference.getInstance()
                    .selectedStore!!.theme!!.app_monetization!!.android!!
                    .blog_categories_page_ads!!.get(0).ad_position.equals(
                        "bottom",
                        ignoreCase = false
                    )
            ) {
                val mAdView = AdView(context!!)
                mAdView.adSize = AdSize.BANNER
                mAdView.adUnitId =
                    SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!
                        .blog_categories_page_ads!!.get(0).ad_unit_id
                view.findViewById<RelativeLayout>(R.id.adViewBottom).addView(mAdView)
                val adRequest = AdRequest.Builder().build()
                mAdView.loadAd(adRequest)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // Inputs come from the host activity's intent rather than fragment arguments, so
        // newInstance takes no parameters. An "iv_back" value of "yes" makes initView show the
        // back button.
        val categories: Bundle? = requireActivity().intent.getBundleExtra("categories")
        if (categories != null) {
            categoryId = categories.getString(Constants.CATEGORY_ID)
            sectionNameLabel = categories.getString(Constants.SECTION_NAME_LABEL)
            bundleValue = categories.getString("iv_back")
        }
        if (!sectionNameLabel.isNullOrEmpty()) {
            title = sectionNameLabel
        } else {
            // The Room query runs on a worker thread, but join makes the main thread wait for it.
            // If the query throws, the list keeps its previous contents and title stays as it was.
            val thread = Thread {
                try {
                    dashboardItemsArrayList =
                        AppDataBase.getAppDatabase(requireContext()).dashboardItemsDao().getDashboardArrayList() as ArrayList<DashboardItems>
                } catch (ex: Exception) {
                }
            }
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            // The last dashboard item whose view_type is exactly "blog_cat_2x2" sets the title. A
            // dashboard item with a null style throws here.
            for (items: DashboardItems in dashboardItemsArrayList) {
                if (items.style!!.view_type.equals("blog_cat_2x2", ignoreCase = false)) {
                    title = items.label
                }
            }
        }
        // The order matters. initView sets nc, api, progress_Bar and the toolbar views, which
        // getSubCategories and setUiColor use right after.
        initView(requireView())
        setMarker(requireView())
        getSubCategories()
        setUiColor()

        val vDefaultBreadcrumbs = view.findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs)
        // Any click on a previous crumb returns to the root list, not just one level up. It
        // rebuilds the adapter data from subCategoriesArrayList, zeroes level, levelposition and
        // innerlevel, and hides and empties the trail.
        vDefaultBreadcrumbs.setOnPreviousItemClickListener {
            vDefaultBreadcrumbs.removeLastItem()
            level = 0
            levelposition = 0
            listAdapter!!.setDataItems(
                CustomDataProvider.getBlogSubcategoriesForListing(
                    context,
                    subCategoriesArrayList
                )
            )
            vDefaultBreadcrumbs.visibility = View.GONE
            innerlevel = 0
            vDefaultBreadcrumbs.removeAllItems()
        }
    }

    /**
     * Reported as Crashlytics keys when a category in the API reply fails to parse.
     */
    private var request: String = ""
    private var requestUrl: String = ""
    private var dashboardItemsArrayList: ArrayList<DashboardItems> = ArrayList()
    /**
     * Header primary colour goes on the toolbar, card and hamburger backgrounds, and header
     * secondary colour tints the icons and text. Nothing happens when the store has no base_style.
     * Color.parseColor throws on a string it cannot parse, and nothing here catches that.
     */
    private fun setUiColor() {
        baseStyle = SharedPreference.getInstance().selectedStore?.theme?.base_style
        if (baseStyle != null) {
            requireView().findViewById<ImageView>(R.id.search).drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            requireView().findViewById<ImageView>(R.id.cart).drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            requireView().findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(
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
            requireView().findViewById<AppTextViewMedium>(R.id.toolbar_title).setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            text_toolbar!!.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            iv_back!!.drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(baseStyle!!.header_secondary_color)
                )
            )
            cart_image!!.drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(baseStyle!!.header_secondary_color)
                )
            )
            text_toolbar!!.setTextColor(
                Color.parseColor(
                    Helper.colorcodeverify(baseStyle?.header_secondary_color)
                )
            )
            hamburger!!.setBackgroundColor(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_primary_color
                    )
                )
            )
            iv_hamburger!!.drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(baseStyle!!.header_secondary_color)
                )
            )
        }
    }

    /**
     * Cache first. When the stored list is null or empty, it asks the API, and the adapter is
     * bound later in SuccessCallBack. Otherwise it binds straight away. The outer catch only
     * covers starting and joining the thread; an exception inside the thread's body does not reach
     * it.
     */
    private fun getSubCategories() {
        var categorylistdata: BlogCategoryListData? = BlogCategoryListData()
        try {
            val thread = Thread {
                categorylistdata = AppDataBase.getAppDatabase((context as Activity?)!!)
                    .blogcategorylist().getCategorydata()
            }
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        } catch (e: java.lang.Exception) {
        }
        if (categorylistdata != null) {
            subCategoriesArrayList = categorylistdata!!.data
        }
        if (subCategoriesArrayList.isNullOrEmpty()) {
            // The method passed here is Const.POST, but getAPIB builds the request with Const.GET
            // and a 15000 ms timeout.
            nc.NetworkAPICall(
                api!!.API_GET_BLOG_CATEGORIES,
                false,
                Const.POST,
                JsonObject()
            )
        } else {
            // Same binding as setSubCategories: a fresh ListAdapter, the click listener, then the
            // root categories as data.
            progress_Bar!!.visibility = View.GONE
            listAdapter = ListAdapter()
            view!!.findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).adapter =
                listAdapter
            view!!.findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setOnItemClickListener(
                mOnItemClickListener
            )
            listAdapter!!.setDataItems(
                CustomDataProvider.getBlogSubcategoriesForListing(context, subCategoriesArrayList)
            )
        }
    }

    /**
     * A code like "en-US" gives language "en" and country "US". A code without '-' fails on
     * parts[1], and the catch keeps the whole code as language. A null code leaves language null,
     * and language!! then throws outside the try.
     */
    override fun onResume() {
        super.onResume()
        try {
            languageCode = SharedPreference.getInstance().getString(Constants.languageCode)
            val parts = languageCode!!.split("-")
            language = parts[0]
            country = parts[1]
        } catch (e: java.lang.Exception) {
            language = languageCode
        }
        applyLanguage(context as Activity, language!!)
        setMarker(requireView())
    }

    /**
     * Locale.setDefault changes the default locale for the whole process. The resources
     * configuration is then updated, and initView reruns so the title and views are refreshed for
     * the new locale.
     */
    private fun applyLanguage(activity: Activity, language: String) {
        val myLocale = Locale(language)
        val res: Resources = resources
        val dm: DisplayMetrics = res.displayMetrics
        Locale.setDefault(myLocale)
        val conf: Configuration = res.configuration
        conf.setLocale(myLocale)
        res.updateConfiguration(conf, dm)
        initView(requireView())
    }

    /**
     * The badge shows the cart size as text; for example, 3 products gives "3". An empty cart
     * hides it, and a null cart list leaves the badge as it was.
     */
    private fun setMarker(v: View) {
        cartLay = v.findViewById(R.id.cartLay)
        cartMarker = v.findViewById(R.id.cartMarker)
        if (SharedPreference.getInstance().cartProductsArrayList != null) {
            val badge = SharedPreference.getInstance().cartProductsArrayList.size
            if (badge > 0) {
                cartMarker!!.visibility = View.VISIBLE
                cartMarker!!.text = "" + badge
            } else {
                cartMarker!!.visibility = View.GONE
            }
        }
    }


    /**
     * Runs from onViewCreated and again from applyLanguage on every resume. Each run looks the
     * views up again, builds a new API instance and network helper, and reattaches the listeners.
     * bundleValue "yes" chooses the back-button layout; any other value chooses the hamburger
     * layout.
     */
    private fun initView(v: View) {
        ll_back = v.findViewById(R.id.ll_back)
        iv_back = v.findViewById(R.id.iv_back)
        iv_back!!.setOnClickListener { view -> onBackPressed() }
        cart_image = v.findViewById(R.id.cart_)
        text_toolbar = v.findViewById(R.id.text_toolbar)
        card_toolbar = v.findViewById(R.id.card_toolbar)
        progress_Bar = v.findViewById(R.id.progressBar)
        cartLay = v.findViewById(R.id.cartLay)
        cartMarker = v.findViewById(R.id.cartMarker)
        hamburger = v.findViewById(R.id.hamburger)
        iv_hamburger = v.findViewById(R.id.iv_hamburger)
        api = API.getInstance()
        nc = NetworkCall(this, context as Activity)
        requireView().findViewById<AppTextViewMedium>(R.id.toolbar_title).setText(title)
        text_toolbar!!.setText(title)
        // Missing store, theme, settings or general settings are replaced by empty defaults, so
        // disable_login_signup_module counts as 0 and the cart shows. Any non-zero value hides it.
        if (bundleValue == "yes") {
            ll_back!!.visibility = View.VISIBLE
            var storeData: StoreData = StoreData()
            if (SharedPreference.getInstance().selectedStore != null) storeData =
                SharedPreference.getInstance().selectedStore!!
            var theme: Theme = Theme()
            if (storeData.theme != null) theme = storeData.theme!!
            var settings: AppSettings = AppSettings()
            if (theme.app_settings != null) settings = theme.app_settings!!
            var generalSettings: GeneralSettings = GeneralSettings()
            if (settings.general_settings != null) generalSettings = settings.general_settings!!
            if ((generalSettings.disable_login_signup_module ?: 0) == 0) {
                cartLay!!.visibility = View.VISIBLE
            } else {
                cartLay!!.visibility = View.GONE
            }
        } else {
            // The hamburger appears only for a non-empty menu_type. A null anywhere on this path
            // counts as no menu.
            if (SharedPreference.getInstance().selectedStore?.theme?.app_settings?.menu?.menu_type != "" && SharedPreference.getInstance().selectedStore?.theme?.app_settings?.menu?.menu_type != null) {
                hamburger!!.visibility = View.VISIBLE
            } else {
                hamburger!!.visibility = View.GONE
            }
            try {
                // Each bottom menu item whose item_type contains "cart" sets the cart visibility:
                // status 1 hides it, and any other status falls back to the login-module rule. If
                // several items match, the last one wins. If none match, the layout's own
                // visibility stays.
                for (app_bottom_menu_item: bottom_menu_items? in SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!) {
                    if (app_bottom_menu_item!!.item_type.contains("cart")) {
                        if (app_bottom_menu_item.status == 1) {
                            cartLay!!.visibility = View.GONE

                        } else {
                            var storeData: StoreData = StoreData()
                            if (SharedPreference.getInstance().selectedStore != null) storeData =
                                SharedPreference.getInstance().selectedStore!!
                            var theme: Theme = Theme()
                            if (storeData.theme != null) theme = storeData.theme!!
                            var settings: AppSettings = AppSettings()
                            if (theme.app_settings != null) settings = theme.app_settings!!
                            var generalSettings: GeneralSettings = GeneralSettings()
                            if (settings.general_settings != null) generalSettings =
                                settings.general_settings!!
                            if ((generalSettings.disable_login_signup_module ?: 0) == 0) {
                                cartLay!!.visibility = View.VISIBLE
                            } else {
                                cartLay!!.visibility = View.GONE
                            }
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                // A null anywhere in the bottom-menu chain lands here and uses the same
                // login-module rule as the back-button path.
                var storeData: StoreData = StoreData()
                if (SharedPreference.getInstance().selectedStore != null) storeData =
                    SharedPreference.getInstance().selectedStore!!
                var theme: Theme = Theme()
                if (storeData.theme != null) theme = storeData.theme!!
                var settings: AppSettings = AppSettings()
                if (theme.app_settings != null) settings = theme.app_settings!!
                var generalSettings: GeneralSettings = GeneralSettings()
                if (settings.general_settings != null) generalSettings = settings.general_settings!!
                if ((generalSettings.disable_login_signup_module ?: 0) == 0) {
                    cartLay!!.visibility = View.VISIBLE
                } else {
                    cartLay!!.visibility = View.GONE
                }
            }
            ll_back!!.visibility = View.GONE
        }
        // The host activity finishes on ACTION_DOWN, before the finger lifts. The event is then
        // passed to the view's own onTouchEvent, whose result is returned.
        ll_back!!.setOnTouchListener { view: View?, motionEvent: MotionEvent? ->
            if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                (context as Activity?)!!.finish()
            }
            if (view == null) true else view.onTouchEvent(motionEvent)
        }
        hamburger!!.setOnClickListener { view: View? ->
            val intent = Intent(
                context, SideMenuActivity::class.java
            )
            startActivity(intent)
        }


        requireView().findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory)
            .setAlwaysExpanded(false)
        requireView().findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory)
            .setNestType(NestType.MULTIPLE)
        requireView().findViewById<LinearLayout>(R.id.searchEditTextLay).visibility = View.GONE
        // The cart icon opens the cart screen with "iv_back" set to "yes" in the "extra" bundle.
        requireView().findViewById<ImageView>(R.id.cart).setOnClickListener {
            val intent = Intent(context, CartReplacementActivity::class.java)
            val bundle = Bundle()
            bundle.putString("iv_back", "yes")
            intent.putExtra("extra", bundle)
            startActivity(intent)
        }
    }

    /**
     * Trims characters at or below a space, so "  shoes " becomes "shoes". Only a non-blank
     * keyword starts ProductsActivity, and it goes in the "searchKeyword" extra.
     */
    private fun performSearch() {
        if (requireView().findViewById<EditText>(R.id.searchEditText).text.toString()
                .trim { it <= ' ' } != ""
        ) {
            val intent = Intent(
                context, ProductsActivity::class.java
            )
            intent.putExtra(
                "searchKeyword",
                requireView().findViewById<EditText>(R.id.searchEditText).text.toString()
                    .trim { it <= ' ' })
            Helper.closeKeyboard(context as Activity)
            startActivity(intent)
        }
    }


    /**
     * The view-holding fields are left as they are; only the adapter reference is cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        listAdapter = null
    }

    /**
     * Only the blog categories type gets a builder, loaded with GET and a 15000 ms timeout. Any
     * other apitype returns null. Ion.with(this) binds the request to this fragment.
     */
    override fun getAPIB(
        apitype: String,
        method: String,
        apiRequest: JsonObject
    ): Builders.Any.B? {
        if (apitype == api!!.API_GET_BLOG_CATEGORIES) {
            return Ion.with(this)
                .load(Const.GET, api!!.API_GET_BLOG_CATEGORIES)
                .setTimeout(15000)
        }
        return null
    }

    @Throws(JSONException::class)
    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {
        val gson: Gson = Helper.getGson(Data::class.java)
        if (apitype == api!!.API_GET_BLOG_CATEGORIES) {
            subCategoriesArrayList = ArrayList()
            var i = 0
            val length = jsonArray.length()
            if (length > 0) {
                while (true) {
                    i++
                    try {
                        subCategory = gson.fromJson(
                            jsonArray.get(i - 1).toString(),
                            Data::class.java
                        )
                        subCategoriesArrayList!!.add(subCategory!!)
                    } catch (e: JsonParseException) {
                        // On the first element that fails to parse, the partial list is dropped
                        // and nothing is saved. The failure is sent to Crashlytics, then the error
                        // screen opens and the host activity finishes.
                        e.printStackTrace()
                        e.printStackTrace()
                        Crashlytics.setString("requestUrl", requestUrl)
                        Crashlytics.setString("request", request)
                        Crashlytics.setString("reason", "" + e.message + "---->" + e.cause)
                        Crashlytics.logException(e)
                        startErrorActivity()
                        return
                    }
                    if (i >= length) break
                }
            }
            // An empty reply is stored and bound as an empty list. The next getSubCategories run
            // then finds the cache empty and calls the API again. The insert thread is joined, so
            // the save finishes before the list is shown.
            val categorylist = BlogCategoryListData()
            categorylist.data = subCategoriesArrayList!!
            val thread = Thread {
                AppDataBase.getAppDatabase((context as Activity?)!!)
                    .blogcategorylist().insert(categorylist)
            }
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            progress_Bar!!.visibility = View.GONE
            setSubCategories()
        }
    }

    /**
     * Starts ErrorActivity and then finishes the host activity, so going back from the error
     * screen does not return here.
     */
    private fun startErrorActivity() {
        startActivity(
            Intent(
                context, ErrorActivity::class.java
            )
        )
        (context as Activity?)!!.finish()
    }


    /**
     * Makes a new adapter on each call and needs a live view, because view!! throws otherwise.
     */
    private fun setSubCategories() {
        listAdapter = ListAdapter()
        view!!.findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).adapter =
            listAdapter
        view!!.findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setOnItemClickListener(
            mOnItemClickListener
        )
        listAdapter!!.setDataItems(
            CustomDataProvider.getBlogSubcategoriesForListing(context, subCategoriesArrayList)
        )
    }

    /**
     * Shows the error string as a toast. The list stays unbound, with only the progress bar
     * hidden.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        progress_Bar!!.visibility = View.GONE
        Toast.makeText(context, jsonstring, Toast.LENGTH_SHORT).show()
    }

    /**
     * Marks the fragment as retained across configuration changes, so fields such as
     * subCategoriesArrayList and the counters outlive the recreated views. onActivityCreated sets
     * the same flag again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Every id that initView, setUiColor and the ad setup look up must exist in this layout,
        // or the lookups return null and the !! calls throw.
        return inflater.inflate(R.layout.category_list_activity, container, false)
    }

    /**
     * The home button finishes the host activity, then closes the keyboard.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()

            Helper.closeKeyboard(context as Activity)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Finishes the whole host activity rather than popping this fragment.
     */
    fun onBackPressed() {
        (context as Activity?)!!.finish()
    }

    /**
     * Child lookup and expandability come from CustomDataProvider for each BaseItem. Rows are
     * recycled through a ViewHolder kept in the view tag, so every property a level branch sets
     * must be set again by every other branch.
     */
    private inner class ListAdapter : MultiLevelListAdapter() {
        override fun getSubObjects(`object`: Any): List<Any>? {
            return CustomDataProvider.getSubItems(`object` as BaseItem)
        }

        override fun isExpandable(`object`: Any): Boolean {
            return CustomDataProvider.isExpandable(`object` as BaseItem)
        }

        override fun getViewForObject(
            `object`: Any, convertView: View?,
            itemInfo: ItemInfo
        ): View {
            var convertView: View? = convertView
            var holder: ViewHolder
            // A new row is inflated only when there is no view to recycle. Otherwise the cached
            // holder is read back from the tag.
            if (convertView == null) {
                holder = ViewHolder()
                convertView =
                    LayoutInflater.from(context).inflate(R.layout.category_list_item, null)
                holder.nameView = convertView.findViewById(R.id.dataItemName)
                holder.arrowView = convertView.findViewById(R.id.dataItemArrow)
                holder.imageView = convertView.findViewById(R.id.dataItemImage)
                holder.mainLay = convertView.findViewById(R.id.mainLay)
                holder.underlineLay = convertView.findViewById(R.id.underLinelay)
                holder.underlineLay!!.visibility = View.GONE
                holder.mainLay!!.visibility = View.VISIBLE
                holder.dynamicMargin = convertView.findViewById(R.id.dynamicMargin)
                holder.parentLayout = convertView.findViewById(R.id.parentLayout)
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }

            // Retrieve my object and fill my item
            holder.nameView!!.text = (`object` as BaseItem).name
            holder.nameView!!.setTextColor(
                ContextCompat.getColor(
                    context as Activity,
                    R.color.innerSecondaryTxtColor
                )
            )
            convertView!!.setBackgroundResource(R.color.innerPrimaryTxtColor)
            if (itemInfo.level == 0) {
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        context as Activity,
                        R.color.appThemeColor
                    )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
            }

            // Margins are in pixels. Level 0 uses (0 + 1) * 10 * density, so a density of 2 gives
            // 20. It also clears the hyphen image that deeper levels set on recycled rows.
            if (itemInfo.level == 0) {
                val density = resources.displayMetrics.density
                val margins = (((itemInfo.level + 1) * 10) * density).toInt()
                val params =
                    holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(margins, 0, 0, 0)
                params.marginStart = margins
                holder.dynamicMargin!!.layoutParams = params
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        context as Activity,
                        R.color.innerSecondaryTxtColor
                    )
                )
                holder.imageView!!.background = null
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
            } else if (itemInfo.level == 1) {
                val density = resources.displayMetrics.density
                val margins = (((itemInfo.level + 1) * 15) * density).toInt()
                val params =
                    holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(margins, 0, 0, 0)
                params.marginStart = margins
                holder.dynamicMargin!!.layoutParams = params
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        context as Activity,
                        R.color.appThemeColor
                    )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background =
                    ContextCompat.getDrawable((context as Activity?)!!, R.drawable.hyphen)
            } else if (itemInfo.level == 2) {
                // From level 2 the margin is (level + 1) * 15 with no density factor, giving 45,
                // 60, 75 and 90 for levels 2 to 5. Levels above 5 match no branch, so a recycled
                // row keeps its previous margin and image.
                val margins = (itemInfo.level + 1) * 15
                val params =
                    holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(margins, 0, 0, 0)
                params.marginStart = (itemInfo.level + 1) * 15
                holder.dynamicMargin!!.layoutParams = params
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        (context as Activity?)!!,
                        R.color.appThemeColor
                    )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable(
                    (context as Activity?)!!, R.drawable.hyphen
                )
            } else if (itemInfo.level == 3) {
                val margins = (itemInfo.level + 1) * 15
                val params =
                    holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(margins, 0, 0, 0)
                params.marginStart = (itemInfo.level + 1) * 15
                holder.dynamicMargin!!.layoutParams = params
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        context as Activity,
                        R.color.appThemeColor
                    )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable(
                    context as Activity, R.drawable.hyphen
                )
            } else if (itemInfo.level == 4) {
                val margins = (itemInfo.level + 1) * 15
                val params =
                    holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(margins, 0, 0, 0)
                params.marginStart = (itemInfo.level + 1) * 15
                holder.dynamicMargin!!.layoutParams = params
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        (context as Activity?)!!,
                        R.color.appThemeColor
                    )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable(
                    (context as Activity?)!!, R.drawable.hyphen
                )
            } else if (itemInfo.level == 5) {
                val margins = (itemInfo.level + 1) * 15
                val params =
                    holder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams
                params.setMargins(margins, 0, 0, 0)
                params.marginStart = (itemInfo.level + 1) * 15
                holder.dynamicMargin!!.layoutParams = params
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        (context as Activity?)!!,
                        R.color.appThemeColor
                    )
                )
                convertView.setBackgroundResource(R.color.innerPrimaryTxtColor)
                holder.imageView!!.background = ContextCompat.getDrawable(
                    (context as Activity?)!!, R.drawable.hyphen
                )
            }

            // Show/hide arrow and set its direction
            if (itemInfo.isExpandable) {
                if (clickedObject != null && clickedObject == `object`) {
                    convertView.setBackgroundResource(R.color.callClr)
                }
                holder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        context as Activity,
                        R.color.innerSecondaryTxtColor
                    )
                )
                holder.arrowView!!.visibility = View.VISIBLE
                holder.arrowView!!.setImageResource(if (itemInfo.isExpanded) R.drawable.downnn else R.drawable.right)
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
            return convertView
        }

        /**
         * Caches the row's view lookups once per inflated row, so recycled rows skip findViewById.
         */
        private inner class ViewHolder {
            var nameView: TextView? = null
            var infoView: TextView? = null
            var imageView: ImageView? = null
            var arrowView: ImageView? = null
            var levelBeamView: LevelBeamView? = null
            var underlineLay: LinearLayout? = null
            var mainLay: RelativeLayout? = null
            var dynamicMargin: TextView? = null
            var parentLayout: LinearLayout? = null
        }
    }

    companion object {
        /**
         * Returns a fragment with no arguments; it reads its inputs from the host activity's
         * intent when its view is created.
         */
        fun newInstance(): Fragment {
            return BlogCategoryFragment()
        }
    }
}
