/*
 * Shows a blog's category tree as a tappable multi-level list and opens BlogActivity for the
 * chosen category. Categories come from the local Room cache when it has any, otherwise from one
 * server request whose parsed result is written back to that cache. onCreate runs in a fixed
 * order: optional banner ad, toolbar, bundle extras, initView, setMarker, getSubCategories,
 * setUiColor. Tapping a group swaps the adapter's items for that group's children and updates a
 * breadcrumb trail, and the breadcrumb "previous" action restores the root list. The click
 * listener and the adapter share subCategoriesArrayList, the level and position counters and
 * clickedObject, so these must stay consistent when any of them changes.
 */
package com.zenlezo.app75223.Home.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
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
import com.zenlezo.app75223.ModelClasses.GenericFilter.BlogCategoryListData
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

import java.util.ArrayList
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Activity that lists blog categories and receives the category request's results through the
 * NetworkCall.MyNetworkCallBack methods getAPIB, SuccessCallBack and ErrorCallBack.
 */
class BlogCategoryListActivity : AppCompatActivity(), NetworkCall.MyNetworkCallBack {

    var cart_image: ImageView? = null
    /**
     * Drill-down depth of the list on screen: 0 while the root categories are listed, 1 after a
     * group has replaced the list with its children; onGroupItemClicked only ever raises it from 0
     * to 1.
     */
    private var level = 0
    /**
     * Index of the root group whose children were first shown; written on drill-down and reset to
     * 0 by the breadcrumb listener.
     */
    private var levelposition = 0
    /**
     * Index, inside the parent group, of the group tapped on the second group tap; used to reach
     * third-level children.
     */
    var childpositon = 0
    /**
     * Index of the root group tapped on the first group tap; every deeper lookup starts from
     * subCategoriesArrayList at this index.
     */
    var paretnposition = 0
    /**
     * Counts group taps since the last breadcrumb reset and picks how deep into
     * subCategoriesArrayList the next lookup goes: 1 root, 2 child, 3 grandchild.
     */
    var innerlevel=0
    var iv_back: ImageView? = null
    private var listAdapter: ListAdapter? = null
    private  var subCategory: Data? = null
    /**
     * Root category list, filled from the cache in getSubCategories or from the server in
     * SuccessCallBack; all index paths in the click listener are resolved against it.
     */
    private var subCategoriesArrayList = ArrayList<Data>()
    /**
     * Created in initView, so initView has to run before getSubCategories uses it.
     */
    internal lateinit var nc: NetworkCall
    private var api: API? = null
    var cartLay: FrameLayout? = null
    var cartMarker: TextView? = null
    /**
     * Last group tapped; the adapter compares each row's item with it to highlight that row.
     */
    internal var clickedObject: Any? = null
    private var baseStyle: BaseStyle? = null
    var card_toolbar: CardView? = null
    var text_toolbar: TextView? = null
    /**
     * Holds the section label from the launching bundle; initView copies it into both toolbar
     * title views.
     */
    var title: String? = ""
    var categoryId: String? = ""
    var sectionNameLabel: String? = ""
    @SuppressLint("UseCompatLoadingForDrawables")
    fun addbreadcrumbs(`object`: Any, itemInfo: ItemInfo) {
        // The bar is made visible on every call, before the expansion check, so it shows even when
        // no crumb is added.
        findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).visibility=View.VISIBLE
        if (itemInfo.isExpanded) {
            val item = `object` as BaseItem
            if (item.data_subCat != null) {
                if (findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).size >= 0) {
                    if ((findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).size <= 20)) {

                        // name is force-unwrapped, so an expanded item must carry a name.
                        var secondLevel = item.name!!
                        val noCrumbs = findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).items.isNullOrEmpty()
                        if (noCrumbs == false) {
                            if (findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).items.size > 1) {
                                findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeLastItem()
                                findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(Krumb(secondLevel))
                            } else {
                                findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(Krumb("Categories"))
                                findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(Krumb(secondLevel))
                            }
                        } else {
                            findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(Krumb("Categories"))
                            findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).addItem(Krumb(secondLevel))
                        }
                    }  }
            }
        }
    }


    var country: String? = null
    var languageCode: String?=null
    var language: String? = null
    internal var b: Bundle? = null

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.category_list_activity)

        // Starts the Mobile Ads SDK before any AdView below is created and loaded.
        MobileAds.initialize(this) {}
        // Each !! in the monetization chain throws when a level is missing; the catch turns that
        // into "no ad" instead of a crash.
        try {

            // An ad is placed only when the blog categories page toggle equals 1; null or any
            // other value skips both branches.
            if(SharedPreference.getInstance().selectedStore?.theme!!.app_monetization!=null &&
                SharedPreference.getInstance().selectedStore?.theme!!.app_monetization!!.android!!.blog_categories_page_toggle!=null &&
                SharedPreference.getInstance().selectedStore?.theme!!.app_monetization!!.android!!.blog_categories_page_toggle==1){

                // Only the first entry of blog_categories_page_ads is read. Position "top" puts
                // the banner in adViewTop, "bottom" in adViewBottom, and any other value adds no
                // ad.
                if(SharedPreference.getInstance().selectedStore?.theme!!.app_monetization!!.android!!.blog_categories_page_ads!!.get(0).ad_position.equals("top")){
                    val adView = AdView(this)
                    adView.adSize = AdSize.BANNER
                    adView.adUnitId =
                        SharedPreference.getInstance()?.selectedStore?.theme!!.app_monetization!!.android!!.blog_categories_page_ads!!.get(
                            0
                        ).ad_unit_id

                val adContainer = findViewById<RelativeLayout>(R.id.adViewTop)
                adContainer.addView(adView)

                val adRequest: AdRequest =
                    AdRequest.Builder().build()
                adView.loadAd(adRequest)
                }else  if(SharedPreference.getInstance().selectedStore?.theme!!.app_monetization!!.android!!.blog_categories_page_ads!!.get(0).ad_position.equals("bottom")){

                    val adView = AdView(this)
                    adView.adSize = AdSize.BANNER
                    adView.adUnitId =
                        SharedPreference.getInstance()?.selectedStore?.theme!!.app_monetization!!.android!!.blog_categories_page_ads!!.get(
                            0
                        ).ad_unit_id

                    val adContainer = findViewById<RelativeLayout>(R.id.adViewBottom)
                    adContainer.addView(adView)

                    val adRequest: AdRequest =
                        AdRequest.Builder().build()
                    adView.loadAd(adRequest)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        setSupportActionBar(findViewById(R.id.toolbar))
        // Clearing the action bar title leaves the custom toolbar_title and text_toolbar views as
        // the only visible title.
        supportActionBar!!.title = null
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // Extras arrive wrapped in a bundle under the key "categories"; without it categoryId and
        // sectionNameLabel keep their initial values.
        val bundle = intent.getBundleExtra("categories")
        if (bundle != null) {
            categoryId = bundle.getString(Constants.CATEGORY_ID)
            sectionNameLabel = bundle.getString(Constants.SECTION_NAME_LABEL)
        }
        // Must be set before initView, which copies title into the toolbar views.
        title = sectionNameLabel
        // Order matters: initView assigns nc, api and the toolbar views that getSubCategories and
        // setUiColor dereference with !!.
        initView()
        setMarker()
        getSubCategories()
        overridePendingTransition(R.anim.enter, R.anim.exit)
        setUiColor()

        // Tapping the previous breadcrumb returns to the top level category list
        findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).setOnPreviousItemClickListener {
            // Clears the list state back to root: level, levelposition and innerlevel return to 0
            // and the adapter is refilled from subCategoriesArrayList. paretnposition and
            // childpositon are left as they are, because the next first-level tap overwrites them.
            findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeLastItem()
            level = 0
            levelposition = 0
            listAdapter!!.setDataItems(
                CustomDataProvider.getBlogSubcategoriesForListing(
                    applicationContext,
                    subCategoriesArrayList
                )
            )
            findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).visibility=View.GONE
            innerlevel=0
            findViewById<KrumbsView>(R.id.vDefaultBreadcrumbs).removeAllItems()
        }
    }

    /**
     * Tints the toolbar icons and text with header_secondary_color and paints the toolbar, card
     * toolbar and status bar with header_primary_color, each passed through Helper.colorcodeverify
     * before Color.parseColor. Without a base style the layout's own colors stay.
     */
    private fun setUiColor() {

        baseStyle = SharedPreference.getInstance().selectedStore?.theme?.base_style
        if (baseStyle != null) {
            // The back arrow is loaded fresh from resources, tinted and then set as the action
            // bar's up indicator.
            val upArrow: Drawable =
                ContextCompat.getDrawable(getApplicationContext(), R.mipmap.back)!!
            upArrow.setTint(Color.parseColor(
                Helper.colorcodeverify(
                    baseStyle?.header_secondary_color)))
            supportActionBar!!.setHomeAsUpIndicator(upArrow)
            findViewById<ImageView>(R.id.search)!!.drawable!!.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            findViewById<ImageView>(R.id.cart)!!.drawable!!.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            findViewById<Toolbar>(R.id.toolbar)!!.setBackgroundColor(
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
            findViewById<AppTextViewMedium>(R.id.toolbar_title)!!.setTextColor(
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
            // iv_back and cart_image must already be assigned by initView, or these !! calls
            // throw.
            iv_back!!.drawable.setTint(
                Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_secondary_color
                    )
                )
            )
            cart_image!!.drawable.setTint(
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
            // Status bar coloring needs API 21; the draw-system-bar flag is added and the
            // translucent flag cleared so the color set next is actually drawn.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.parseColor(
                    Helper.colorcodeverify(
                        baseStyle?.header_primary_color
                    )
                )
            }
        }
    }

    // Uses the categories cached in the local database, otherwise requests them from the server
    private fun getSubCategories() {
        // Reads the cached BlogCategoryListData on a separate thread and join() makes this method
        // wait, so newlist is filled before it is checked. Any failure from the read is swallowed,
        // and an empty list then falls through to the network request.
        var newlist: BlogCategoryListData? = BlogCategoryListData()
        try {
            val t1 = Thread {
                newlist=AppDataBase.getAppDatabase(this).blogcategorylist().getCategorydata()
            }
            t1.start()
            try {
                t1.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
        }
        if(newlist!=null){
            // A non-null cache row replaces the root list with its data.
            subCategoriesArrayList=newlist!!.data
        }
        if (subCategoriesArrayList.isNullOrEmpty()) {
            // An empty or missing cache sends the category request; the progress bar stays visible
            // until SuccessCallBack or ErrorCallBack hides it.
            nc.NetworkAPICall(api!!.API_GET_BLOG_CATEGORIES, false, Const.POST, JsonObject())
        }
        else {
            // Same adapter setup as setSubCategories, run directly when the cache already has
            // categories.
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            listAdapter = ListAdapter()
            findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setAdapter(listAdapter)
            findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setOnItemClickListener(
                mOnItemClickListener
            )
            listAdapter!!.setDataItems(
                CustomDataProvider.getBlogSubcategoriesForListing(
                    applicationContext,
                    subCategoriesArrayList
                )
            )
        }
    }

    /**
     * Reapplies the stored language, refreshes the cart badge and shows or hides the cart each
     * time the screen returns to the front.
     */
    override fun onResume() {
        super.onResume()
        try {
            languageCode = SharedPreference.getInstance().getString(Constants.languageCode)
            // A code such as "en-US" gives language = "en" and country = "US". A code without "-"
            // makes get(1) throw, and the catch then uses the whole code as the language.
            var split: List<String?> = languageCode!!.split("-")
            language = split.get(0)
            country = split.get(1)
        } catch (e: Exception) {
            language = languageCode
        }
        // applyLanguage runs initView again, so the toolbar texts, listeners and nc are rebuilt on
        // every resume.
        applyLanguage(this@BlogCategoryListActivity, language!!)
        setMarker()
        // Every missing level of the settings chain is replaced by a default object and a missing
        // flag counts as 0. Flag 0 or absent shows the cart, and 1 hides it while keeping its
        // space in the layout.
        if(((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).general_settings ?: GeneralSettings()).disable_login_signup_module ?: 0 == 0) {
            cartLay!!.visibility = View.VISIBLE
        }else{
            cartLay!!.visibility = View.INVISIBLE
        }
    }

    /**
     * Sets the JVM default locale and the resources' configuration to the given language, then
     * re-runs initView so later views and lookups use it. Resources.updateConfiguration changes
     * this Resources object in place and does not recreate the activity.
     */
    private fun applyLanguage(activity: Activity, language: String) {
        val myLocale = Locale(language)
        val res = resources
        val dm: DisplayMetrics = res.getDisplayMetrics()
        val conf: Configuration = res.getConfiguration()
        Locale.setDefault(myLocale)
        conf.setLocale(myLocale)
        res.updateConfiguration(conf, dm)
        initView()
    }

    /**
     * Shows the cart badge with the number of cart products, so 3 products show "3". An empty cart
     * hides the badge, and a null cart list leaves the badge as it was. Called from both onCreate
     * and onResume so the count is current after returning from the cart.
     */
    private fun setMarker() {
        cartLay = findViewById(R.id.cartLay)
        cartMarker = findViewById(R.id.cartMarker)
        if (SharedPreference.getInstance().cartProductsArrayList != null) {
            val size: Int = SharedPreference.getInstance().cartProductsArrayList!!.size
            if (size > 0) {
                cartMarker!!.visibility = View.VISIBLE
                cartMarker!!.setText(size.toString() + "")
            } else {
                cartMarker!!.visibility = View.GONE
            }
        }
    }

    /**
     * Looks up the toolbar and cart views, builds api and nc, and attaches the back and cart click
     * handlers. It is safe to repeat, because each call only reassigns fields and replaces
     * listeners.
     */
    private fun initView() {
        iv_back = findViewById(R.id.iv_back)
        iv_back!!.setOnClickListener(View.OnClickListener {
            onBackPressed()
        })
        cart_image = findViewById<ImageView>(R.id.cart)
        text_toolbar = findViewById(R.id.text_toolbar)

        card_toolbar = findViewById(R.id.card_toolbar)
        cartLay = findViewById(R.id.cartLay)
        cartMarker = findViewById<TextView>(R.id.cartMarker)
        api = API.getInstance()
        nc = NetworkCall(this, this)
        findViewById<AppTextViewMedium>(R.id.toolbar_title).text = title
        text_toolbar!!.text = title
        // The list is set not to stay fully expanded and to allow several expanded groups at once.
        findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory)!!.setAlwaysExpanded(false)
        findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory)!!
            .setNestType(NestType.MULTIPLE)
        // The search row stays hidden on this screen.
        findViewById<LinearLayout>(R.id.searchEditTextLay).visibility = View.GONE
        findViewById<ImageView>(R.id.cart).setOnClickListener(View.OnClickListener {
            // The cart screen gets a bundle under "extra" whose "iv_back" entry is "yes".
            val intent = Intent(this, CartReplacementActivity::class.java)
            val bundle = Bundle()
            bundle.putString("iv_back", "yes")
            intent.putExtra("extra", bundle)
            startActivity(intent)
        })
    }

    /**
     * Opens ProductsActivity with the trimmed search text as "searchKeyword". Trimming drops
     * leading and trailing characters up to and including space, so input made only of spaces does
     * nothing.
     */
    private fun performSearch() {
        if (findViewById<EditText>(R.id.searchEditText).text.toString().trim { it <= ' ' } != "") {
            val intent = Intent(this, ProductsActivity::class.java)
            intent.putExtra(
                "searchKeyword",
                findViewById<EditText>(R.id.searchEditText).text.toString().trim { it <= ' ' })
            Helper.closeKeyboard(this)
            startActivity(intent)
        }
    }

    /**
     * Click handler for the multi-level list. Leaves open the blog screen, while groups also drill
     * into their children and update the breadcrumbs.
     */
    private val mOnItemClickListener: OnItemClickListener = object : OnItemClickListener {
        override fun onItemClicked(
            parent: MultiLevelListView,
            view: View,
            item: Any,
            itemInfo: ItemInfo
        ) {
            // A leaf tap only opens the blog list for that category and closes the keyboard; no
            // counters change.
            showItemDescription(item, itemInfo)
            Helper.closeKeyboard(this@BlogCategoryListActivity)
        }

        override fun onGroupItemClicked(parent: MultiLevelListView, view: View, item: Any, itemInfo: ItemInfo) {
            clickedObject = item
            // innerlevel goes up on every group tap, even when the tapped group turns out to have
            // no children and the list stays the same.
            innerlevel++
            var listCount:Int?=0
            // For example, a first tap on root index 2 sets paretnposition to 2 and counts
            // root[2]'s children. A second tap on index 0 then sets childpositon to 0 and counts
            // root[2].sub[0]'s children. Each lookup needs sub_categories to be non-null at that
            // depth, or the !! throws. Past innerlevel 3 no branch runs, listCount stays 0 and the
            // list is not changed.
            if(innerlevel==1) {
                paretnposition = itemInfo.idxInLevel
                var subCategories = subCategoriesArrayList?.get(itemInfo.idxInLevel)?.sub_categories
                listCount = subCategories!!.size
            }else if (innerlevel==2) {
                childpositon = itemInfo.idxInLevel
                var subCategories =
                    subCategoriesArrayList?.get(paretnposition)?.sub_categories?.get(itemInfo.idxInLevel)?.sub_categories
                listCount = subCategories!!.size
            }else  if (innerlevel==3) {
                var subCategories =
                    subCategoriesArrayList?.get(paretnposition)?.sub_categories!!.get(
                        childpositon
                    )?.sub_categories!!.get(itemInfo.idxInLevel)?.sub_categories
                listCount = subCategories!!.size
            }

            // At level 0, a group with children replaces the whole list with its children and
            // moves level to 1. At level 1, the list is replaced with the children of the tapped
            // item along the path taken (paretnposition, then childpositon). level never goes
            // past 1.
            if (listCount!! > 0 && level == 0) {
                    // Same list that was counted in the innerlevel 1 branch when both counters
                    // start from a fresh reset.
                    var children = subCategoriesArrayList?.get(itemInfo.idxInLevel)?.sub_categories
                    listAdapter!!.setDataItems(
                        CustomDataProvider.getBlogSubcategoriesForListing(
                            applicationContext,
                            children
                        )
                    )
                    level = level.plus(1)
                    // Remembers which root group is now on screen.
                    levelposition = itemInfo.idxInLevel
            }else if(listCount!! > 0&&  level == 1){
                // Picks the list by the same path as the listCount lookup above, so the count that
                // was checked belongs to the list that is shown.
                var list = if (innerlevel == 3) subCategoriesArrayList.get(paretnposition).sub_categories!!.get(
                    childpositon).sub_categories!!.get(itemInfo.idxInLevel).sub_categories
                else subCategoriesArrayList.get(paretnposition).sub_categories!!.get(
                    itemInfo.idxInLevel).sub_categories
                listAdapter!!.setDataItems(
                    CustomDataProvider.getBlogSubcategoriesForListing(
                        applicationContext,
                        list
                    )
                )
            }
            // Group taps also open the blog screen for the tapped category, and the breadcrumbs
            // are updated afterwards from the item's expanded state.
            showItemDescription(item, itemInfo)
            addbreadcrumbs(item,itemInfo)
            Helper.closeKeyboard(this@BlogCategoryListActivity)
        }

        // Writes "Image_src" = "0" to SharedPreference before opening BlogActivity. It then passes
        // the item's name, its data_subCat title and its data_subCat id as a string in a bundle
        // under "blogs", with STICKY set to false. The item must be a BaseItem with data_subCat
        // set.
        private fun showItemDescription(`object`: Any, itemInfo: ItemInfo) {
            SharedPreference.getInstance().putString("Image_src", "0")
            val intent = Intent(this@BlogCategoryListActivity,BlogActivity::class.java)
            var bundle = Bundle()

            bundle.putString(Constants.SECTION_NAME, (`object` as BaseItem).name)
            bundle.putString(Constants.SECTION_NAME_LABEL, (`object` as BaseItem).data_subCat!!.title)
            bundle.putString(Constants.CATEGORIES_ID, (`object` as BaseItem).data_subCat!!.id.toString())
            bundle.putBoolean(Constants.STICKY, false)
            intent.putExtra("blogs",bundle)
            startActivity(intent)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the adapter reference when the activity is destroyed.
        listAdapter = null
    }

    /**
     * Adapter for MultiLevelListView that hands child lookup and expandability to
     * CustomDataProvider and builds one row per item.
     */
    private inner class ListAdapter : MultiLevelListAdapter() {

        override fun getSubObjects(`object`: Any): List<Any?> {
            return CustomDataProvider.getSubItems(`object` as BaseItem)
        }
        override fun isExpandable(`object`: Any): Boolean {
            return CustomDataProvider.isExpandable(`object` as BaseItem)
        }
       @SuppressLint("UseCompatLoadingForDrawables")
        override fun getViewForObject(
            `object`: Any,
            convertView: View?,
            itemInfo: ItemInfo
        ): View {
            val viewHolder: ViewHolder
            val view: View
            if (convertView == null) {
                viewHolder = ViewHolder()
                view = LayoutInflater.from(this@BlogCategoryListActivity)
                    .inflate(R.layout.category_list_item, null)
                viewHolder.nameView = view.findViewById(R.id.dataItemName)
                viewHolder.arrowView = view.findViewById(R.id.dataItemArrow)
                viewHolder.imageView = view.findViewById(R.id.dataItemImage)
                viewHolder.mainLay = view.findViewById(R.id.mainLay)
                viewHolder.underlineLay = view.findViewById(R.id.underLinelay)
                // New rows start with the underline hidden and the main layout shown; the level
                // branches below repeat this on recycled rows.
                viewHolder.underlineLay!!.visibility = View.GONE
                viewHolder.mainLay!!.visibility = View.VISIBLE
                viewHolder.dynamicMargin = view.findViewById(R.id.dynamicMargin)
                viewHolder.parentLayout = view.findViewById(R.id.parentLayout)
                view.tag = viewHolder
            } else {
                view = convertView
                viewHolder = view.getTag() as ViewHolder
            }
            viewHolder.nameView!!.text = (`object` as BaseItem).name
            viewHolder.nameView!!.setTextColor(
                ContextCompat.getColor(
                    applicationContext,
                    R.color.innerSecondaryTxtColor
                )
            )
            view.setBackgroundResource(R.color.innerPrimaryTxtColor)
            // Level 0 first gets the theme color, but the inner block switches it to
            // innerSecondaryTxtColor and clears the icon background.
            if (itemInfo.level == 0) {
                viewHolder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.appThemeColor
                    )
                )
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                if (itemInfo!!.level == 0) {
                    // Level 0 is indented by (0 + 1) * 10 = 10 dp, scaled by density. At density
                    // 2.0 that is 20 px, on the start side too.
                    val indent = (itemInfo!!.level + 1) * 10
                    val margin = (indent * resources.displayMetrics.density).toInt()
                    (viewHolder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams).setMargins(
                        margin,
                        0,
                        0,
                        0
                    )
                    (viewHolder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams).setMarginStart(
                        margin
                    )
                    viewHolder.dynamicMargin!!.setLayoutParams(viewHolder.dynamicMargin!!.layoutParams)
                    viewHolder.nameView!!.setTextColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.innerSecondaryTxtColor
                        )
                    )
                    viewHolder.imageView!!.background = null
                    viewHolder.mainLay!!.visibility = View.VISIBLE
                    viewHolder.underlineLay!!.visibility = View.GONE
                }

            } else if (itemInfo!!.level == 1) {
                // Level 1 is indented by (1 + 1) * 15 = 30 dp scaled by density, which is 90 px at
                // density 3.0, on the start side too.
                val indent = (itemInfo!!.level + 1) * 15
                val margin = (indent * resources.displayMetrics.density).toInt()
                (viewHolder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams).setMargins(
                    margin,
                    0,
                    0,
                    0
                )
                (viewHolder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams).setMarginStart(
                    margin
                )
                viewHolder.dynamicMargin!!.setLayoutParams(viewHolder.dynamicMargin!!.layoutParams)
                viewHolder.mainLay!!.visibility = View.VISIBLE
                viewHolder.underlineLay!!.visibility = View.GONE
                viewHolder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.appThemeColor
                    )
                )
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                viewHolder.imageView!!.background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.hyphen)
            } else if (itemInfo!!.level == 2) {
                val margin = (itemInfo!!.level + 1) * 15
                (viewHolder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams).setMargins(
                    margin,
                    0,
                    0,
                    0
                )
                (viewHolder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams).setMarginStart(
                    margin
                )
                viewHolder.dynamicMargin!!.setLayoutParams(viewHolder.dynamicMargin!!.layoutParams)
                viewHolder.mainLay!!.visibility = View.VISIBLE
                viewHolder.underlineLay!!.visibility = View.GONE
                viewHolder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.appThemeColor
                    )
                )

                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                viewHolder.imageView!!.background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.hyphen)
            } else if (itemInfo.level == 3) {
                val margin = (itemInfo.level + 1) * 15
                (viewHolder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams).setMargins(
                    margin,
                    0,
                    0,
                    0
                )
                (viewHolder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams).setMarginStart(
                    margin
                )
                viewHolder.dynamicMargin!!.setLayoutParams(viewHolder.dynamicMargin!!.layoutParams)
                viewHolder.mainLay!!.visibility = View.VISIBLE
                viewHolder.underlineLay!!.visibility = View.GONE
                viewHolder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.appThemeColor
                    )
                )
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                viewHolder.imageView!!.background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.hyphen)
            } else if (itemInfo.level == 4) {
                val margin = (itemInfo.level + 1) * 15
                (viewHolder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams).setMargins(
                    margin,
                    0,
                    0,
                    0
                )
                (viewHolder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams).setMarginStart(
                    margin
                )
                viewHolder.dynamicMargin!!.setLayoutParams(viewHolder.dynamicMargin!!.layoutParams)
                viewHolder.mainLay!!.visibility = View.VISIBLE
                viewHolder.underlineLay!!.visibility = View.GONE
                viewHolder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.appThemeColor
                    )
                )
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                viewHolder.imageView!!.background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.hyphen)
            } else if (itemInfo.level == 5) {
                val margin = (itemInfo.level + 1) * 15
                (viewHolder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams).setMargins(
                    margin,
                    0,
                    0,
                    0
                )
                (viewHolder.dynamicMargin!!.layoutParams as LinearLayout.LayoutParams).setMarginStart(
                    margin
                )
                viewHolder.dynamicMargin!!.setLayoutParams(viewHolder.dynamicMargin!!.layoutParams)
                viewHolder.mainLay!!.visibility = View.VISIBLE
                viewHolder.underlineLay!!.visibility = View.GONE

                viewHolder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.appThemeColor
                    )
                )
                view.setBackgroundResource(R.color.innerPrimaryTxtColor)
                viewHolder.imageView!!.background =
                    ContextCompat.getDrawable(applicationContext, R.drawable.hyphen)
            }
            // For expandable rows the text color is always innerSecondaryTxtColor, which overrides
            // the per-level color set above. The row matching clickedObject by equals gets the
            // callClr background, and the arrow points down when the group is expanded and right
            // when it is not.
            if (itemInfo.isExpandable) {
                if (clickedObject != null) {
                    if (clickedObject == `object`) {
                        view.setBackgroundResource(R.color.callClr)
                    }
                }
                viewHolder.nameView!!.setTextColor(
                    ContextCompat.getColor(
                        applicationContext,
                        R.color.innerSecondaryTxtColor
                    )
                )
                viewHolder.arrowView!!.visibility = View.VISIBLE
                viewHolder.arrowView!!.setImageResource(if (itemInfo.isExpanded) R.drawable.downnn else R.drawable.right)
            }else{
                // Non-expandable rows keep innerSecondaryTxtColor at level 0 and use appThemeColor
                // deeper down, with the arrow hidden.
                if (itemInfo!!.level == 0) {
                    viewHolder.nameView!!.setTextColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.innerSecondaryTxtColor
                        )
                    )
                }else{
                    viewHolder.nameView!!.setTextColor(
                        ContextCompat.getColor(
                            applicationContext,
                            R.color.appThemeColor
                        )
                    )
                }
                viewHolder.arrowView!!.visibility = View.GONE
            }
            return view
        }

        /**
         * Holds the child views found once when a row is inflated, stored in the row's tag so
         * recycled rows skip findViewById.
         */
        private inner class ViewHolder {
            internal var nameView: TextView? = null
            internal var infoView: TextView? = null
            internal var imageView: ImageView? = null
            internal var arrowView: ImageView? = null
            internal var levelBeamView: LevelBeamView? = null
            internal var mainLay: RelativeLayout? = null
            internal var dynamicMargin: TextView? = null
            internal var underlineLay: LinearLayout? = null
            internal var parentLayout: LinearLayout? = null
        }
    }

    /**
     * Supplies the request builder for the category endpoint: an Ion GET with a 15000 ms timeout.
     * Any other API type gets null.
     */
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {
        if (apitype == api!!.API_GET_BLOG_CATEGORIES) {
                return Ion.with(this).load(Const.GET,api!!.API_GET_BLOG_CATEGORIES).setTimeout(15000)
        }
        return null
    }

    /**
     * Only read as Crashlytics keys when a category entry fails to parse.
     */
    private var request = ""
    private var requestUrl = ""

    @Throws(JSONException::class)
    override fun SuccessCallBack(
        jsonstring: JSONObject,
        apitype: String,
        method: String,
        jsonArray: JSONArray,
        apiRequest: JsonObject
    ) {
        // Parses the category array into a fresh root list, caches it and shows it. An empty array
        // still produces an empty list, which is cached and shown; because the cache check treats
        // an empty list as missing, the next visit requests the server again.
        val gson: Gson = Helper.getGson(Data::class.java)
        if (apitype == api!!.API_GET_BLOG_CATEGORIES) {
            // Starts a new list so a repeated response never appends to earlier results.
            subCategoriesArrayList = ArrayList<Data>()
            if (jsonArray.length() > 0) {
                var i = 0
                while (i < jsonArray.length()) {
                    try {
                        // Each array element is parsed on its own as Data through the Gson from
                        // Helper.getGson.
                        subCategory = gson.fromJson(jsonArray.get(i).toString(), Data::class.java)
                        subCategoriesArrayList!!.add(subCategory!!)
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        e.printStackTrace()
                        // The first entry that fails to parse is reported to Crashlytics with the
                        // request keys and reason. Then ErrorActivity is opened and this screen
                        // finishes; the return skips the cache write and the list setup.
                        Crashlytics.setString("requestUrl", requestUrl)
                        Crashlytics.setString("request", request)
                        Crashlytics.setString("reason", "" + e.message + "---->" + e.cause)
                        Crashlytics.logException(e)
                        startErrorActivity()
                        return
                    }
                    i++
                }
            }
            var categoryList = BlogCategoryListData()
            categoryList.data= subCategoriesArrayList!!

            // Cache the downloaded categories in the local database
            val t1 = Thread {
                AppDataBase.getAppDatabase(this@BlogCategoryListActivity).blogcategorylist().insert(categoryList)
            }
            t1.start()
            try {
                t1.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            setSubCategories()
        }
    }

    /**
     * finish() removes this screen, so going back from the error screen does not return to an
     * empty list.
     */
    private fun startErrorActivity() {
        startActivity(Intent(this@BlogCategoryListActivity, ErrorActivity::class.java))
        finish()
    }

    /**
     * Builds a new adapter, binds the shared click listener and fills it with the root categories;
     * the cached path in getSubCategories does the same steps.
     */
    private fun setSubCategories() {
        listAdapter = ListAdapter()
        findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setAdapter(listAdapter)
        findViewById<MultiLevelListView>(R.id.multiLevelMenuCategory).setOnItemClickListener(
            mOnItemClickListener
        )
        listAdapter!!.setDataItems(
            CustomDataProvider.getBlogSubcategoriesForListing(
                this,
                subCategoriesArrayList
            )
        )
    }

    /**
     * Hides the progress bar and shows the error text as a short toast; the list stays empty and
     * the request is not retried.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        Toast.makeText(this@BlogCategoryListActivity, jsonstring, Toast.LENGTH_SHORT).show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // The action bar's up arrow behaves like the back button and also closes the keyboard.
        if (itemId == android.R.id.home) {
            onBackPressed()
            Helper.closeKeyboard(this@BlogCategoryListActivity)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Finishes with a slide-out animation before handing the rest of the back handling to the
     * superclass.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(
            R.anim.slide_in_left,
            R.anim.slide_out_right
        )
        super.onBackPressed()
    }
}
