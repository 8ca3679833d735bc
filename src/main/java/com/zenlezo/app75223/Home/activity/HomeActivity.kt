/*
 * Runs the store app's main screen: a header with search, cart and profile shortcuts, a side
 * drawer menu, a bottom navigation bar, and the screen shown in homeContainer. onCreate asks for
 * the store with getStore, binds views in initViews, and sets up the bar from the cached store. It
 * then runs a worker thread, waiting on it with join, that requests user details, the dashboard or
 * the store settings, and builds the drawer. Requests go through NetworkCall: getAPIB builds each
 * Ion request and the two SuccessCallBack overloads parse replies into SharedPreference, the Room
 * database and view state. Nearly every step reads SharedPreference.getInstance().selectedStore,
 * so a missing store sends many blocks into their catch or fallback branches. Fields such as
 * drawerItems, fetchingMenu, finalapipages, request and requestUrl are written by the request
 * builders and read by the callbacks.
 */
package com.zenlezo.app75223.Home.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.app.SearchManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.telephony.TelephonyManager
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.zenlezo.app75223.CustomViews.AppTextViewLight
import com.zenlezo.app75223.CustomViews.AppTextViewMedium
import com.zenlezo.app75223.CustomViews.AppTextViewRegular
import com.zenlezo.app75223.ForcedUpdateChecker
import com.zenlezo.app75223.Home.fragment.HomeFragment
import com.zenlezo.app75223.Login.AsyncTaskLogin
import com.zenlezo.app75223.Login.TestAppModule.Acitvities.AppsPagesTestApp
import com.zenlezo.app75223.Login.TestAppModule.Acitvities.LoginActivityTestApp
import com.zenlezo.app75223.Login.activity.LoginActivity
import com.zenlezo.app75223.ModelClasses.Countries
import com.zenlezo.app75223.ModelClasses.DashboardModel.DashboardItems
import com.zenlezo.app75223.ModelClasses.GenericDrawer.Banners
import com.zenlezo.app75223.ModelClasses.GenericDrawer.Data
import com.zenlezo.app75223.ModelClasses.GenericDrawer.DrawerItems
import com.zenlezo.app75223.ModelClasses.PagesData
import com.zenlezo.app75223.ModelClasses.RedeemPointsSettings
import com.zenlezo.app75223.ModelClasses.StoreModel.AppSettings
import com.zenlezo.app75223.ModelClasses.StoreModel.BaseStyle
import com.zenlezo.app75223.ModelClasses.StoreModel.CMSSettings
import com.zenlezo.app75223.ModelClasses.StoreModel.CustomMenuCategories
import com.zenlezo.app75223.ModelClasses.StoreModel.CustomMenuPages
import com.zenlezo.app75223.ModelClasses.StoreModel.GeneralSettings
import com.zenlezo.app75223.ModelClasses.StoreModel.Menu
import com.zenlezo.app75223.ModelClasses.StoreModel.ProductSettings
import com.zenlezo.app75223.ModelClasses.StoreModel.StoreData
import com.zenlezo.app75223.ModelClasses.StoreModel.SubscriptionAddOns
import com.zenlezo.app75223.ModelClasses.StoreModel.Theme
import com.zenlezo.app75223.ModelClasses.StoreModel.multisite_connected_stores
import com.zenlezo.app75223.ModelClasses.Title
import com.zenlezo.app75223.ModelClasses.WooCommerceSettings
import com.zenlezo.app75223.NewScreens.CustomWebviewActivity
import com.zenlezo.app75223.NewScreens.Fragments.AllPagesFragment
import com.zenlezo.app75223.NewScreens.Fragments.BlogCategoryFragment
import com.zenlezo.app75223.NewScreens.Fragments.BlogSearchFragment
import com.zenlezo.app75223.NewScreens.Fragments.BlogSearchReplacementActivity
import com.zenlezo.app75223.NewScreens.Fragments.CartFragment
import com.zenlezo.app75223.NewScreens.Fragments.CartReplacementActivity
import com.zenlezo.app75223.NewScreens.Fragments.CustomeWebviewFragment
import com.zenlezo.app75223.NewScreens.Fragments.MyAccountFragment
import com.zenlezo.app75223.NewScreens.Fragments.MyAccountReplacementActivity
import com.zenlezo.app75223.NewScreens.Fragments.MyOrdersFragment
import com.zenlezo.app75223.NewScreens.Fragments.ProductCategoryFragment
import com.zenlezo.app75223.NewScreens.Fragments.SearchFragment
import com.zenlezo.app75223.NewScreens.Fragments.SearchReplacementActivity
import com.zenlezo.app75223.NewScreens.Fragments.SettingsFragment
import com.zenlezo.app75223.NewScreens.Fragments.SettingsReplacementActivity
import com.zenlezo.app75223.NewScreens.SideMenuActivity
import com.zenlezo.app75223.R
import com.zenlezo.app75223.RoomDatabase.AppDataBase
import com.zenlezo.app75223.Utils.Const
import com.zenlezo.app75223.Utils.Helper
import com.zenlezo.app75223.Utils.Network.API
import com.zenlezo.app75223.Utils.Network.NetworkCall
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.Utils.wacApp
import com.zenlezo.app75223.constants.Constants
import com.zenlezo.app75223.databinding.ActivityHomeBinding
import com.zenlezo.app75223.drawer.data.BaseItem
import com.zenlezo.app75223.drawer.data.CustomDataProvider
import com.zenlezo.app75223.drawer.views.LevelBeamView
import com.zenlezo.app75223.presenter.ScreenRemove
import com.zenlezo.app75223.structure.ItemInfo
import com.zenlezo.app75223.structure.MultiLevelListAdapter
import com.zenlezo.app75223.structure.MultiLevelListView
import com.zenlezo.app75223.structure.NestType
import com.zenlezo.app75223.structure.OnItemClickListener
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_home.*
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The activity is its own listener for clicks, network callbacks, update checks, bottom-navigation
 * selection and ScreenRemove, so each of those callbacks runs on this instance and works on its
 * fields directly.
 *
 * Hosts the store's main screens in homeContainer and handles the bottom navigation bar. Which
 * screen a tab opens comes from the selected store's bottom menu settings, not from the tab ids.
 */
class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack, ForcedUpdateChecker.OnUpdateNeededListener,
    BottomNavigationView.OnNavigationItemSelectedListener, ScreenRemove {

    /**
     * Header and drawer views. initViews binds them, so reading any of these lateinit fields
     * before that call throws UninitializedPropertyAccessException. onCreate calls initViews after
     * getStore, and applyLanguage calls it again, so each field is re-bound whenever the language
     * is applied.
     */
    private lateinit var iv_right: ImageView
    private lateinit var my_app_layout: LinearLayout
    private lateinit var hamburger: LinearLayout
    private lateinit var orignalheader: LinearLayout
    private lateinit var demoheader: RelativeLayout
    private lateinit var dashboardIcon: ImageView
    private lateinit var myAppsText: TextView
    private lateinit var myAppsIcon: ImageView
    private lateinit var ll_profile: RelativeLayout
    private lateinit var versionlayout: RelativeLayout
    private lateinit var powered_text: TextView
    private lateinit var versionofapp: TextView

    /**
     * JSON body of the last menu, category or dashboard request, recorded as text by getAPIB. When
     * a reply fails to parse, SuccessCallBack and checkNull attach it to the Crashlytics report
     * together with requestUrl. Requests that don't set it leave the previous value in place.
     */
    private var request: String = ""
    /**
     * Full pages URL built by getGenericNavItems, for example API_GET_PAGES +
     * "?include[]=5&include[]=9". getAPIB and SuccessCallBack recognise the pages request by
     * comparing apitype with this exact string, so it must be assigned before that request is
     * sent. A later build with other page ids replaces it.
     */
    private var finalapipages: String = ""

    lateinit var marker: TextView
    lateinit var cart: ImageView
    lateinit var searchButton: ImageView
    lateinit var searchView: SearchView
    lateinit var closeSearch: ImageView
    lateinit var searchParentlay: LinearLayout
    /**
     * Time in milliseconds of the last back press that showed the exit toast, read by
     * closeActivityWithDoubleClick together with TIME_INTERVAL.
     */
    var time: Long = 0
    /**
     * A second back press within 2000 ms of the first closes the activity. A later press only
     * shows the toast again and resets the window.
     */
    private val TIME_INTERVAL: Long = 2000

    private lateinit var toolbar_title: AppTextViewMedium

    /**
     * Side drawer root. setUiColors keeps it locked closed, so the drawer is never opened by
     * swiping. It is still closed from code after menu clicks and in onBackPressed.
     */
    lateinit var drawer: DrawerLayout
    private lateinit var multiLevelListView: MultiLevelListView
    private lateinit var profileText: TextView
    /**
     * Pages parsed from the pages reply. The list is rebuilt on every reply and copied into
     * SharedPreference, where the drawer click handler looks pages up by title.
     */
    lateinit var pagedata: ArrayList<PagesData>
    /**
     * Created in initViews. onPause and the dismiss listener rely on it existing, so initViews
     * must run before the first pause.
     */
    lateinit var mProgressDialog: ProgressDialog
    /**
     * Menu entries parsed from the menu or product-category reply. getGenericNavItems also reuses
     * the last parsed array when a custom menu has neither categories nor pages enabled, so that
     * drawer can be empty or stale.
     */
    private var packagesArray: Array<Data>? = null
    private var service_type: String? = null
    lateinit var wooCommerceSettingsList: ArrayList<WooCommerceSettings>
    lateinit var masterCountryCodeListList: ArrayList<Countries>
    lateinit var multi_site: ArrayList<multisite_connected_stores>
    var title: String? = null
    var lan: String? = null
    var first: String? = null
    private var second: String? = null
    /**
     * Last group entry tapped in the drawer. getViewForObject compares each expandable row against
     * it by equality when colouring the background.
     */
    private var clickedObject: Any? = null
    @JvmField
    var mAdView: AdView? = null
    lateinit var searchProduct: AppTextViewLight
    lateinit var banners: ArrayList<Banners>
    private var dashboardItems: DashboardItems? = null
    lateinit var appUpdateManager: AppUpdateManager
    lateinit var nc: NetworkCall
    lateinit var listener: InstallStateUpdatedListener
    /**
     * Cancelled through the progress dialog's dismiss listener set in initViews. The listener uses
     * !!, so dismissing the dialog while this is null throws.
     */
    private var mMyTask: AsyncTask<*, *, *>? = null
    /**
     * True while a menu, category or pages request is in flight. getAPIB sets it, and both success
     * callbacks and ErrorCallBack clear it. onResume checks it so it doesn't start a second drawer
     * fetch while one is pending.
     */
    private var fetchingMenu: Boolean = false
    private val fm: FragmentManager = supportFragmentManager
    lateinit var homeLay: RelativeLayout
    lateinit var homeContainer: FrameLayout
    lateinit var ctx: Context
    private lateinit var context: Context
    var var_id: String = ""
    /**
     * Set to true by setupHome. The dashboard reply then calls setDashboardRecyclerview, which
     * catches errors; otherwise it calls updateRecyclerview, which doesn't.
     */
    var initial_launch: Boolean = false

    /**
     * Product search flag from the store's product settings, filled in initViews. There, null or 1
     * keeps the header search icon visible when the bottom menu's search item is inactive, and any
     * other value hides it.
     */
    var show_product_search_bool: Int? = null


    lateinit var appTextIcon: ImageView
    private var requestUrl: String = ""
    /**
     * Dashboard rows last read from Room by getDashBoardFromDB. It starts as an empty list and
     * keeps its previous contents when the read fails.
     */
    private var dbDashboardList = emptyList<DashboardItems>()
    private var redeem: RedeemPointsSettings? = null
    /**
     * Set to true by initViews when the store's active plugins include the rewards plugin it
     * checks by name. When true, initViews requests the redeem points settings.
     */
    var wooRewardsPoints: Boolean? = null
    var search_bottom: Boolean? = null
    var blog_search_bottom: Boolean? = null
    /**
     * Set by onClick on the header search icon when the bottom menu has an active search item.
     * Nothing in this class sets them back to false, so once either is true the default
     * product-search launch at the end of that handler stays off for later taps.
     */
    var postSearch: Boolean? = false
    var productSearch: Boolean? = false
    private lateinit var contactLayout: RelativeLayout
    private lateinit var poweredRel: RelativeLayout
    private lateinit var poweredImage: ImageView
    private lateinit var underLinelayversion: TextView
    private lateinit var nav_share: ImageView
    private lateinit var nav_phone: ImageView
    private lateinit var nav_mail: ImageView
    private lateinit var homeFragment: HomeFragment
    private lateinit var cartFragment: CartFragment
    lateinit var searchProductsLay: LinearLayout
    lateinit var searchEditText: EditText
    private lateinit var navigation_line:TextView
    private lateinit var userProfile: ImageView
    /**
     * Starts as an empty object, so the status checks on it (white label, multi-site, language)
     * work before any store has loaded. onCreate and the store reply replace it with the store
     * theme's add-ons.
     */
    var subscription_add_ons: SubscriptionAddOns = SubscriptionAddOns()
    /**
     * Header cart button. It is hidden when the bottom menu has an active cart item, for service
     * types 4 and 5, in settings mode, and when the product web view flag is 1.
     */
    public var cartLay: FrameLayout? = null
    internal lateinit var spMain: SharedPreference
    /**
     * Holds the retry thread made in the dashboard loop's catch block. It stays null until that
     * path runs.
     */
    public var thread: Thread? = null
    /**
     * Icon folder chosen per bottom menu item from the store's aws_directory icons. Because it is
     * a field, an item whose icon type is not light, regular or bold reuses the folder picked for
     * the previous item.
     */
    var icon_path: String? = ""
    /**
     * Rendered title of the first page from the pages reply. The drawer adapter decodes it from
     * HTML and colours the top-level entry with that name.
     */
    public var firstPageTitle: String = ""
    /**
     * App settings of the selected store, refreshed by setUiColors and getGenericNavItems. getAPIB
     * reads it when building the pages request, so one of those must run first.
     */
    public var appsettings: AppSettings? = null
    var navigationView: BottomNavigationView? = null

    /**
     * API singleton holding the endpoint strings. getAPIB and SuccessCallBack dispatch on it with
     * !!, so it must be set, which happens in onCreate and initViews, before any reply arrives.
     */
    private var api: API? = null
    /**
     * Null when no store is selected, and in that case setUiColors skips all theme colours. The
     * drawer adapter replaces a null value with a default BaseStyle before colouring its rows.
     */
    private var baseStyle: BaseStyle? = null

    // Click handling for the drawer menu: choosing a menu entry opens the matching page,
    // product, blog, web view or share action.

    private val mOnItemClickListener = object : OnItemClickListener {
        // A leaf entry runs its action, then the drawer closes and the keyboard hides, so the next
        // screen doesn't open behind an open drawer.
        override fun onItemClicked(
            parent: MultiLevelListView, view: View, item: Any,
            itemInfo: ItemInfo
        ) {
            showItemDescription(item, itemInfo)

            drawer.closeDrawer(GravityCompat.START)
            Helper.closeKeyboard(this@HomeActivity)

        }

        // A group entry is remembered in clickedObject so its row can be coloured on the next
        // redraw. closeSearch has this activity as its click listener, so performClick routes to
        // onClick.
        override fun onGroupItemClicked(
            parent: MultiLevelListView, view: View, item: Any,
            itemInfo: ItemInfo
        ) {
            clickedObject = item
            showItemDescription(item, itemInfo)
            Helper.closeKeyboard(this@HomeActivity)
            closeSearch.performClick()

        }
    }

    /*showItemDescription method for on clicking items from drawer menu*/
    private fun showItemDescription(clickedItem: Any, itemInfo: ItemInfo) {
        // This intent and bundle are used only by the branch for entries with an empty object type
        // and no sub categories. Every other branch builds its own intent.
        val intent = Intent(this@HomeActivity, ProductsActivity::class.java)
        val bundle = Bundle()

        // The first matching branch wins. Entries with cat above 14 are pages from the stored
        // pages list. Next come fixed entries matched on name plus cat plus subCat. Last,
        // non-expandable entries are handled by their data_subCat object type and URL. The cast to
        // BaseItem throws ClassCastException for any other item type.
        when {
            (clickedItem as BaseItem).cat > 14 -> {
                /*Getting pages stored in preferences*/
                val arrayList: ArrayList<PagesData> =
                    SharedPreference.getInstance().pagesdataArrayList
                // Every stored page whose decoded title equals the entry name is opened, so two
                // pages with the same title open two screens.
                for (data in arrayList) {
                    // A page with no title is matched as "". An HTML title such as "Help &amp;
                    // FAQ" is decoded to "Help & FAQ" before the comparison.
                    val text = ((if (data.title == null) Title("") else data.title)?.rendered
                        ?: "")
                    val pageTitle = Html.fromHtml(
                        text, Html.FROM_HTML_MODE_LEGACY
                    ).toString()
                    // getName() must not be null here, or the !! throws before any page is opened.
                    if (clickedItem.getName()!! == pageTitle) {
                        // Flag values other than "1" lead on to the "0" check below. A flag of "0"
                        // opens WebViewActivity. Any other value, including a missing flag (which
                        // becomes the number 0 and so equals neither "1" nor "0" as text), opens
                        // CustomWebviewActivity with the link and page id. A flag of "1" goes to
                        // the outer else and opens CustomWebviewActivity with only the link.
                        if ((((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
                                    ?: Theme())
                                    .app_settings ?: AppSettings())
                                    .cms_settings ?: CMSSettings()).enable_web_view_interface_bool
                                ?: 0) != "1" &&
                            !(((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
                                    ?: Theme())
                                    .app_settings ?: AppSettings())
                                    .cms_settings ?: CMSSettings()).enable_web_view_interface_bool
                                ?: 0).equals(null)
                        ) {
                            if ((((((SharedPreference.getInstance().selectedStore
                                        ?: StoreData()).theme ?: Theme())
                                        .app_settings ?: AppSettings())
                                        .cms_settings ?: CMSSettings()).enable_web_view_interface_bool
                                    ?: 0) == "0"
                            ) {
                                try {
                                    // WebViewActivity receives the page's link, raw rendered title
                                    // as slug, body HTML, date and id, all inside one "extra"
                                    // bundle. Any exception, including a null content object, is
                                    // swallowed, so nothing opens.
                                    val i = Intent(applicationContext, WebViewActivity::class.java)
                                    val extras = Bundle()
                                    extras.putString("link", data.link)
                                    extras.putString(
                                        "slug",
                                        ((if (data.title == null) Title() else data.title)?.rendered
                                            ?: "")
                                    )
                                    extras.putString("body", data.content.rendered)
                                    extras.putString("date", data.date)
                                    extras.putString("page_id", data.id.toString())
                                    i.putExtra("extra", extras)
                                    startActivity(i)
                                } catch (ignored: Exception) {

                                }
                            } else {
                                try {
                                    val i = Intent(
                                        ctx,
                                        CustomWebviewActivity::class.java
                                    )
                                    val extras = Bundle()
                                    extras.putString("link", data.link)
                                    extras.putString("page_id", data.id.toString())
                                    i.putExtra("extra", extras)
                                    // The extras are sent twice: inside the intent under "extra",
                                    // and as the options bundle of ContextCompat.startActivity.
                                    ContextCompat.startActivity(ctx, i, extras)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } else {
                            try {
                                val i = Intent(ctx, CustomWebviewActivity::class.java)
                                val extras = Bundle()
                                extras.putString("link", data.link)
                                i.putExtra("extra", extras)
                                ContextCompat.startActivity(ctx, i, extras)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }

            }
            // The key joins name, cat and subCat as text. It must equal the localized Call label
            // followed by "8", so cat and subCat together must render as exactly "8". On a match
            // the dialer opens with the store's business phone.
            clickedItem.getName() + clickedItem.getCat() + clickedItem.getSubCat() == context.resources.getString(
                R.string.call
            ) + "8" -> {

                try {
                    val call_intent = Intent(Intent.ACTION_DIAL)
                    call_intent.data = Uri.parse(
                        "tel:" + SharedPreference.getInstance().selectedStore?.theme?.app_settings
                            ?.app_business_details?.business_contact_phone
                    )
                    startActivity(call_intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
            // Same keyed match for the e-mail entry ("9"). It opens a mailto URI with the store's
            // business contact e-mail.
            clickedItem.getName() + clickedItem.getCat() + clickedItem.getSubCat() == context.resources.getString(
                R.string.userEmail
            ) + "9" -> {
                try {
                    val email_intent = Intent(Intent.ACTION_VIEW)
                    email_intent.data = Uri.parse(
                        "mailto:" + SharedPreference.getInstance().selectedStore?.theme?.app_settings
                            ?.app_business_details?.business_contact_email
                    )
                    startActivity(email_intent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }

            }
            // Unlike its neighbours this key is a fixed English label, not a string resource, so
            // it matches only when the entry name is exactly "About Us" and the codes render as
            // "10".
            clickedItem.getName() + clickedItem.getCat() + clickedItem.getSubCat() == "About Us10" -> {

                val aboutIntent = Intent(this@HomeActivity, WebViewActivity::class.java)
                val extras = Bundle()
                // WebViewActivity receives only the "aboutUs" key, with no link or page id.
                extras.putString("aboutUs", "fsg")
                aboutIntent.putExtra("extra", extras)
                startActivity(aboutIntent)


            }
            /*Settings entry has no action here*/
            clickedItem.getName() + clickedItem.getCat() + clickedItem.getSubCat() == "Settings13" -> {

            }

            clickedItem.getName() + clickedItem.getCat() + clickedItem.getSubCat() == context.resources.getString(
                R.string.share
            ) + "11" -> {
                /*Shares app*/

                val shareUrl: String? = if (SharedPreference.getInstance().selectedStore?.theme
                        ?.app_settings?.general_settings?.app_share_url.equals("")
                ) "https://play.google.com/store/apps/details?id=$packageName" else
                    SharedPreference.getInstance().selectedStore
                        ?.theme?.app_settings?.general_settings?.app_share_url

                val shareIntent = Intent(Intent.ACTION_SEND)
                // FLAG_ACTIVITY_NEW_DOCUMENT asks for the share chooser to open as its own
                // document task.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl)
                try {
                    startActivity(Intent.createChooser(shareIntent, "Share via"))
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent.createChooser(shareIntent, "Share via"))
                }
            }
            clickedItem.getName() + clickedItem.getCat() + clickedItem.getSubCat() == context.resources.getString(
                R.string.Login
            ) + "12" -> {
                /*opens login screen*/
                val loginIntent = Intent(this@HomeActivity, LoginActivity::class.java)
                // finish removes this screen, so backing out of login does not return here.
                startActivity(loginIntent)
                finish()
            }
            clickedItem.getName() + clickedItem.getCat() + clickedItem.getSubCat() == context.resources.getString(
                R.string.Blogs
            ) + "14" -> {

                // "Image_src" is reset to "0" before every blog screen launched from the drawer.
                SharedPreference.getInstance().putString("Image_src", "0")
                val blogIntent = Intent(applicationContext, BlogActivity::class.java)
                bundle.putString(Constants.SECTION_NAME_LABEL, "Blogs")
                blogIntent.putExtra("blogs", bundle)
                startActivity(blogIntent)
            }

            // Leaf entries are handled by the data_subCat object type. data_subCat must not be
            // null here, or the !! throws.
            !itemInfo.isExpandable -> {
                when {

                    // A post category opens BlogActivity, with its title as both section name and
                    // label and its id as the category id. Sticky posts are turned off.
                    clickedItem.data_subCat!!.`object` == "category" -> {
                        SharedPreference.getInstance().putString("Image_src", "0")
                        val blogIntent = Intent(applicationContext, BlogActivity::class.java)
                        val extras = Bundle()
                        extras.putString(
                            Constants.SECTION_NAME, clickedItem.data_subCat!!.title
                        )
                        extras.putString(
                            Constants.SECTION_NAME_LABEL, clickedItem.data_subCat!!.title
                        )
                        extras.putString(
                            Constants.CATEGORIES_ID, clickedItem.data_subCat!!.id!!.toString()
                        )
                        extras.putBoolean(Constants.STICKY, false)
                        blogIntent.putExtra("blogs", extras)
                        startActivity(blogIntent)
                    }

                    // A product opens the product details screen with its id as text and type
                    // "menu". A null id is sent as the text "null".
                    clickedItem.data_subCat!!.`object` == "product" -> {
                        val i = Intent(this@HomeActivity, NewProductDetailsActivity::class.java)
                        try {
                            val id: Any? = clickedItem.data_subCat!!.id


                            i.putExtra("var_id", id.toString())
                            i.putExtra("type", "menu")

                        } catch (e: Exception) {

                            e.printStackTrace()
                        }
                        startActivity(i)
                    }
                    // A product category opens ProductsActivity. A numeric id such as "12" becomes
                    // 12. A non-numeric id makes toInt throw, and the catch reopens the list with
                    // category id 0.
                    clickedItem.data_subCat!!.`object` == "product_cat" -> {
                        try {
                            val categoryId = clickedItem.data_subCat!!.id!!.toString()
                            val bundle = Bundle()
                            bundle.putString(
                                Constants.TITLE,
                                clickedItem.data_subCat!!.title
                            )
                            bundle.putInt(Constants.CATEGORY_ID, categoryId.toInt())
                            val intent = Intent(this@HomeActivity, ProductsActivity::class.java)
                            intent.putExtra(Const.extra, bundle)
                            startActivity(intent)
                        } catch (ignored: Exception) {
                            val bundle = Bundle()
                            bundle.putString(
                                Constants.TITLE, clickedItem.data_subCat!!.title
                            )
                            bundle.putInt(Constants.CATEGORY_ID, 0)
                            val intent = Intent(this@HomeActivity, ProductsActivity::class.java)
                            intent.putExtra(Const.extra, bundle)
                            startActivity(intent)
                        }
                    }

                    // An empty object type with no sub categories opens the product list for that
                    // id, using the intent prepared at the top. A non-numeric id is caught and
                    // nothing opens.
                    clickedItem.data_subCat!!.`object` == "" -> {
                        if (clickedItem.data_subCat!!.sub_categories!!.size == 0) {
                            try {
                                val categoryId = clickedItem.data_subCat!!.id!!.toString()

                                bundle.putString(
                                    Constants.TITLE, clickedItem.data_subCat!!.title
                                )
                                bundle.putInt(Constants.CATEGORY_ID, categoryId.toInt())
                                intent.putExtra(Const.extra, bundle)
                                startActivity(intent)
                            } catch (ignored: Exception) {

                            }

                        }
                    }

                    // Entries of any other object type are routed by URL. A URL containing "http"
                    // is treated as absolute, a URL containing "#" does nothing, and anything else
                    // is appended to the store's home_url.
                    !itemInfo.isExpandable -> {

                        when {
                            (clickedItem.data_subCat!!.url ?: ""
                            ).contains("http") -> {
                                // With the web view flag at "1", the link opens in
                                // CustomWebviewActivity. Otherwise pages and posts open in
                                // WebViewActivity with their body HTML, and other objects fall
                                // back to CustomWebviewActivity.
                                when {
                                    (((((SharedPreference.getInstance().selectedStore
                                                ?: StoreData()).theme ?: Theme()).app_settings
                                                ?: AppSettings()).cms_settings ?: CMSSettings())
                                                .enable_web_view_interface_bool
                                            ?: 0) == "1" ||
                                        (((((SharedPreference.getInstance().selectedStore
                                                ?: StoreData()).theme ?: Theme()).app_settings
                                                ?: AppSettings()).cms_settings ?: CMSSettings())
                                                .enable_web_view_interface_bool
                                            ?: 0).equals(null)
                                    -> {
                                        try {
                                            val i = Intent(
                                                ctx,
                                                CustomWebviewActivity::class.java
                                            )
                                            val extras = Bundle()
                                            extras.putString(
                                                "link",
                                                clickedItem.data_subCat!!.url
                                            )
                                            i.putExtra("extra", extras)
                                            ContextCompat.startActivity(ctx, i, extras)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                    clickedItem.data_subCat!!.`object` == "page" -> {
                                        val i = Intent(applicationContext, WebViewActivity::class.java)
                                        val extras = Bundle()
                                        extras.putString(
                                            "link", clickedItem.data_subCat!!.url ?: ""
                                        )
                                        extras.putString(
                                            "page_id",
                                            clickedItem.data_subCat!!.id.toString()
                                        )
                                        extras.putString(
                                            "body",
                                            clickedItem.data_subCat!!.post_content
                                        )
                                        i.putExtra("extra", extras)
                                        startActivity(i)
                                    }
                                    // Posts pass the URL under the "blogs" key, where pages use
                                    // "link". WebViewActivity is expected to read that key for
                                    // posts.
                                    clickedItem.data_subCat!!.`object` == "post" -> {
                                        val i = Intent(applicationContext, WebViewActivity::class.java)
                                        val extras = Bundle()
                                        extras.putString(
                                            "blogs", clickedItem.data_subCat!!.url ?: ""
                                        )
                                        extras.putString(
                                            "page_id",
                                            clickedItem.data_subCat!!.id.toString()
                                        )
                                        extras.putString(
                                            "body",
                                            clickedItem.data_subCat!!.post_content
                                        )
                                        i.putExtra("extra", extras)
                                        startActivity(i)
                                    }
                                    else -> {
                                        try {
                                            val i = Intent(
                                                ctx,
                                                CustomWebviewActivity::class.java
                                            )
                                            val extras = Bundle()
                                            extras.putString(
                                                "link",
                                                clickedItem.data_subCat!!.url
                                            )
                                            i.putExtra("extra", extras)
                                            ContextCompat.startActivity(ctx, i, extras)
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                            }
                            (clickedItem.data_subCat!!.url ?: ""
                            ).contains("#") -> Unit
                            else -> when {
                                (((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
                                            ?: Theme())
                                            .app_settings ?: AppSettings())
                                            .cms_settings ?: CMSSettings())
                                            .enable_web_view_interface_bool ?: 0) == "1" ||
                                    (((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
                                            ?: Theme())
                                            .app_settings ?: AppSettings())
                                            .cms_settings ?: CMSSettings())
                                            .enable_web_view_interface_bool ?: 0).equals(null)
                                -> {
                                    try {
                                        val i = Intent(
                                            ctx,
                                            CustomWebviewActivity::class.java
                                        )
                                        val extras = Bundle()
                                        // A relative path is joined straight onto home_url:
                                        // home_url "…/shop" plus "/contact" gives
                                        // "…/shop/contact". selectedStore!! throws if no store is
                                        // cached.
                                        extras.putString(
                                            "link", SharedPreference.getInstance().selectedStore!!
                                                .home_url + clickedItem.data_subCat!!.url
                                        )
                                        i.putExtra("extra", extras)
                                        ContextCompat.startActivity(ctx, i, extras)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                                else -> {
                                    val i = Intent(applicationContext, WebViewActivity::class.java)
                                    val extras = Bundle()
                                    extras.putString(
                                        "link", SharedPreference.getInstance().selectedStore!!
                                            .home_url + clickedItem.data_subCat!!.url
                                    )
                                    extras.putString(
                                        "slug", clickedItem.data_subCat!!.title
                                    )
                                    extras.putString(
                                        "page_id",
                                        clickedItem.data_subCat!!.id.toString()
                                    )
                                    i.putExtra("extra", extras)
                                    startActivity(i)
                                }
                            }
                        }

                    }
                }

            }

            !itemInfo.isExpandable -> {
                when {
                    (clickedItem.data_subCat!!.url ?: "").contains("http") -> {
                        when {
                            (((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
                                        ?: Theme())
                                        .app_settings ?: AppSettings())
                                        .cms_settings ?: CMSSettings())
                                        .enable_web_view_interface_bool ?: 0) != "1" &&
                                !(((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
                                        ?: Theme())
                                        .app_settings ?: AppSettings())
                                        .cms_settings ?: CMSSettings())
                                        .enable_web_view_interface_bool ?: 0).equals(null)
                            -> {
                                val i = Intent(applicationContext, WebViewActivity::class.java)
                                val extras = Bundle()
                                extras.putString(
                                    "link", clickedItem.data_subCat!!.url ?: ""
                                )
                                extras.putString(
                                    "slug", clickedItem.data_subCat!!.title
                                )
                                extras.putString(
                                    "page_id",
                                    clickedItem.data_subCat!!.id.toString()
                                )
                                i.putExtra("extra", extras)
                                startActivity(i)
                            }
                            else -> {
                                try {
                                    val i = Intent(
                                        ctx,
                                        CustomWebviewActivity::class.java
                                    )
                                    val extras = Bundle()
                                    extras.putString(
                                        "link", SharedPreference.getInstance().selectedStore!!
                                            .home_url + clickedItem.data_subCat!!.url
                                    )
                                    i.putExtra("extra", extras)
                                    ContextCompat.startActivity(ctx, i, extras)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                    (clickedItem.data_subCat!!.url ?: "").contains("#") -> Unit
                    else -> when {
                        (((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
                                    ?: Theme())
                                    .app_settings ?: AppSettings())
                                    .cms_settings ?: CMSSettings())
                                    .enable_web_view_interface_bool ?: 0) != "1" &&
                            !(((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme
                                    ?: Theme())
                                    .app_settings ?: AppSettings())
                                    .cms_settings ?: CMSSettings())
                                    .enable_web_view_interface_bool ?: 0).equals(null)
                        -> {
                            val i = Intent(applicationContext, WebViewActivity::class.java)
                            val extras = Bundle()
                            extras.putString(
                                "link", SharedPreference.getInstance().selectedStore!!
                                    .home_url + clickedItem.data_subCat!!.url
                            )
                            extras.putString(
                                "slug", clickedItem.data_subCat!!.title
                            )
                            extras.putString(
                                "page_id",
                                clickedItem.data_subCat!!.id.toString()
                            )
                            i.putExtra("extra", extras)
                            startActivity(i)
                        }
                        else -> {
                            try {
                                val i = Intent(
                                    ctx,
                                    CustomWebviewActivity::class.java
                                )
                                val extras = Bundle()
                                extras.putString(
                                    "link", SharedPreference.getInstance().selectedStore!!
                                        .home_url + clickedItem.data_subCat!!.url
                                )
                                i.putExtra("extra", extras)
                                ContextCompat.startActivity(ctx, i, extras)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            }

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS together with clearing FLAG_TRANSLUCENT_STATUS is what
        // lets the statusBarColor set in setUiColors show. These window flags are set before
        // super.onCreate and the content view.
        val window = this.window

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // The data binding is attached to the already inflated decor view. updateAppBinding and
        // the dashboard reply write their flags through it.
        binding = ActivityHomeBinding.bind(window.decorView)
        // The Mobile Ads SDK starts before any banner or interstitial is built. The completion
        // callback is left empty.
        MobileAds.initialize(this) { initializationStatus: InitializationStatus? -> }
        var pName = applicationContext.packageName
        // The messaging topic is the package name plus "-android", e.g.
        // "com.zenlezo.app75223-android", so each app build gets its own push channel.
        pName += "-android"
        Log.e("PackageName", pName)
        // The topic is the package name plus "-android". The existing comment gives an example.
        Firebase.messaging.subscribeToTopic(pName)
        // NetworkCall gets this activity as both context and callback, so replies come back to
        // getAPIB, SuccessCallBack and ErrorCallBack. It must exist before getStore, initViews and
        // the worker thread below use it.
        nc = NetworkCall(this, this)
        api = API.getInstance()

        // This first binds the bar found by R.id.bottomView. navigationInit later rebinds the
        // field to R.id.navigation and sets the same listener on it.
        navigationView = findViewById<View>(R.id.bottomView) as BottomNavigationView?
        navigationView!!.setOnNavigationItemSelectedListener(this)

        val tm: TelephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The network country code is lower case, such as "us", and can be empty when there is no
        // network. The multi-site check below upper-cases it before comparing.
        val countryCodeValue: String = tm.networkCountryIso
        Log.e("Country", countryCodeValue.toString())
        // With a cached store, the add-ons and base style come from its theme, and missing parts
        // become empty defaults. Without one, baseStyle stays null and setUiColors skips colouring
        // until the store reply arrives.
        if (SharedPreference.getInstance().selectedStore != null) {
            try {
                spMain = SharedPreference.getInstance()

                subscription_add_ons =
                    ((spMain.selectedStore ?: StoreData()).theme ?: Theme()).subscription_add_ons
                        ?: SubscriptionAddOns()

                baseStyle =
                    ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).base_style
                        ?: BaseStyle()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        } else {
            baseStyle = null
        }

        // The multi-site picker opens only when there is more than one connected store, the
        // feature status is 1, and one store is marked as parent. Some store's country_iso must
        // also differ from the device's, for example device "us" and a store "IN". Finally the
        // user must not have chosen "continue" earlier. A missing store or list throws, and the
        // catch skips the check.
        try {
            multi_site =
                SharedPreference.getInstance().selectedStore!!.multisite_connected_stores!!

            if (multi_site.size > 1) {
                if (subscription_add_ons.multisite_support_feature?.status == 1) {
                    val isParentAvailable = multi_site.any { it.is_parent == 1 }
                    if (isParentAvailable) {
                        // Check whether any store belongs to a country other than the device's
                        val isOtherCountryFound =
                            multi_site.any { it.country_iso != countryCodeValue.uppercase(Locale.getDefault()) }
                        if (isOtherCountryFound) {
                            if (SharedPreference.getInstance()
                                    .getString(Constants.multi_continue) != "continue"
                            ) {
                                val intent =
                                    Intent(this@HomeActivity, Activity_MultiSite::class.java)
                                startActivity(intent)
                                // finish does not stop this method, so setup below still runs
                                // while the picker opens.
                                finish()
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // with may return null, hence the safe calls. The activity implements
        // OnUpdateNeededListener, so a needed update is reported to onUpdateNeeded below.
        val checker = ForcedUpdateChecker(this, null).with(this)
        checker?.onUpdateNeeded(this)
            ?.check()

        cartLay = findViewById<View>(R.id.cartLay) as FrameLayout?

        try {
            // An active bottom menu item whose type contains "cart" hides the header cart, because
            // the bar already offers it. A missing store or menu throws, the catch is empty, and
            // the cart stays visible.
            for (item in SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!)
                if (item.status == 1 && item.item_type.contains("cart")) {

                    cartLay!!.visibility = View.GONE
                }
        } catch (e: Exception) {
        }

        // The cart opens on ACTION_DOWN, before the finger lifts. The event is then passed on to
        // the view's own onTouchEvent. context is bound in initViews, which runs before any touch
        // can arrive.
        cartLay!!.setOnTouchListener { v, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {

                    val intent = Intent(this@HomeActivity.context, CartReplacementActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("iv_back", "yes")
                    intent.putExtra("extra", bundle)
                    startActivity(intent)
                }
            }
            v?.onTouchEvent(event) ?: true
        }


        appUpdateManager = AppUpdateManagerFactory.create(this)

        // A flexible update downloaded in the background is installed with completeUpdate, which
        // restarts the app. Once it is installed the listener removes itself. onStop also removes
        // it.
        listener = InstallStateUpdatedListener { state ->
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                appUpdateManager.completeUpdate()
            } else if (state.installStatus() == InstallStatus.INSTALLED) {
                appUpdateManager.unregisterListener(listener)
            }
        }
        appUpdateManager.registerListener(listener)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        // When an update is available, the flexible flow starts with MY_REQUEST_CODE. A
        // SendIntentException is only logged.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {


                try {
                    // The request code must match the check in onActivityResult.
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.FLEXIBLE,
                        this@HomeActivity,
                        MY_REQUEST_CODE
                    )
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            }
        }
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        // Removing the action bar title leaves the app name text view in the toolbar as the only
        // visible title.
        supportActionBar!!.title = null

        drawer = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        // The store request is sent before the views are bound. Its reply arrives later through
        // SuccessCallBack and then re-runs colours and language.
        getStore()
        initViews()

        // The bottom bar is built from the cached store before the worker thread runs, so its
        // default tab can already add a screen to homeContainer.
        navigationInit()

        overridePendingTransition(R.anim.enter, R.anim.exit)
        // Guests skip the user details request. With no cached store, only the dashboard is
        // requested. Otherwise stores with service type below 4 (a missing type counts as 0) also
        // fetch shop settings and countries, and setupHome loads the menu and dashboard. The
        // drawer is built last in every case.
        val thread = Thread {
            if (!SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
                getUserDetails()
            }
            if (SharedPreference.getInstance().selectedStore == null) {
                getDashboardItems()

            } else {

                if (((SharedPreference.getInstance().selectedStore ?: StoreData()).service_type ?: 0) < 4) {
                    nc.NetworkAPICall(api!!.API_WOOCOMMERCE_SETTINGS, false, Const.GET, JsonObject())
                    nc.NetworkAPICall(api!!.API_GET_COUNTRIES, false, Const.GET, JsonObject())
                }
                setupHome()
            }


            confMenu()
        }
        thread.start()
        try {
            // join makes onCreate wait for the worker, so the colours and the first screen below
            // are applied only after its calls have been issued.
            thread.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        setUiColors()
        // addFrag simulates a tap on homeLay, which initViews wired to onClick.
        addFrag()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the update flow started in onCreate uses MY_REQUEST_CODE. A cancelled flexible
        // update is just logged.
        if (requestCode == MY_REQUEST_CODE) {
            if (resultCode == RESULT_CANCELED) {
                Log.d("TAG", "Result Cancelled")
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Stopping removes the install listener registered in onCreate, so a download that
        // finishes after this point is not completed automatically.
        appUpdateManager.unregisterListener(listener)
    }


    /**
     * From Android N the configuration holds a list of locales and the first one is primary. Older
     * versions expose a single locale field.
     */
    private fun getCurrentLocal(context: Context): Locale {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales[0]
        } else {
            context.resources.configuration.locale
        }
    }

    /**
     * The context argument is not used: the locale is applied to this activity's resources and
     * made the process default. Calls passing this resolve to the Activity overload below, because
     * it is the more specific type.
     */
    private fun applyLanguage(context: Context, language: String) {
        val locale = Locale(language)
        val resources = resources
        val metrics = resources.displayMetrics
        Locale.setDefault(locale)
        val configuration = resources.configuration
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, metrics)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }


    // Applies the stored theme colours to the header, search bar, drawer, bottom navigation and status bar
    private fun setUiColors() {
        // The version label reads "v" followed by Constants.APP_CODE_VERSION, and the same code is
        // saved under "version".
        versionofapp!!.text = "v" + Constants.APP_CODE_VERSION
        SharedPreference.getInstance().putString("version", Constants.APP_CODE_VERSION)
        val store = SharedPreference.getInstance().selectedStore ?: StoreData()
        val theme = store.theme ?: Theme()
        appsettings = theme.app_settings ?: AppSettings()
        if (appsettings != null) {

            // Any non-empty menu type shows the hamburger, which opens SideMenuActivity. The
            // drawer is locked closed in both branches. With no menu type, the app name gets 40 px
            // left and top margins, since setMargins takes pixels.
            if (((appsettings!!.menu ?: Menu()).menu_type) ?: "" != "") {
                val type = (appsettings!!.menu ?: Menu()).menu_type
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                hamburger!!.visibility = View.VISIBLE

            } else {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                val params = findViewById<TextView>(R.id.appnametext).layoutParams as? ViewGroup.MarginLayoutParams
                params?.run {
                    setMargins(40, 40, 0, 0)
                }
                findViewById<TextView>(R.id.appnametext).layoutParams = params
            }

        }


        // White label status 0 shows the "powered by" row. Any other value hides it and aligns the
        // version row to the drawer's bottom edge.
        if (subscription_add_ons.white_label_feature?.status == 0) {
            poweredRel?.visibility = View.VISIBLE
            powered_text!!.setText(R.string.powered_by)

        } else {
            poweredRel?.visibility = View.GONE

            (findViewById<RelativeLayout>(R.id.versionlayout).layoutParams
                    as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

        }
        // Every colour goes through Helper.colorcodeverify and then Color.parseColor. One try
        // covers the whole block, so the first failure, such as an unparsable colour or a missing
        // bottom menu style, skips every later step, including the status bar.
        if (baseStyle != null) {


            try {
                userProfile!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                cart.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                findViewById<TextView>(R.id.appnametext).text=(baseStyle?.header_app_name)
                appTextIcon.setColorFilter(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                findViewById<RelativeLayout>(R.id.searchLay).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                searchParentlay.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                hamburger!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                findViewById<ImageView>(R.id.iv_hamburger).drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                searchEditText.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                // The search box background gets a 2 px stroke in the secondary colour, 5 px
                // rounded corners and a fill in the primary colour. The same shape is set on both
                // the search layout and its parent.
                var shape = GradientDrawable()
                shape.setStroke(2, Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                shape.cornerRadius = 5F
                shape.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                var drawable: Drawable = resources.getDrawable(R.drawable.search_view_background)
                drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                searchProductsLay.background = shape
                searchParentlay.setBackground(shape)
                myAppsText.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                findViewById<NavigationView>(R.id.nav_view).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                closeSearch!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                drawable = resources.getDrawable(R.drawable.my_apps_icon)
                drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                myAppsIcon.background = drawable
                versionofapp!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                underLinelayversion!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                homeLay.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                drawable = resources.getDrawable(R.drawable.dashboard)
                drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                dashboardIcon.background = drawable
                findViewById<ImageView>(R.id.tett_orignal).background = drawable
                findViewById<ImageView>(R.id.searchIcon)!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                searchProduct.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                profileText.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                findViewById<AppTextViewRegular>(R.id.tet_orignal).setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                searchProduct.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

                iv_right!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                findViewById<TextView>(R.id.appnametext).setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                // On Lollipop and later the header colours are applied again, followed by the
                // status bar, the bottom bar colours and its border line.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
                    userProfile!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    cart.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    findViewById<TextView>(R.id.appnametext).text=(baseStyle?.header_app_name)
                    appTextIcon.setColorFilter(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    findViewById<RelativeLayout>(R.id.searchLay).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    searchParentlay.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    hamburger!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    findViewById<ImageView>(R.id.iv_hamburger).drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    searchEditText.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    shape = GradientDrawable()
                    shape.setStroke(2, Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    shape.cornerRadius = 5F
                    shape.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    drawable = resources.getDrawable(R.drawable.search_view_background)
                    drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    searchProductsLay.setBackground(shape)
                    searchParentlay.setBackground(shape)
                    myAppsText.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    findViewById<NavigationView>(R.id.nav_view).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    closeSearch!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    drawable = resources.getDrawable(R.drawable.my_apps_icon)
                    drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    myAppsIcon.background = drawable
                    versionofapp!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    underLinelayversion!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    homeLay.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    drawable = resources.getDrawable(R.drawable.dashboard)
                    drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    dashboardIcon.background = drawable
                    findViewById<ImageView>(R.id.tett_orignal).background = drawable
                    findViewById<ImageView>(R.id.searchIcon)!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    searchProduct.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    profileText.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    searchProduct.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    findViewById<TextView>(R.id.appnametext).setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    // The states are checked in order and the first match wins: an unchecked item
                    // gets the icon-and-text colour and the checked item gets the selected colour.
                    // The same list tints both icons and labels.
                    val states = arrayOf(
                            intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)
                    )

                    val colors = intArrayOf(
                            Color.parseColor(Helper.colorcodeverify(SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_style!!.bottom_menu_icon_and_text_colour)),
                            Color.parseColor(Helper.colorcodeverify(SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_style!!.bottom_menu_selected_item_colour))
                    )

                    val csl = ColorStateList(states, colors)

                    navigationView!!.itemIconTintList = csl
                    navigationView!!.itemTextColor = csl
                    // The bar's background and the thin line above it use the bottom menu style. A
                    // store without that style throws here and is caught by the outer try.
                    navigationView!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_style!!.bottom_menu_bg_colour)))
                    navigation_line!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_style!!.bottom_menu_border_colour)))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


        /**
         * Room queries are run off the main thread, and join waits for the result. Any failure
         * leaves dbDashboardList unchanged.
         */
        private fun getDashBoardFromDB() {
        val thread = Thread {
            try {
                if (AppDataBase.getAppDatabase(ctx).dashboardItemsDao().getDashboardArrayList() != null)
                    dbDashboardList = AppDataBase.getAppDatabase(ctx).dashboardItemsDao()
                    .getDashboardArrayList()
            } catch (ignored: Exception) {
            }
        }
        thread.start()
        try {
            thread.join()
        } catch (e: InterruptedException) {

        }

    }

    private fun getStore() {
        // The reply is handled by the API_STORE branch of SuccessCallBack, and a failure by
        // ErrorCallBack, which opens the no-store screen.
        nc!!.NetworkAPICall(api!!.API_STORE, false, Const.GET, JsonObject())

    }
    override fun onPause() {
        // Both progress dialogs are dismissed when the activity pauses, so none stays attached to
        // a window that is going away. Either !! throws if the dialog was never created.
        if (nc!!.mprogress!!.isShowing) {
            nc.mprogress!!.dismiss()
        }
        if (mProgressDialog!!.isShowing) {
            mProgressDialog.dismiss()
        }
        super.onPause()
    }

    @SuppressLint("ResourceType")
    override fun onResume() {
        super.onResume()
        // Back on this screen, so the tap that started another one is over.
        HomeFragment.clickInProgress = false
        try {
            // A code such as "en-US" gives first "en" and second "US". A code without a hyphen,
            // such as "en", makes get(1) throw, and the catch keeps the whole code in first.
            lan = SharedPreference.getInstance().getString(Constants.languageCode)
            first =lan?.split("-")?.get(0)
            second = lan?.split("-")?.get(1)
        } catch (e: Exception) {
            first= lan
        }
        // Arabic and Persian mirror the drawer right to left, and every other language is left to
        // right. applyLanguage then reloads resources and re-runs initViews.
        if (first!! == "ar" || first!! == "fa") {
            drawer!!.layoutDirection = View.LAYOUT_DIRECTION_RTL
        }
        else {
            drawer!!.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
        applyLanguage(this,first!!)
        try {
            // Service types 4 and 5 have no shop, so the header cart, search view and search
            // layout are hidden.
            if (SharedPreference.getInstance().selectedStore != null
                && (SharedPreference.getInstance().selectedStore
                    ?: StoreData()).service_type ?: 0 > 3
                && (SharedPreference.getInstance().selectedStore
                    ?: StoreData()).service_type ?: 0 < 6
            ) {
                cartLay!!.visibility = View.GONE
                searchView = findViewById<SearchView>(R.id.searchSV)
                searchView!!.visibility = View.GONE

                val searchView: RelativeLayout = findViewById<RelativeLayout>(R.id.searchLay)
                searchView.visibility = View.GONE
            }
        } catch (e: Exception) {
        }


        try {
            if (SharedPreference.getInstance().selectedStore != null
                && (SharedPreference.getInstance().selectedStore!!.service_type == 4 ||
                SharedPreference.getInstance().selectedStore!!.service_type == 5)
            ) {
                userProfile!!.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // When the login module is enabled (flag 0 or missing), the drawer profile row greets the
        // user and opens My Account. Otherwise it becomes a Settings row and the header cart is
        // hidden. A store without a theme also takes the settings branch.
        if ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme != null
            && ((((SharedPreference.getInstance().selectedStore
                ?: StoreData()).theme ?: Theme()).app_settings
                ?: AppSettings()).general_settings
                ?: GeneralSettings()).disable_login_signup_module ?: 0 == 0
        ) {
            try {
                val name = SharedPreference.getInstance().getString(Constants.name)
                val lname = SharedPreference.getInstance().getString(Constants.lname)
                // Guests and users without a stored name see the plain "My account" label. A
                // logged-in user with name "A" and last name "B" sees the R.string.hi text
                // followed by " A B".
                if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
                    profileText.text = getString(R.string.myAccount)
                } else if (name.isEmpty()) {
                    profileText.text = getString(R.string.myAccount)
                } else {
                    profileText.text = getString(R.string.hi) + " " + name + " " + lname
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                // An active bottom menu profile item hides the drawer profile row and its divider,
                // because the bar already offers it.
                for (menuItem in SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!)
                    if (menuItem.status == 1 && menuItem.item_type.contains("profile")) {
                        ll_profile!!.visibility = View.GONE
                        val ll_line = findViewById<LinearLayout>(R.id.ll_line)
                        ll_line.visibility = View.GONE
                    }
            } catch (e: Exception) {
            }
            ll_profile!!.setOnClickListener {
                val intent = Intent(this, MyAccountReplacementActivity::class.java)
                val bundle = Bundle()
                bundle.putString("iv_back", "yes")
                intent.putExtra("extra", bundle)
                startActivity(intent)
                drawer!!.closeDrawer(GravityCompat.START)
                Helper.closeKeyboard(this)
            }
        } else {
            try {
                for (menuItem in SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!)
                    if (menuItem.status == 1 && menuItem.item_type.contains("settings")
                    ) {
                        ll_profile!!.visibility = View.GONE
                        val ll_line = findViewById<LinearLayout>(R.id.ll_line)
                        ll_line.visibility = View.GONE
                    }
            } catch (e: Exception) {
            }
            try {
                for (menuItem in SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!)
                    // Service type 5 hides the row as soon as any bottom menu item is active,
                    // whatever that item's type.
                    if (menuItem.status == 1 && (menuItem.item_type.contains("profile") || SharedPreference.getInstance().selectedStore!!.service_type == 5)
                    ) {
                        ll_profile!!.visibility = View.GONE
                        val ll_line = findViewById<LinearLayout>(R.id.ll_line)
                        ll_line.visibility = View.GONE
                    }
            } catch (e: Exception) {
            }
            profileText.text = getString(R.string.settings)
            ll_profile!!.setOnClickListener {
                val intent = Intent(this, SettingsReplacementActivity::class.java)
                val bundle = Bundle()
                bundle.putString("iv_back", "yes")
                intent.putExtra("extra", bundle)
                startActivity(intent)
                drawer!!.closeDrawer(GravityCompat.START)
                Helper.closeKeyboard(this)
            }
            cartLay!!.visibility = View.GONE
        }
        // The cart badge is refreshed on every return, because other screens may have changed the
        // cart.
        setMarker()
        closeSearch.performClick()
        val executor = Executors.newSingleThreadExecutor()
        executor.submit(Runnable {
                // the drawer lookup is only wrapped here, it is never run
                val runnable = Runnable {
                drawerItems = AppDataBase.getAppDatabase(this@HomeActivity).drawerItemsDao()
                        .getDrawer()
                }
            })
        executor.shutdown()
        try {
            if (!executor.awaitTermination(800, TimeUnit.MILLISECONDS)) {
                executor?.shutdownNow()
            }
        } catch (e: InterruptedException) {
            executor.shutdownNow()
        }
        // Drawer items already in memory are shown again at once. Otherwise a store-backed drawer
        // is fetched, unless a menu request is still pending.
        if (drawerItems != null) {
            confMenu()
        } else if (SharedPreference.getInstance().selectedStore != null && !fetchingMenu) {
            getGenericNavItems()
        }
        try{
            // A product web view flag of 1 hides the header cart. A store without product settings
            // throws, and the catch only logs it.
            if (SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.product_settings!!.enable_web_view_interface_bool == 1){
                cartLay!!.visibility = View.GONE
            }
        }
        catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * Locale.setDefault also changes the process-wide default used by formatting calls. initViews
     * runs again afterwards, rebinding views and listeners, and it resends the redeem points
     * request when the rewards plugin is active.
     */
    private fun applyLanguage(activity: Activity, language: String) {
        val locale = Locale(language)
        val resources = resources
        val configuration = resources.configuration
        val displayMetrics = resources.displayMetrics
        Locale.setDefault(locale)
        configuration.setLocale(locale)
        //noinspection deprecation
        resources.updateConfiguration(configuration, displayMetrics)
        initViews()

    }
    @SuppressLint("ResourceType")
    private fun setProfileIcon() {
        userProfile!!.visibility = View.VISIBLE
    }
    /**
     * The SearchView and the "search products" label take turns: opening the search hides the
     * label and its layout, and closing shows them again.
     */
    fun InitSearchView(){
        searchView = findViewById<SearchView>(R.id.searchSV)
        searchView!!.isIconified =true
        searchView!!.visibility =View.VISIBLE
        searchView!!.setOnCloseListener(SearchView.OnCloseListener {
            searchProduct.visibility = View.VISIBLE
            searchProductsLay.visibility = View.VISIBLE
            searchView!!.isFocusable = false
            searchView!!.isIconified = true
            // Returning false from the close listener lets SearchView clear and collapse itself as
            // usual.
            false
        })
        searchView!!.setOnSearchClickListener {
            searchProduct.visibility = View.GONE
            searchProductsLay.visibility = View.GONE
            searchView!!.isFocusable = true
            searchView!!.isIconified = false
            searchView!!.requestFocusFromTouch()
        }
        // The search plate is made transparent to remove its default underline.
        val searchViewClose = searchView!!.findViewById<View>(R.id.search_plate)
        searchButton = searchView.findViewById(R.id.search_button)
        searchViewClose.setBackgroundColor(
            ContextCompat.getColor(
                this,
                android.R.color.transparent
            )
        )
        searchView!!.queryHint = ""
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // The query is stored under SEARCHED_QUERY. Returning false lets SearchView carry on
            // with its default submit, which sends the query to the searchable activity set below.
            override fun onQueryTextSubmit(query: String): Boolean {
                SharedPreference.getInstance().putString(Const.SEARCHED_QUERY, query)
                Helper.closeKeyboard(this@HomeActivity)
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                return false
            }
        })
        // assumes current activity is the searchable activity
        val searchManager = getSystemService(SEARCH_SERVICE) as SearchManager
        // The searchable info comes from the manifest entry for this component. If this activity
        // declares none, getSearchableInfo returns null.
        searchView!!.setSearchableInfo(searchManager.getSearchableInfo(componentName))

    }
    /**
     * The badge shows the number of cart entries, for example 3 products gives "3". An empty cart
     * hides it, and a null list leaves the badge as it was.
     */
    private fun setMarker() {

        if (SharedPreference.getInstance().cartProductsArrayList != null){
            var cartCount = SharedPreference.getInstance().cartProductsArrayList.size

            if (cartCount > 0){
                marker.visibility = View.VISIBLE

                marker.text = ""+cartCount
            }
            else{
                marker.visibility = View.GONE
            }
        }
    }


    private fun checkMenuUpdate() {
        getGenericNavItems()
    }


    private fun setGenericNavItems() {

        SharedPreference.getInstance().drawerItems

    }

    /**
     * The request is built by getAPIB's dashboard branch, and the reply fills the dashboard rows
     * in SuccessCallBack.
     */
    private fun getDashboardItems() {

        nc.NetworkAPICall(api!!.API_DASHBOARD, false, Const.GET, JsonObject())
    }


    /**
     * The drawer source depends on the menu type. A "custom" menu fetches product categories (only
     * for service types up to 3) and/or selected pages. Any other type requests the store's
     * default menu by name.
     */
    private fun getGenericNavItems() {
        val storeData = SharedPreference.getInstance().selectedStore ?: StoreData()
        val theme = storeData.theme ?: Theme()
        var app_settings = theme.app_settings ?: AppSettings()
        appsettings = app_settings
        app_settings.let {
            val menu = it.menu ?: Menu()
            val menu_type = menu.menu_type ?: ""
            if (menu_type.equals("custom")) {
                if (((appsettings!!.menu ?: Menu()).custom_menu_categories ?: CustomMenuCategories()).enable ?: false) {
                    if (((SharedPreference.getInstance().selectedStore ?: StoreData()).service_type ?: 0) <= 3) {
                        nc.NetworkAPICall(
                            api!!.API_GET_PRODUCT_CATEGORIES,
                            false,
                            Const.GET,
                            JsonObject()
                        )
                    }
                }
                if (((appsettings!!.menu ?: Menu()).custom_menu_pages ?: CustomMenuPages()).enable ?: false) {
                    // Page ids become a query string. An include list of [5, 9] gives
                    // "include[]=5&include[]=9", and an empty list sends a bare "include[]". A
                    // null list makes include!! throw.
                    var menu_ids = ""
                    if (((appsettings!!.menu ?: Menu()).custom_menu_pages ?: CustomMenuPages()).include!!.isNotEmpty()) {
                        (((appsettings!!.menu ?: Menu()).custom_menu_pages ?: CustomMenuPages()).include
                            ?: arrayListOf()).forEachIndexed { index, i ->
                            menu_ids = menu_ids + "include[]=" + i
                            if (index < (((appsettings!!.menu ?: Menu()).custom_menu_pages ?: CustomMenuPages()).include
                                    ?: arrayListOf()).size - 1
                            ) {
                                menu_ids += "&"
                            }
                        }
                    } else {
                        menu_ids = "include[]"
                    }
                    finalapipages = api!!.API_GET_PAGES + "?" + menu_ids
                    nc.NetworkAPICall(
                        finalapipages,
                        false,
                        Const.GET,
                        JsonObject()
                    )
                }
                // When a custom menu has neither source enabled, the drawer is built from the last
                // parsed menu array, which may be null.
                if (!(((appsettings!!.menu ?: Menu()).custom_menu_pages ?: CustomMenuPages()).enable ?: false)
                    && !(((appsettings!!.menu ?: Menu()).custom_menu_categories ?: CustomMenuCategories()).enable
                        ?: false)
                ) {
                    drawerItems = DrawerItems()
                    drawerItems!!.data = packagesArray
                    confMenu()
                }
            } else {
                nc.NetworkAPICall(api!!.API_MENU, false, Const.GET, JsonObject())
            }
        }
    }
    private fun addFrag() {
      homeLay.performClick()

    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        item.itemId

        return super.onOptionsItemSelected(item)

    }


    private fun confMenu() {

        // Each call builds a new adapter, so expanded groups collapse whenever the drawer is
        // rebuilt by a reply or by onResume.
        multiLevelListView = findViewById<View>(R.id.multiLevelMenu) as MultiLevelListView
        multiLevelListView!!.setAlwaysExpanded(false) // set behavior for use multi-level list view

        multiLevelListView!!.setNestType(NestType.MULTIPLE) // set the type of nest between single or multiple

        // necessity use custom adapter extending of MultiLevelListAdapter
        val listAdapter = ListAdapter()
        multiLevelListView!!.setAdapter(listAdapter)

        // add item click listener
        multiLevelListView!!.setOnItemClickListener(mOnItemClickListener)

        // Fetched drawer items are saved to SharedPreference before CustomDataProvider builds the
        // top-level entries for this activity.
        if (drawerItems != null) SharedPreference.getInstance().drawerItems = drawerItems
        val items = CustomDataProvider.getInitialItems(this)

        // set items for create the first list view
        listAdapter.setDataItems(items)

    }


    override fun onClick(v: View) {
        when (v.id) {
            // Tapping the app name vibrates for 80 ms and marks a click in progress. A portal
            // session then opens the app pages list. Otherwise it opens the test login and
            // finishes this screen.
            R.id.appnametext -> {

                val vibrator = this.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                vibrator.vibrate(80)
                run {

                    HomeFragment.clickInProgress = true
                    if (SharedPreference.getInstance().getBoolean(Constants.IS_PORTAL_SESSION)){
                        startActivity(Intent(this, AppsPagesTestApp::class.java))
                        Helper.closeKeyboard(this)

                    }else{
                        startActivity(Intent(this,LoginActivityTestApp::class.java))
                        finish()

                    }
                }
            }
            // Back in the search bar hides both search layouts, clears the typed text and closes
            // the keyboard.
            R.id.ivBack -> {
                searchParentlay.visibility = View.GONE
                searchProductsLay.visibility = View.GONE
                searchEditText.setText("")

                Helper.closeKeyboard(this)
            }
            // Tapping the search label swaps it for the text field, focuses it and opens the
            // keyboard.
            R.id.searchProductsLay ->{
                HomeFragment.clickInProgress
                searchParentlay.visibility = View.GONE
                searchProductsLay.visibility = View.GONE
                searchEditText.requestFocus()
                Helper.showKeyboard(this)
            }
            R.id.cartLay -> {

                HomeFragment.clickInProgress = true
                var intent = Intent(this,CartReplacementActivity::class.java)
                val bundle = Bundle()
                bundle.putString("iv_back", "yes")
                intent.putExtra("extra", bundle)
                startActivity(intent)

                Helper.closeKeyboard(this)
            }

            // The hamburger opens SideMenuActivity. The side drawer in this layout is locked
            // closed, so this is the only way the menu opens from the header.
            R.id.hamburger -> {
                val menuIntent = Intent(context, SideMenuActivity::class.java)
                startActivity(menuIntent)
            }
            // Same as tapping the app name, except this screen also finishes in the portal case.
            R.id.my_app_layout -> {
                val vibrator = this.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                vibrator.vibrate(80)

                run {
                    HomeFragment.clickInProgress = true

                    if (SharedPreference.getInstance().getBoolean(Constants.IS_PORTAL_SESSION)){
                        startActivity(Intent(this, AppsPagesTestApp::class.java))
                        Helper.closeKeyboard(this)
                        finish()
                    }else{
                        startActivity(Intent(this, LoginActivityTestApp::class.java))
                        finish()
                    }
                }
            }

            // The header search icon follows the bottom menu. An active product search item opens
            // product search, and an active post search item opens blog search. Both open when
            // both are active. If neither flag has been set, product search opens. Any exception,
            // such as a missing store, also opens product search.
            R.id.userProfile ->{
                try {
                    val bottom_menu_items = SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items
                    for (i in bottom_menu_items!!){
                        if (i.item_type.contains("product_search") && i.status==1){
                            if (userProfile!!.visibility==View.VISIBLE){
                                productSearch=true
                                var intent = Intent(this,SearchReplacementActivity::class.java)
                                val bundle = Bundle()
                                bundle.putString("iv_back", "yes")
                                intent.putExtra("extra", bundle)
                                startActivity(intent)

                                Helper.closeKeyboard(this)

                            }


                        }

                    }
                    val bottom_menu_items2 = SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items
                    for (i in bottom_menu_items2!!){
                        if (i.item_type.contains("post_search") && i.status==1){
                            if (userProfile!!.visibility==View.VISIBLE){
                                postSearch=true
                                var intent = Intent(this,
                                    BlogSearchReplacementActivity::class.java)
                                val bundle = Bundle()
                                bundle.putString("iv_back", "yes")
                                intent.putExtra("extra", bundle)
                                startActivity(intent)

                                Helper.closeKeyboard(this)

                            }


                        }

                    }
                    if (postSearch==false && productSearch==false){
                        var intent = Intent(this,SearchReplacementActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("iv_back", "yes")
                        intent.putExtra("extra", bundle)
                        startActivity(intent)

                        Helper.closeKeyboard(this)
                    }

                }catch (e:Exception){
                    var intent = Intent(this,SearchReplacementActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("iv_back", "yes")
                    intent.putExtra("extra", bundle)
                    startActivity(intent)

                    Helper.closeKeyboard(this)
                }
            }

            else -> {
            }
        }
    }

    private fun showInterstitial() {
        // The interstitial shows only after loadAd succeeded. After it is dismissed, the reference
        // is cleared and the next ad is loaded. A failed show only clears the reference.
        if (mInterstitialAd != null) {
            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.e("TAG", "Ad was dismissed.")
                    // Don't forget to set the ad reference to null so you
                    // don't show the ad a second time.
                    mInterstitialAd = null
                    loadAd()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    // Called when fullscreen content failed to show.
                    Log.e("TAG", "Ad failed to show.")
                    // Don't forget to set the ad reference to null so you
                    // don't show the ad a second time.
                    mInterstitialAd = null
                }

                override fun onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    Log.e("TAG", "Ad showed fullscreen content.")
                }
            }
            mInterstitialAd?.show(this@HomeActivity)
        } else {
            Toast.makeText(this, "Ad wasn't loaded.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Bound in onCreate to the decor view. updateAppBinding and the dashboard reply write titles
     * and style flags through it.
     */
    private lateinit var binding: ActivityHomeBinding
    private var fragment: Fragment? = null
    private var networkCall: NetworkCall? = null
    private var userStoreModel: ArrayList<Store>? = null
    private var metaData: MetaData? = null
    var isfromNotification = false
    var storedata: StoreData? = null
    private var metaDataPages: List<Page>? = null
    /**
     * Set by loadAd on success and cleared once shown, so each loaded ad is shown at most once.
     */
    private var mInterstitialAd: InterstitialAd? = null
    var toPagesMenuList_recyclerviewAdapter: FourHorizontalLlAdapter? = null


    /**
     * Titles follow the store's custom names. For "page", "saved_items" and "faqs", the map value
     * for that menu replaces the title, otherwise the current text is kept, and the method then
     * returns. For other menus a title changes only when the map has an entry. The bottom bar
     * labels are renamed in both cases.
     */
    private fun updateAppBinding(menu: String) {
        setWebViewTitleBar()
        try {
            if (menu.equals("page") ||
                menu.equals("saved_items") ||
                menu.equals("faqs")
            ) {
                appSettingsData?.let {
                    try {
                        title_tv.text =
                            getCustomNameIfRequired(it.custom_menu_names, menu, title_tv.text.toString())
                        binding.titleTv.text =
                            getCustomNameIfRequired(
                                it.custom_menu_names,
                                menu,
                                binding.titleTv.text.toString()
                            )
                        binding.bottomNavView.menu.findItem(R.id.home)?.title =
                            getCustomNavigationNameIfRequired(it.bottom_bar_custom_names, "home")
                        binding.bottomNavView.menu.findItem(R.id.search)?.title = getCustomNavigationNameIfRequired(it.bottom_bar_custom_names, "catalog")
                        binding.bottomNavView.menu.findItem(R.id.category)?.title =
                            getCustomNavigationNameIfRequired(it.bottom_bar_custom_names, "categories")
                        binding.bottomNavView.menu.findItem(R.id.cart)?.title = getCustomNavigationNameIfRequired(it.bottom_bar_custom_names, "cart")
                        binding.bottomNavView.menu.findItem(R.id.account)?.title = getCustomNavigationNameIfRequired(it.bottom_bar_custom_names, "account")
                        binding.bottomNavView.menu.findItem(R.id.more)?.title = getCustomNavigationNameIfRequired(it.bottom_bar_custom_names, "more")
                        bottom_nav_view.menu.findItem(R.id.home)?.title = getCustomNavigationNameIfRequired(it.bottom_bar_custom_names, "home")
                        bottom_nav_view.menu.findItem(R.id.search)?.title = getCustomNavigationNameIfRequired(it.bottom_bar_custom_names, "catalog")
                        bottom_nav_view.menu.findItem(R.id.category)?.title = getCustomNavigationNameIfRequired(it.bottom_bar_custom_names, "categories")
                        bottom_nav_view.menu.findItem(R.id.cart)?.title = getCustomNavigationNameIfRequired(it.bottom_bar_custom_names, "cart")
                        bottom_nav_view.menu.findItem(R.id.account)?.title = getCustomNavigationNameIfRequired(it.bottom_bar_custom_names, "account")
                        bottom_nav_view.menu.findItem(R.id.more)?.title = getCustomNavigationNameIfRequired(it.bottom_bar_custom_names, "more")
                    } catch (e: Exception) {
                    }
                }
                return
            }
            else{
                getCustomNameIfRequired(menu, title_tv.text.toString())?.let {
                    title_tv.text = it
                    binding.titleTv.text = it
                }
                appSettingsData?.let {
                    binding.bottomNavView.menu.findItem(R.id.home)?.title =
                        getCustomNavigationNameIfRequired(it.bottom_bar_custom_names, "home")
                    binding.bottomNavView.menu.findItem(R.id.search)?.title =
                        getCustomNavigationNameIfRequired(it.bottom_bar_custom_names, "catalog")
                    binding.bottomNavView.menu.findItem(R.id.category)?.title =
                        getCustomNavigationNameIfRequired(it.bottom_bar_custom_names, "categories")
                    binding.bottomNavView.menu.findItem(R.id.cart)?.title =
                        getCustomNavigationNameIfRequired(it.bottom_bar_custom_names, "cart")
                    binding.bottomNavView.menu.findItem(R.id.account)?.title =
                        getCustomNavigationNameIfRequired(it.bottom_bar_custom_names, "account")
                    binding.bottomNavView.menu.findItem(R.id.more)?.title =
                        getCustomNavigationNameIfRequired(it.bottom_bar_custom_names, "more")

                    bottom_nav_view.menu.findItem(R.id.home)?.title = getCustomNavigationNameIfRequired(it.bottom_bar_custom_names, "home")
                    bottom_nav_view.menu.findItem(R.id.search)?.title = getCustomNavigationNameIfRequired(it.bottom_bar_custom_names, "catalog")
                    bottom_nav_view.menu.findItem(R.id.category)?.title = getCustomNavigationNameIfRequired(it.bottom_bar_custom_names, "categories")
                    bottom_nav_view.menu.findItem(R.id.cart)?.title = getCustomNavigationNameIfRequired(it.bottom_bar_custom_names, "cart")
                    bottom_nav_view.menu.findItem(R.id.account)?.title = getCustomNavigationNameIfRequired(it.bottom_bar_custom_names, "account")
                    bottom_nav_view.menu.findItem(R.id.more)?.title = getCustomNavigationNameIfRequired(it.bottom_bar_custom_names, "more")
                }
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * A null or blank custom name falls back to a fixed English label. For example, cart "" gives
     * "Cart", while cart "Bag" gives "Bag", and account falls back to "My Account". An unknown key
     * returns "".
     */
    fun getCustomNavigationNameIfRequired(
        bottom_bar_custom_names: BottomBarCustomNames?,
        s: String
    ): String? {
        return try {
            when (s) {
                "home" -> {
                    var text = bottom_bar_custom_names?.home
                    if (text.isNullOrBlank()) {
                        text = "Home"
                        text
                    } else {
                        bottom_bar_custom_names?.home
                    }
                }
                "catalog" -> {
                    var text = bottom_bar_custom_names?.catalog
                    if (text.isNullOrBlank()) {
                        text = "Catalog"
                        text
                    } else {
                        bottom_bar_custom_names?.catalog
                    }
                }
                "categories" -> {
                    var text = bottom_bar_custom_names?.categories
                    if (text.isNullOrBlank()) {
                        text = "Categories"
                        text
                    } else {
                        bottom_bar_custom_names?.categories
                    }
                }
                "cart" -> {
                    var text = bottom_bar_custom_names?.cart
                    if (text.isNullOrBlank()) {
                        text = "Cart"
                        text
                    } else {
                        bottom_bar_custom_names?.cart
                    }
                }
                "account" -> {
                    var text = bottom_bar_custom_names?.account
                    if (text.isNullOrBlank()) {
                        text = "My Account"
                        text
                    } else {
                        bottom_bar_custom_names?.account
                    }
                }
                "more" -> {
                    var text = bottom_bar_custom_names?.more
                    if (text.isNullOrBlank()) {
                        text = "More"
                        text
                    } else {
                        bottom_bar_custom_names?.more
                    }
                }
                else -> ""
            }
        } catch (ex: Exception) {
            ""
        }
    }


    override fun onUpdateNeeded(updateUrl: String?) {
        try {
            // With no update URL a basic alert is shown. Otherwise "Update" opens the URL with
            // ACTION_VIEW, "No, thanks" only closes the dialog, and any error while showing is
            // swallowed.
            if (updateUrl == null || updateUrl.isEmpty()) Const.basicAlert(this)
            else AlertDialog.Builder(this)
                .setTitle("New version available")
                .setMessage("Please, update app to new version to continue reposting.")
                .setPositiveButton("Update", DialogInterface.OnClickListener { dialog, which ->
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(updateUrl)
                    startActivity(intent)
                })
                .setNegativeButton("No, thanks", DialogInterface.OnClickListener { dialog, which -> })
                .create().show()
        } catch (e: Exception) {

        }

    }


    private fun loadAd(){
    // Loads a fresh interstitial with the fixed ad unit id. A success stores it for
    // showInterstitial, and a failure toasts the domain, code and message and clears any earlier
    // ad.
    var adRequest = AdRequest.Builder().build()


    InterstitialAd.load(
        this,
        "ca-app-pub-3940256099942544/1033173712",
        adRequest,
        object: InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.e("TAG", adError?.message!!)
                var error = "domain: " + adError.getDomain() + ", code: " +
                        adError.getCode() + ", message: " + adError.getMessage()

                Toast.makeText(this@HomeActivity, "onAdFailedToLoad() with error $error", Toast.LENGTH_SHORT)
                    .show()
                mInterstitialAd = null
            }

            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                Log.e("TAG", "Ad was loaded.")
                mInterstitialAd = interstitialAd
                Toast.makeText(this@HomeActivity,
                    "onAdLoaded()", Toast.LENGTH_SHORT).show()

            }
        })
}

    // Builds the Ion request for the given API endpoint.
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {

        // The menu body is {"menu_name": first default menu or ""}, so default_menus ["main"]
        // sends {"menu_name":"main"}. request and requestUrl are recorded for crash reports,
        // fetchingMenu is set, and the call uses the given method with a 15 s timeout.
        if (apitype == api!!.API_MENU) {
            val requestObject = JsonObject()

            if (SharedPreference.getInstance().selectedStore != null)
            {
                if ((((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).menu ?: Menu()).default_menus ?: ArrayList()).isEmpty()){
                    requestObject.addProperty("menu_name","")
                }
            else {
                requestObject.addProperty(
                    "menu_name",
                    (((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).menu ?: Menu()).default_menus ?: ArrayList())[0].toString()
                )
            }}
            else{

                requestObject.addProperty("menu_name","")
            }

            request = requestObject.toString()
            requestUrl = apitype
            Log.e("REQUEST","${requestObject.toString()}")

            fetchingMenu = true
            return Ion.with(this).load(method,api!!.API_MENU).setTimeout(15000).setJsonObjectBody(requestObject) as Builders.Any.B
        }
        else if(apitype==api!!.API_GET_PRODUCT_CATEGORIES){
            // The product categories body is {"type":"menu"}. It sets fetchingMenu like the menu
            // request, so onResume won't start another fetch meanwhile.
            val requestObject = JsonObject()
            requestObject.addProperty("type","menu")

            request = requestObject.toString()
            requestUrl = apitype
            fetchingMenu = true
            return Ion.with(this).load(method,api!!.API_GET_PRODUCT_CATEGORIES).setTimeout(15000).setJsonObjectBody(requestObject) as Builders.Any.B
        }
        else if (apitype == api!!.API_DASHBOARD) {
            // The dashboard JSON, with the store currency or "", is recorded in request for crash
            // reports. The returned builder itself is a plain GET with a 15 s timeout and carries
            // no body.
            val requestObject = JsonObject()
            requestObject.addProperty("type","dashboard")


            if (SharedPreference.getInstance().selectedStore != null)
            {
                requestObject.addProperty(
                    "currency",
                    SharedPreference.getInstance().selectedStore!!.currency
                )
            }else{
                requestObject.addProperty("currency","")
            }

            request = requestObject.toString()
            requestUrl = apitype

            return Ion.with(this).load(
                Const.GET,
                api!!.API_DASHBOARD
            ).setTimeout(15000)
        }

        else if (apitype == api!!.API_STORE) {

            // The store and currency last picked in the settings or the multi-site picker.
            return Ion.with(this).load(Const.GET, api!!.API_STORE).setTimeout(15000)
                .addQuery("countrycode", SharedPreference.getInstance().getString(Constants.DETECTED_COUNTRY))
                .addQuery("currency", SharedPreference.getInstance().selectedStore?.currency ?: "")
        } else if (apitype == api!!.API_GET_COUNTRIES) {


            requestUrl = apitype
            return Ion.with(this).load(Const.GET, api!!.API_GET_COUNTRIES).setTimeout(15000)

        }
        else if (apitype == api!!.API_WOOCOMMERCE_SETTINGS) {


            requestUrl = apitype
            return Ion.with(this).load(Const.GET, api!!.API_WOOCOMMERCE_SETTINGS).setTimeout(15000)

        } else if (apitype == finalapipages) {
            // The pages request is recognised by its full URL, so it only works while
            // finalapipages still holds the URL just sent.
            fetchingMenu = true
            var include = ((appsettings!!.menu ?: Menu()).custom_menu_pages ?: CustomMenuPages()).include ?: ArrayList()

            include.joinToString(truncated = "...!")


            return Ion.with(this).load(method,finalapipages).setTimeout(15000)

        }
        else if (apitype == api!!.API_USER_DETAILS) {

            requestUrl = apitype
            // User details and redeem settings get a 30 s timeout, twice that of the other
            // requests.
            return Ion.with(this).load(Const.GET, api!!.API_USER_DETAILS).setTimeout(30000)
        } else if (apitype == api!!.REDEEM_POINTS_SETTINGS) {


            requestUrl = apitype
            return Ion.with(this).load(Const.GET, api!!.REDEEM_POINTS_SETTINGS).setTimeout(30000)
        }


        // Any apitype without a branch above returns null.
        return null
    }

    /**
     * Set only by the store reply. The menu, category and dashboard branches of SuccessCallBack
     * dereference it with !!, so those replies depend on the store reply having arrived first.
     */
    var store: StoreData? = null

    @Throws(JSONException::class)
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        // One counter is shared by the dashboard, country and settings loops below, starting at 0.
        // The pages branch declares its own.
        var i = 0
        // The menu reply is parsed as an array of Data. A parse failure is reported to Crashlytics
        // with the last request and returns before the drawer is touched. fetchingMenu is cleared
        // first, so a later onResume can retry.
        if (apitype == api!!.API_MENU) {
            val gson = Helper.getGson(DrawerItems::class.java)
            fetchingMenu = false
            try {
                packagesArray = gson.fromJson(jsonArray.toString(), Array<Data>::class.java)
                drawerItems = DrawerItems()
                drawerItems!!.data = packagesArray
            } catch (e: JsonParseException) {
                e.printStackTrace()
                Crashlytics.setString("requestUrl", requestUrl)
                Crashlytics.setString("request", request)
                Crashlytics.setString("reason", e.message.toString() + "---->" + e.cause)
                Crashlytics.logException(e)
                return
            }
            // A store with a non-zero wc_vendors plugin gets its base and subscription URLs
            // overwritten in preferences. The block is posted to the main thread, so it runs when
            // that thread is free, not inside the worker that join waits on.
            val thread = Thread(Runnable {
                runOnUiThread {
                    if (store!!.plugins != null) {
                        if (store!!.plugins!!.wc_vendors != null) {
                            if (store!!.plugins!!.wc_vendors != 0) {
                                spMain.putString(Constants.BASE_URL_SP_KEY, "https://shop.example/")
                                spMain.putString(Constants.SUBSCRIPTION_BASE_URL_SP_KEY, "https://shop.example/")
                            }
                        }
                    }
                }
            })
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            // The drawer is rebuilt from the new items, then the home tap is replayed.
            confMenu()
            addFrag()
        } else if (apitype == api!!.API_GET_PRODUCT_CATEGORIES) {
            // Product categories fill the drawer in the same way as the menu reply.
            val gson = Helper.getGson(DrawerItems::class.java)
            fetchingMenu = false
            try {
                packagesArray = gson.fromJson(jsonArray.toString(), Array<Data>::class.java)
                drawerItems = DrawerItems()
                drawerItems!!.data = packagesArray
            } catch (e: JsonParseException) {
                e.printStackTrace()
                Crashlytics.setString("requestUrl", requestUrl)
                Crashlytics.setString("request", request)
                Crashlytics.setString("reason", e.message.toString() + "---->" + e.cause)
                Crashlytics.logException(e)
                return
            }
            val thread = Thread(Runnable {
                runOnUiThread {
                    if (store!!.plugins != null) {
                        if (store!!.plugins!!.wc_vendors != null) {
                            if (store!!.plugins!!.wc_vendors != 0) {
                                spMain.putString(Constants.BASE_URL_SP_KEY, "https://shop.example/")
                                spMain.putString(Constants.SUBSCRIPTION_BASE_URL_SP_KEY, "https://shop.example/")
                            }
                        }
                    }
                }
            })
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            confMenu()
            addFrag()
        } else if (apitype == api!!.API_DASHBOARD) {
            // First the pull-to-refresh spinner stops and the page background comes from the first
            // android_dashboard entry. A background image, if any, is loaded into dashnoboarddd;
            // otherwise that view is hidden.
            val gson = Helper.getGson(DashboardItems::class.java)
            disableSwipe()
            val thread = Thread(Runnable {
                runOnUiThread {
                    try {
                        try {
                            applyDashboardStyle(title_content, enableddashboard_blur_bg, disabledashboard_blur_bg, store!!.dashboard_data!!.android_dashboard!![0].page_background_color, "")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        try {
                            if (store!!.dashboard_data!!.android_dashboard!![0].page_background_image != null) {
                                val backgroundImage: String? = store!!.dashboard_data!!.android_dashboard!![0].page_background_image
                                Log.e("ewe", "" + dashnoboarddd)
                                dashnoboarddd!!.visibility = View.VISIBLE
                                try {
                                    Glide.with(this@HomeActivity).load(backgroundImage).into(dashnoboarddd!!)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                dashnoboarddd!!.visibility = View.GONE
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
            thread.start()
            try {
                thread.join()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            val al: ArrayList<DashboardItems> = ArrayList()
            var max: Int
            max = jsonArray.length()
            // Each array entry becomes a DashboardItems. One parse failure returns at once, so
            // nothing reaches the database and the recycler is not refreshed.
            if (max > 0) {
                do {
                    try {
                        dashboardItems = gson.fromJson(jsonArray[i].toString(), DashboardItems::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return
                    }
                    try {
                        Log.e("Dashboard", dashboardItems!!.toString())
                        val runnable = Runnable {
                            runOnUiThread {
                                try {
                                    // Entries whose dashboard slot at pos has should_display false
                                    // are skipped. For id-0 entries, header and default banner
                                    // styles come from android_dashboard[4], category styles from
                                    // [3], and store type styles from [5].
                                    if (store!!.dashboard_data!!.android_dashboard!![dashboardItems!!.pos!!.toInt()].should_display == false) {
                                        return@runOnUiThread
                                    }
                                    if (dashboardItems!!.type.equals("header", ignoreCase = true)) {
                                        if (dashboardItems!!.id!! == 0) {
                                            binding.headerType = true
                                            binding.categoryType = false
                                            binding.storeType = false
                                            binding.defaultType = false
                                            binding.headerStyleLeft = store!!.dashboard_data!!.android_dashboard!![4].enable_left
                                            binding.headerStyleRight = store!!.dashboard_data!!.android_dashboard!![4].enable_right
                                            binding.headerStyleCenter = store!!.dashboard_data!!.android_dashboard!![4].enable_center
                                            binding.headerStyleShadow = store!!.dashboard_data!!.android_dashboard!![4].enable_shadow
                                            binding.enableHeaderBlurBg = store!!.dashboard_data!!.android_dashboard!![4].enable_blur_bg
                                            binding.disableHeaderBlurBg = store!!.dashboard_data!!.android_dashboard!![4].disable_blur_bg
                                        }
                                    }
                                    if (dashboardItems!!.type.equals("category", ignoreCase = true)) {
                                        if (dashboardItems!!.id!! == 0) {
                                            binding.headerType = false
                                            binding.categoryType = true
                                            binding.storeType = false
                                            binding.defaultType = false
                                            binding.headerStyleLeft = store!!.dashboard_data!!.android_dashboard!![3].enable_left
                                            binding.headerStyleRight = store!!.dashboard_data!!.android_dashboard!![3].enable_right
                                            binding.headerStyleCenter = store!!.dashboard_data!!.android_dashboard!![3].enable_center
                                            binding.headerStyleShadow = store!!.dashboard_data!!.android_dashboard!![3].enable_shadow
                                            binding.enableCategoryBlurBg = store!!.dashboard_data!!.android_dashboard!![3].enable_blur_bg
                                            binding.disableCategoryBlurBg = store!!.dashboard_data!!.android_dashboard!![3].disable_blur_bg
                                        }
                                        // Category entries are marked for store pickup when the
                                        // store pickup plugin value is 1.
                                        if (store!!.plugins != null && store!!.plugins!!.store_pickup_plugin != null && store!!.plugins!!.store_pickup_plugin == 1) {
                                            dashboardItems!!.allow_store_pickup = true
                                        }
                                    }
                                    if (dashboardItems!!.type.equals("storetype", ignoreCase = true)) {
                                        if (dashboardItems!!.id!! == 0) {
                                            binding.headerType = false
                                            binding.categoryType = false
                                            binding.storeType = true
                                            binding.defaultType = false
                                            binding.headerStyleLeft = store!!.dashboard_data!!.android_dashboard!![5].enable_left
                                            binding.headerStyleRight = store!!.dashboard_data!!.android_dashboard!![5].enable_right
                                            binding.headerStyleCenter = store!!.dashboard_data!!.android_dashboard!![5].enable_center
                                            binding.headerStyleShadow = store!!.dashboard_data!!.android_dashboard!![5].enable_shadow
                                            binding.enableStoreBlurBg = store!!.dashboard_data!!.android_dashboard!![5].enable_blur_bg
                                            binding.disableStoreBlurBg = store!!.dashboard_data!!.android_dashboard!![5].disable_blur_bg
                                        }
                                    }
                                    if (dashboardItems!!.type.equals("defaultbannerbox", ignoreCase = true)) {
                                        if (dashboardItems!!.id!! == 0) {
                                            binding.headerType = false
                                            binding.categoryType = false
                                            binding.storeType = false
                                            binding.defaultType = true
                                            binding.headerStyleLeft = store!!.dashboard_data!!.android_dashboard!![4].enable_left
                                            binding.headerStyleRight = store!!.dashboard_data!!.android_dashboard!![4].enable_right
                                            binding.headerStyleCenter = store!!.dashboard_data!!.android_dashboard!![4].enable_center
                                            binding.headerStyleShadow = store!!.dashboard_data!!.android_dashboard!![4].enable_shadow
                                            binding.enableDefaultBlurBg = store!!.dashboard_data!!.android_dashboard!![4].enable_blur_bg
                                            binding.disableDefaultBlurBg = store!!.dashboard_data!!.android_dashboard!![4].disable_blur_bg
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        val thread1 = Thread(runnable)
                        thread1.start()
                        thread1.join()
                    } catch (e: Exception) {
                        thread!!.stop()
                        // Retry the dashboard update on a fresh thread kept in the property
                        try {
                            try {
                                this.thread = Thread(Runnable {
                                    runOnUiThread {
                                        try {
                                            if (store!!.dashboard_data!!.android_dashboard!![dashboardItems!!.pos!!.toInt()].should_display == false) {
                                                return@runOnUiThread
                                            }
                                            if (dashboardItems!!.type.equals("header", ignoreCase = true)) {
                                                if (dashboardItems!!.id!! == 0) {
                                                    binding.headerType = true
                                                    binding.categoryType = false
                                                    binding.storeType = false
                                                    binding.defaultType = false
                                                    binding.headerStyleLeft = store!!.dashboard_data!!.android_dashboard!![4].enable_left
                                                    binding.headerStyleRight = store!!.dashboard_data!!.android_dashboard!![4].enable_right
                                                    binding.headerStyleCenter = store!!.dashboard_data!!.android_dashboard!![4].enable_center
                                                    binding.headerStyleShadow = store!!.dashboard_data!!.android_dashboard!![4].enable_shadow
                                                    binding.enableHeaderBlurBg = store!!.dashboard_data!!.android_dashboard!![4].enable_blur_bg
                                                    binding.disableHeaderBlurBg = store!!.dashboard_data!!.android_dashboard!![4].disable_blur_bg
                                                }
                                            }
                                            if (dashboardItems!!.type.equals("category", ignoreCase = true)) {
                                                if (dashboardItems!!.id!! == 0) {
                                                    binding.headerType = false
                                                    binding.categoryType = true
                                                    binding.storeType = false
                                                    binding.defaultType = false
                                                    binding.headerStyleLeft = store!!.dashboard_data!!.android_dashboard!![3].enable_left
                                                    binding.headerStyleRight = store!!.dashboard_data!!.android_dashboard!![3].enable_right
                                                    binding.headerStyleCenter = store!!.dashboard_data!!.android_dashboard!![3].enable_center
                                                    binding.headerStyleShadow = store!!.dashboard_data!!.android_dashboard!![3].enable_shadow
                                                    binding.enableCategoryBlurBg = store!!.dashboard_data!!.android_dashboard!![3].enable_blur_bg
                                                    binding.disableCategoryBlurBg = store!!.dashboard_data!!.android_dashboard!![3].disable_blur_bg
                                                }
                                                if (store!!.plugins != null && store!!.plugins!!.store_pickup_plugin != null && store!!.plugins!!.store_pickup_plugin == 1) {
                                                    dashboardItems!!.allow_store_pickup = true
                                                }
                                            }
                                            if (dashboardItems!!.type.equals("storetype", ignoreCase = true)) {
                                                if (dashboardItems!!.id!! == 0) {
                                                    binding.headerType = false
                                                    binding.categoryType = false
                                                    binding.storeType = true
                                                    binding.defaultType = false
                                                    binding.headerStyleLeft = store!!.dashboard_data!!.android_dashboard!![5].enable_left
                                                    binding.headerStyleRight = store!!.dashboard_data!!.android_dashboard!![5].enable_right
                                                    binding.headerStyleCenter = store!!.dashboard_data!!.android_dashboard!![5].enable_center
                                                    binding.headerStyleShadow = store!!.dashboard_data!!.android_dashboard!![5].enable_shadow
                                                    binding.enableStoreBlurBg = store!!.dashboard_data!!.android_dashboard!![5].enable_blur_bg
                                                    binding.disableStoreBlurBg = store!!.dashboard_data!!.android_dashboard!![5].disable_blur_bg
                                                }
                                            }
                                            if (dashboardItems!!.type.equals("defaultbannerbox", ignoreCase = true)) {
                                                if (dashboardItems!!.id!! == 0) {
                                                    binding.headerType = false
                                                    binding.categoryType = false
                                                    binding.storeType = false
                                                    binding.defaultType = true
                                                    binding.headerStyleLeft = store!!.dashboard_data!!.android_dashboard!![4].enable_left
                                                    binding.headerStyleRight = store!!.dashboard_data!!.android_dashboard!![4].enable_right
                                                    binding.headerStyleCenter = store!!.dashboard_data!!.android_dashboard!![4].enable_center
                                                    binding.headerStyleShadow = store!!.dashboard_data!!.android_dashboard!![4].enable_shadow
                                                    binding.enableDefaultBlurBg = store!!.dashboard_data!!.android_dashboard!![4].enable_blur_bg
                                                    binding.disableDefaultBlurBg = store!!.dashboard_data!!.android_dashboard!![4].disable_blur_bg
                                                }
                                            }
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                })
                                Log.e("eee", thread.toString())
                            } catch (e: Exception) {
                                thread!!.stop()
                                e.printStackTrace()
                            }
                            try {
                                thread!!.start()
                                try {
                                    thread!!.join()
                                } catch (e: Exception) {
                                    thread!!.stop()
                                    e.printStackTrace()
                                }
                            } catch (e: Exception) {
                                thread!!.stop()
                                e.printStackTrace()
                            }
                        } catch (e: Exception) {
                            thread!!.stop()
                            e.printStackTrace()
                        }
                    }
                    // The parsed object is collected even when its styling step failed.
                    al.add(dashboardItems!!)
                } while (++i < max)
            }
            // The items replace the stored dashboard that HomeFragment and the other screens read.
            val dbThread = Thread {
                // Stored rows are replaced completely: all are deleted, then the new list is
                // inserted. This runs on a worker thread that is joined before the recycler
                // refresh.
                AppDataBase.getAppDatabase(this).dashboardItemsDao().deleteAll()
                AppDataBase.getAppDatabase(this).dashboardItemsDao().insert(*al.toTypedArray())
            }
            dbThread.start()
            dbThread.join()
            // The first load after setupHome uses setDashboardRecyclerview, which catches errors.
            // Later loads call updateRecyclerview, which doesn't.
            when {
                initial_launch -> {
                    setDashboardRecyclerview()
                }
                else -> {
                    updateRecyclerview()
                }
            }
        } else if (apitype == api!!.API_STORE) {
            val gson = Helper.getGson(StoreData::class.java)
            try {
                // The store JSON is parsed into StoreData. Only JsonParseException is caught
                // below, so other failures reach the caller.
                store = gson.fromJson(jsonstring.toString(), StoreData::class.java)
                // A first launch opens the home again, which finds the store saved just below.
                if (SharedPreference.getInstance().selectedStore == null) {
                    startActivity(Intent(this, HomeActivity::class.java))
                    finish()
                }
                SharedPreference.getInstance().selectedStore = store
                try {
                    val sd = SharedPreference.getInstance().selectedStore
                    val currencySymbol = sd!!.currency_symbol.toString()
                    // The symbol is saved raw first, then decoded, as the existing comment below
                    // describes.
                    SharedPreference.getInstance().putString(Constants.currencySymbolKey, currencySymbol)
                    // The symbol is saved raw and decoded from HTML into Constants.currencySymbol.
                    // For example "&#36;" becomes "$". A missing symbol is ignored and the
                    // previous value stays.
                    Constants.currencySymbol = Html.fromHtml(SharedPreference.getInstance().getString(Constants.currencySymbolKey)).toString()
                } catch (ignored: Exception) {
                }
                try {
                    // Shipping is switched on for every store reply.
                    SharedPreference.getInstance().putBoolean(Constants.SHIPPING_ENABLE, true)
                } catch (ignored: Exception) {
                }
                api = API.getInstance()
                try {
                    // With dashboard ads enabled, the first ad entry decides the banner position.
                    // The match is case-sensitive, so only "top" or "bottom" exactly place an
                    // AdView, and "Top" places none. Each store reply adds another AdView to the
                    // container.
                    if(SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization != null)
                    {
                        if(SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.dashboard_page_toggle == 1)
                        {
                            if(SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.dashboard_page_ads!!.get(0).ad_position.equals("top",ignoreCase = false))
                            {
                                val adView = AdView(this)
                                adView.adSize = AdSize.BANNER
                                adView.adUnitId = SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.dashboard_page_ads!!.get(0).ad_unit_id
                                val adContainer = findViewById<RelativeLayout>(R.id.adViewTop)
                                adContainer.addView(adView)

                                val adRequest = AdRequest.Builder().build()
                                adView.loadAd(adRequest)
                            }
                            else if(SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.dashboard_page_ads!!.get(0).ad_position.equals("bottom",ignoreCase = false))
                            {
                                val adView = AdView(this)
                                adView.adSize = AdSize.BANNER
                                adView.adUnitId = SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.dashboard_page_ads!!.get(0).ad_unit_id
                                val adContainer = findViewById<RelativeLayout>(R.id.adViewBottom)
                                adContainer.addView(adView)

                                val adRequest = AdRequest.Builder().build()
                                adView.loadAd(adRequest)
                            }
                        }
                    }
                }
                catch (e: Exception)
                {
                    e.printStackTrace()
                }

                // After the new store is saved, the add-ons and base style are re-read from it and
                // all colours are applied again.
                spMain = SharedPreference.getInstance()
                subscription_add_ons = ((spMain.selectedStore ?: StoreData()).theme ?: Theme()).subscription_add_ons
                    ?: SubscriptionAddOns()
                baseStyle = ((spMain.selectedStore ?: StoreData()).theme ?: Theme()).base_style ?: BaseStyle()
                setUiColors()
                // Without the language feature, the stored code is applied. With it and no stored
                // code, the store language is used with "_" turned into "-": "fr_FR" gives "fr-FR"
                // and first "fr". "zh_TW" is stored as the code "ab".
                if (subscription_add_ons.language_support_feature?.status != 1) {
                    try {
                        lan = SharedPreference.getInstance().getString(Constants.languageCode)
                        first = (lan!!.split("-")[0])
                        second = (lan!!.split("-")[1])
                    } catch (ignored: Exception) {
                        first = lan
                    }
                    applyLanguage(this, first!!)
                } else {
                    if (SharedPreference.getInstance().getString(Constants.languageCode).isEmpty()) {
                        try {
                            lan = SharedPreference.getInstance().selectedStore!!.language!!.replace("_", "-")
                            if (lan.equals("zh-TW", ignoreCase = false)) {
                                SharedPreference.getInstance().putString(Constants.languageCode, "ab")
                                first = "ab"
                            } else {
                                // The code is saved before splitting, so a language with no
                                // region, such as "en", is stored as "en", and the failing split
                                // then leaves first as "en".
                                SharedPreference.getInstance().putString(Constants.languageCode, lan!!)
                                first = (lan!!.split("-")[0])
                                second = (lan!!.split("-")[1])
                            }
                        } catch (ignored: Exception) {
                            first = lan
                        }
                        applyLanguage(this, first!!)
                    } else {
                        try {
                            lan = SharedPreference.getInstance().getString(Constants.languageCode)
                            first = (lan!!.split("-")[0])
                            second = (lan!!.split("-")[1])
                        } catch (ignored: Exception) {
                            first = lan
                        }
                        applyLanguage(this, first!!)
                    }
                }
            } catch (e: JsonParseException) {
                e.printStackTrace()
                Crashlytics.setString("requestUrl", requestUrl)
                Crashlytics.setString("request", request)
                Crashlytics.setString("reason", e.message.toString() + "---->" + e.cause)
                Crashlytics.logException(e)
                return
            }
        } else if (apitype == api!!.API_GET_COUNTRIES) {
            // Each country entry is parsed on its own. A bad entry is reported and skipped, and
            // the result, even when empty, replaces the stored master list.
            val gson = Helper.getGson(Countries::class.java)
            masterCountryCodeListList = ArrayList()
            val max = jsonArray.length()
            if (max > 0) {
                do {
                    try {
                        val country = gson.fromJson(
                            jsonArray[i].toString(),
                            Countries::class.java
                        )
                        masterCountryCodeListList.add(country)
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        Crashlytics.setString("requestUrl", requestUrl)
                        Crashlytics.setString("request", request)
                        Crashlytics.setString(
                            "reason", e.message.toString() + "---->" + e.cause
                        )
                        Crashlytics.logException(e)
                    }
                } while (++i < max)
            }
            SharedPreference.getInstance()
                .masterCountryCodeList = masterCountryCodeListList
        } else if (apitype == api!!.API_WOOCOMMERCE_SETTINGS) {
            // Shop settings are parsed entry by entry in the same way, and the full list replaces
            // the stored one.
            val gson = Helper.getGson(WooCommerceSettings::class.java)
            wooCommerceSettingsList = ArrayList()
            val max = jsonArray.length()
            if (max > 0) {
                do {
                    try {
                        val wooCommerceSettings = gson.fromJson(jsonArray[i].toString(), WooCommerceSettings::class.java)
                        wooCommerceSettingsList.add(wooCommerceSettings)
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        Crashlytics.setString("requestUrl", requestUrl)
                        Crashlytics.setString("request", request)
                        Crashlytics.setString(
                            "reason", e.message.toString() + "---->" + e.cause
                        )
                        Crashlytics.logException(e)
                    }
                } while (++i < max)
            }
            SharedPreference.getInstance()
                .wooCommerceSettingsList = wooCommerceSettingsList
        }
        else if (apitype == finalapipages)
        {
            // The pages reply is stored for the drawer click handler, which looks pages up by
            // title. The drawer is then rebuilt.
            val gson = Helper.getGson(PagesData::class.java)
            pagedata = ArrayList()
            val max = jsonArray.length()
            if (max > 0)
            {
                var i = 0
                do{
                    try {
                        val pageData = gson.fromJson(jsonArray[i].toString(), PagesData::class.java)
                        pagedata.add(pageData)
                    } catch (e: JsonParseException) {
                        e.printStackTrace()
                        Crashlytics.setString("requestUrl", requestUrl)
                        Crashlytics.setString("request", request)
                        Crashlytics.setString("reason", e.message.toString() + "---->" + e.cause)
                        Crashlytics.logException(e)
                    }

                } while (++i < max)
            }
            try {
                SharedPreference.getInstance().pagesdataArrayList = pagedata

                if (pagedata.isEmpty().not()) {
                    // firstPageTitle takes the rendered title of the first page and falls back to "" when
                    // the title or its rendered text is null. An empty list leaves firstPageTitle
                    // unchanged.
                    firstPageTitle = (pagedata[0].title ?: Title("")).rendered ?: ""
                }

                confMenu()

            } catch (ignored: Exception) {
            }
        }
        else if (apitype == api!!.API_USER_DETAILS) {
            // The e-mail is stored only when no top-level value in the reply is null. getString
            // throws JSONException when "email" is absent.
            if (checkNull(jsonstring.toString())) SharedPreference.getInstance().putString(Constants.email, jsonstring.getString("email"))
        }
        else if (apitype == api!!.REDEEM_POINTS_SETTINGS) {
            val gson = Helper.getGson(RedeemPointsSettings::class.java)
            // Redeem points settings are parsed and stored as one object for other screens to
            // read.
            redeem = gson.fromJson(jsonstring.toString(), RedeemPointsSettings::class.java)
            SharedPreference.getInstance().redeemPointsSettings = redeem
        }
    }


    /**
     * The drawer source held in memory. It is filled from Room by setupHome and setDashboard, and
     * from the menu replies. onResume and the login paths fetch a new menu when it is null.
     */
    private var drawerItems: DrawerItems? = null

    /**
     * This callback receives replies keyed by name, not by URL, and clears fetchingMenu for every
     * one of them.
     */
    override fun SuccessCallBack(jsonstring: String?, apitype: String?) {
        fetchingMenu = false
        Log.e("successcallback :", "$jsonstring apitype : $apitype")
        when (apitype) {
            Constants.genericMenuApi -> {
                Log.e("1st time :", "$firsttime")
                // The generic menu JSON is saved to Room as row id 0, only while firsttime is set.
                // firsttime is then cleared, so later replies are not saved.
                if (firsttime) {
                    try {
                        drawerItems = DrawerItems()
                        drawerItems!!.json = jsonstring
                        drawerItems!!.id = 0
                        val t1 = Thread {
                            AppDataBase.getAppDatabase(this).drawerItemsDao().insert(drawerItems!!)
                            AppDataBase.getAppDatabase(this).drawerItemsDao().getDrawer()
                            runOnUiThread {
                            }
                        }
                        t1.start()
                        t1.join()
                    }catch (exception: Exception){
                        drawerItems = DrawerItems()
                        drawerItems!!.json = jsonstring
                        drawerItems!!.id = 0
                        val t1 = Thread {
                            AppDataBase.getAppDatabase(this).drawerItemsDao().insert(drawerItems!!)
                            AppDataBase.getAppDatabase(this).drawerItemsDao().getDrawer()
                            runOnUiThread {
                            }
                        }
                        t1.start()
                        t1.join()
                    }
                    firsttime = false
                }
            }
            Constants.login -> {
                val json: JsonObject =
                    JsonParser().parse(jsonstring).getAsJsonObject()
                // These edits go to this activity's own preferences file, opened through
                // getPreferences.
                val editor: SharedPreferences.Editor = prefs.edit()
                editor.putBoolean("AnonymousUser", false)
                editor.apply()

                // A successful login sets up search and stores the user's navigations. A claim
                // URL, if present, opens in the browser.
                if (json["success"].asBoolean) {
                    InitSearchView()
                    val userName = extractinfo.getString("Name")

                    editor.putString("userNavigations", json["navigations"].toString())
                    if (claimData != null) {
                        val commonFunctions = CommonFunctions(this@HomeActivity)
                        commonFunctions.openBrowserPlease(claimData!!["url"])
                    }
                    /**
                     * Check for FCM registerTokenReply
                     */

                    if (pojoLogin.isNeedToRegisterForPushNotification && !prefs.getBoolean(
                            "RegisterTokenReply",
                            false)
                    ) {
                        editor.putBoolean("RegisterTokenReply", true)
                        editor.apply()
                        registerTokenReply()
                    }

                    // The location step runs once per install. A PERSISTANT_WAIT of 0 writes the
                    // text file; any other value, including the default 3600, registers the token.
                    if (!prefs.getBoolean(Constants.LOCATION_UPDATED_ONCE, false)) {

                        editor.putBoolean(Constants.LOCATION_UPDATED_ONCE, true)
                        editor.apply()
                        try {
                            if (prefs.getInt(Constants.PERSISTANT_WAIT, 3600) == 0) {
                                lm.writeTextFile()
                            } else {
                                registerTokenReply()
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                    // Then the first missing piece loads: the drawer if absent, else the
                    // dashboard. With both present, the refresh animation stops and the current
                    // tab is selected again. The welcome snackbar shows only when the drawer was
                    // already loaded.
                    if (drawerItems == null) {
                        getGenericNavItems()
                    }
                    else {
                        if (dashboardItems == null) {
                            getDashboardItems()
                        }
                        else {
                            findViewById<ImageView>(R.id.refreshapi).clearAnimation()
                            navItemClicked()
                        }
                        if (!userName.isNullOrEmpty()) {
                            // First Time Announce
                            Snackbar.make(
                                findViewById<View>(android.R.id.content).rootView,
                                "Welcome " + userName + " to " + AC.appDisplayName,
                                Snackbar.LENGTH_LONG).show()
                        }
                    }
                } else {
                    // A failed login marks the user anonymous and still loads search and the
                    // drawer.
                    editor.putBoolean("AnonymousUser", true)
                    editor.apply()
                    InitSearchView()
                    getGenericNavItems()
                }
            }
            Constants.registerTokenReply -> Snackbar.make(
                findViewById<View>(android.R.id.content).rootView,

                registerTokenResponse,
                Snackbar.LENGTH_LONG
            )
                .show()
            "RefreshToken:0" -> try {
                val json: JsonObject =
                    JsonParser().parse(jsonstring).getAsJsonObject()
                // On success the new token is saved under "Authorization" before login runs. Both
                // outcomes start AsyncTaskLogin. Only AssertionError is caught, and it is logged
                // under FALL_BACK_TAG.
                if (json["success"].asBoolean) {

                    /**
                     * Save Authorization Token in Preferences
                     */

                    val editor: SharedPreferences.Editor = prefs.edit()
                    editor.putString("Authorization", json["token"].asString)
                    editor.apply()
                    val pojoLogin: PojoLogin = PojoLogin()
                    pojoLogin.isNeedToRegisterForPushNotification =
                        prefs.getBoolean("IsPushNotificationPrompted",
                            AC.needToRegisterForPushNotification)
                    AsyncTaskLogin(
                        pojoLogin,
                        this
                    ).execute()
                } else {


                    /**
                     * Start Open Login Screen
                     */

                    val pojoLogin: PojoLogin = PojoLogin()
                    pojoLogin.isNeedToRegisterForPushNotification =
                        prefs.getBoolean("IsPushNotificationPrompted",
                            AC.needToRegisterForPushNotification)
                    AsyncTaskLogin(
                        pojoLogin,
                        this
                    ).execute()
                }
            } catch (e: AssertionError) { // Failed to get Refresh Token
                Log.e(
                    FALL_BACK_TAG,
                    apitype
                )
                Log.e(
                    FALL_BACK_TAG,
                    jsonstring
                )
            }
            Constants.checkAppId -> try {
                val json: JsonObject =
                    JsonParser().parse(jsonstring).getAsJsonObject()
                // An active app in onboarding sets firsttime, so the next generic menu reply is
                // saved, and then calls onResume directly. Otherwise the app store id is saved and
                // login goes through the refresh token or AsyncTaskLogin.
                if (json["success"].asBoolean && json["active"].asBoolean) {
                    if (json["onboarding"].asBoolean) {
                        firsttime = true
                        disableSwipe()

                        lm.onStop()
                        onResume()
                    } else {
                        val editor: SharedPreferences.Editor = prefs.edit()
                        editor.putLong("AppStoreId", json["app_store_id"].asLong)
                        editor.apply()
                        if (AC.useRefreshToken) {
                            val token = prefs.getString("RefreshToken", "")
                            RefreshTokenLoginParam(this).getData(token, this)
                        } else {

                            /**
                             * Start Open Login Screen
                             */

                            val editor1: SharedPreferences.Editor = prefs.edit()
                            editor1.remove("FCMToken")
                            editor1.apply()
                            val pojoLogin: PojoLogin = PojoLogin()
                            pojoLogin.isNeedToRegisterForPushNotification =
                                prefs.getBoolean("IsPushNotificationPrompted",
                                    AC.needToRegisterForPushNotification)
                            AsyncTaskLogin(
                                pojoLogin,
                                this
                            ).execute()
                        }
                    }
                } else {
                    // An inactive or unknown app opens the no-store screen. onBackPressed then
                    // closes the drawer if it is open, or else finishes this activity.
                    val intent =
                        Intent(ctx, NoStoreFoundActivity::class.java)
                    startActivity(intent)
                    onBackPressed()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            "RefreshToken:1" -> try {
                val json: JsonObject =
                    JsonParser().parse(jsonstring).getAsJsonObject()

                findViewById<ImageView>(R.id.refreshapi).clearAnimation()
                // The token is saved only on success. Success, failure and the AssertionError
                // fallback all continue with the same drawer, then dashboard, then tab chain.
                if (json["success"].asBoolean) {
                    InitSearchView()

                    /**
                     * Save Authorization Token in Preferences
                     */

                    val editor: SharedPreferences.Editor = prefs.edit()
                    editor.putString("Authorization", json["token"].asString)
                    editor.apply()
                    if (drawerItems == null) {
                        getGenericNavItems()
                    }
                    else {
                        if (dashboardItems == null) {
                            getDashboardItems()
                        }
                        else {
                            findViewById<ImageView>(R.id.refreshapi).clearAnimation()
                            navItemClicked()
                        }
                    }
                } else {
                    if (drawerItems == null) {
                        getGenericNavItems()
                    }
                    else {
                        if (dashboardItems == null) {
                            getDashboardItems()
                        }
                        else {
                            findViewById<ImageView>(R.id.refreshapi).clearAnimation()
                            navItemClicked()
                        }
                    }
                }
            } catch (e: AssertionError) { // Failed to get Refresh Token
                Log.e(
                    FALL_BACK_TAG,
                    apitype
                )
                Log.e(
                    FALL_BACK_TAG,
                    jsonstring
                )
                if (drawerItems == null) {
                    getGenericNavItems()
                }
                else {
                    if (dashboardItems == null) {
                        getDashboardItems()
                    }
                    else {
                        findViewById<ImageView>(R.id.refreshapi).clearAnimation()
                        navItemClicked()
                    }
                }
            }
            Constants.getDashboardInfo -> {
                // The raw dashboard JSON is stored as a single row with id 1. Existing rows are
                // deleted first, on a joined worker thread, and then setupHome reloads the home
                // screen.
                dashboardItems = DashboardItems()
                dashboardItems!!.id = 1
                dashboardItems!!.apiType = commoncalls.CMFN.GetDashboard
                dashboardItems!!.response = jsonstring
                val t0 = Thread {
                    try {
                        if (AppDataBase.getAppDatabase(ctx).dashboardItemsDao().getDashboardArrayList() != null){
                            AppDataBase.getAppDatabase(ctx).dashboardItemsDao()
                                .delete(AppDataBase.getAppDatabase(ctx).dashboardItemsDao()
                                .getDashboardArrayList())
                        }
                    } catch (e: Exception) {
                    }
                }
                t0.start()
                t0.join()
                try {
                    val t1 = Thread {
                        AppDataBase.getAppDatabase(this).dashboardItemsDao().insert(dashboardItems!!)
                    }
                    t1.start()
                    t1.join()
                } catch (exception: Exception) {
                    val t1 = Thread {
                        AppDataBase.getAppDatabase(this).dashboardItemsDao().insert(dashboardItems!!)
                    }
                    t1.start()
                    t1.join()
                }
                disableSwipe()
                findViewById<ImageView>(R.id.refreshapi).clearAnimation()
                setupHome()
            }
            else -> Snackbar.make(findViewById<View>(android.R.id.content).rootView,
                "Model Switch Satisfied",
                Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Opens the no-store screen and closes this one, so back does not return here.
     */
    private fun noStoreFound() {
        Log.d("HomeActivity", "Going to Nostore");
        val intent = Intent(this, NoStoreFoundActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Failures are logged, and a failed store request opens the no-store screen. The flag is
     * cleared so that another fetch can start.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        fetchingMenu = false
        Log.e ("errorcallback :", "$jsonstring apitype : $apitype")
        if (apitype == api!!.API_STORE) noStoreFound()
    }


    /**
     * The stored drawer is read on a single-thread executor. The wait is capped at 800 ms; a
     * slower read is interrupted and drawerItems may stay null. Then the menu and dashboard are
     * requested, search is set up and the cart badge refreshed.
     */
    private fun setupHome () {
        val singleExecutor: ExecutorService = Executors.newSingleThreadExecutor()
        singleExecutor.submit(Runnable {
            drawerItems = AppDataBase.getAppDatabase(this).drawerItemsDao().getDrawer()
        })
        singleExecutor.shutdown()
        try {
            if (!singleExecutor.awaitTermination(800L, TimeUnit.MILLISECONDS)) {
                singleExecutor.shutdownNow()
            }
        } catch (e: InterruptedException) {
            singleExecutor.shutdownNow()
        }
        // Set before the dashboard request, so its reply takes the first-load path.
        initial_launch = true
        getGenericNavItems()
        getDashboardItems()
        InitSearchView()
        setMarker()
    }

    /**
     * Expects HomeFragment in homeContainer. Another fragment type fails the cast and an absent
     * one fails the !!; both are caught and logged.
     */
    private fun setDashboardRecyclerview (){
        try {
            val currentFragment =
                supportFragmentManager.findFragmentById(R.id.homeContainer) as HomeFragment?

                currentFragment!!.disableShimmer()
                currentFragment.setRecyclerAdapter()
        }catch (e: Exception){
            e.printStackTrace()
        }
    }


    /**
     * Stops the home screen's pull-to-refresh spinner. Any failure, such as another fragment being
     * shown, is ignored.
     */
    private fun disableSwipe () {
        try {
            val currentFragment =
                supportFragmentManager.findFragmentById(R.id.homeContainer) as HomeFragment?
            if (currentFragment!!.swipRefreshLay != null) {
                currentFragment.swipRefreshLay.isRefreshing = false
            }
        }catch (e: Exception) {

        }

    }
    /**
     * Has no try, so a missing HomeFragment throws back into the dashboard callback.
     */
    private fun updateRecyclerview (){
        val currentFragment =
            supportFragmentManager.findFragmentById(R.id.homeContainer) as HomeFragment?
        currentFragment!!.disableShimmer()
        currentFragment.setRecyclerAdapter()
    }

    /**
     * Reloads drawerItems from Room on a worker thread and waits for it with join.
     */
    fun setDashboard(){
        val fragments: FragmentManager = supportFragmentManager

        fragments
            .findFragmentByTag(Constants.homeFragment)
        val t1 = Thread {
            drawerItems = AppDataBase.getAppDatabase(this).drawerItemsDao().getDrawer()
        }
        t1.start()
        try {
            t1.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }


    fun sendToLoginScreen (){
        // Opens login and finishes this screen, so back leaves the app instead of returning here.
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Levels and indexes are shown from 1. Level 0, index 2 of 5, expandable and expanded, reads
     * "level[1], idx in level[3/5], expanded[true]".
     */
    private fun getItemInfoDsc(itemInfo: ItemInfo): String {
        val sb = StringBuilder()
        sb.append(String.format("level[%d], idx in level[%d/%d]", itemInfo.level + 1, itemInfo.idxInLevel + 1, itemInfo.levelSize))
        if (itemInfo.isExpandable) {
            sb.append(String.format(", expanded[%b]", itemInfo.isExpanded))
        }
        return sb.toString()
    }


    // Sets up the bottom navigation items from the store theme; falls back to the plain home screen
    // when no item is shown or the settings can't be read.
    private fun navigationInit() {
        // The field is rebound to the R.id.navigation bar. The listener is set before any item is
        // selected, so a default item below already opens its screen.
        navigationView = findViewById(R.id.navigation)
        navigation_line = findViewById(R.id.navigation_line)
        navigationView!!.setOnNavigationItemSelectedListener(this)
        // All five slots start hidden. Each bottom menu item turns on the slot for its
        // item_position (0 to 4), whatever its type, and hides it again when its status is not 1.
        navigationView!!.menu.findItem(R.id.action_home).isVisible = false
        navigationView!!.menu.findItem(R.id.action_search).isVisible = false
        navigationView!!.menu.findItem(R.id.action_category).isVisible = false
        navigationView!!.menu.findItem(R.id.action_cart).isVisible = false
        navigationView!!.menu.findItem(R.id.action_account).isVisible = false

        try {
            // A show-text value of 1 keeps the labels; any other value shows icons only.
            if (SharedPreference.getInstance().getSelectedStore()!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_style!!.bottom_menu_show_text == 1) {
                navigationView!!.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED)
            } else {
                navigationView!!.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED)
            }
            // No usable bottom menu means the bar is hidden and HomeFragment is shown under the
            // homeFragment tag. The fragment is committed with commitNowAllowingStateLoss only if
            // that tag is not already there.
            if (SharedPreference.getInstance().getSelectedStore()!!.theme!!.app_settings!!.app_bottom_menu!!.equals("") ||
                    SharedPreference.getInstance().getSelectedStore()!!.theme!!.app_settings!!.app_bottom_menu!!.equals(null)) {
                //App  BottomMenu null
                navigationView!!.visibility = View.GONE
                navigation_line!!.visibility = View.GONE

                HomeFragment.clickInProgress

                findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.VISIBLE
                findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.VISIBLE

                if ((supportFragmentManager.findFragmentByTag(Constants.homeFragment) == null)) {
                    supportFragmentManager.beginTransaction().replace(R.id.homeContainer, HomeFragment.newInstance(), Constants.homeFragment).commitNowAllowingStateLoss()

                }
                drawer.closeDrawer(Gravity.START)

            } else {
                //app bottom menu not null

                for (modal in SharedPreference.getInstance().getSelectedStore()!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!) {
                    if (modal.item_position == 0) {
                        navigationView!!.menu.findItem(R.id.action_home).isVisible = true
                        if (modal.status == 1) {

                            // Selecting the default slot calls onNavigationItemSelected at once,
                            // which adds that slot's screen.
                            if (modal.is_default == 1) {
                                navigationView!!.selectedItemId = R.id.action_home
                            }
                            navigationView!!.menu.findItem(R.id.action_home).title = modal.item_name


                            // The icon URL is aws_url, the folder for the icon type, and the file
                            // name joined with "/". For example "A", "light", "home.png" give
                            // "A/light/home.png".
                            if (modal.item_icon_type.equals("light")) {

                                icon_path = SharedPreference.getInstance().getSelectedStore()!!.aws_directory!!.icons!!.light

                            } else if (modal.item_icon_type.equals("regular")) {

                                icon_path = SharedPreference.getInstance().getSelectedStore()!!.aws_directory!!.icons!!.regular

                            } else if (modal.item_icon_type.equals("bold")) {

                                icon_path = SharedPreference.getInstance().getSelectedStore()!!.aws_directory!!.icons!!.bold

                            }

                            val item = findViewById<BottomNavigationView>(R.id.navigation).menu.findItem(R.id.action_home)
                            // Glide loads the icon as a bitmap and swaps it in once ready.
                            // onLoadCleared does nothing, so the icon set last stays.
                            Glide.with(this)
                                    .asBitmap()
                                    .load(SharedPreference.getInstance().getSelectedStore()!!.aws_url + "/" + icon_path + "/" + modal.item_icon)
                                    .into(object : CustomTarget<Bitmap>() {
                                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                            item.icon = BitmapDrawable(resources, resource)
                                        }

                                        override fun onLoadCleared(placeholder: Drawable?) {}
                                    })
                        } else {
                            navigationView!!.menu.findItem(R.id.action_home).isVisible = false
                        }
                    }

                    if (modal.item_position == 1) {
                        navigationView!!.menu.findItem(R.id.action_search).isVisible = true
                        if (modal.status == 1) {
                            if (modal.is_default == 1) {
                                navigationView!!.selectedItemId = R.id.action_search
                            }
                            navigationView!!.menu.findItem(R.id.action_search).title = modal.item_name


                            if (modal.item_icon_type.equals("light")) {
                                icon_path = SharedPreference.getInstance().getSelectedStore()!!.aws_directory!!.icons!!.light

                            } else if (modal.item_icon_type.equals("regular")) {

                                icon_path = SharedPreference.getInstance().getSelectedStore()!!.aws_directory!!.icons!!.regular

                            } else if (modal.item_icon_type.equals("bold")) {


                                icon_path = SharedPreference.getInstance().getSelectedStore()!!.aws_directory!!.icons!!.bold

                            }

                            val item = findViewById<BottomNavigationView>(R.id.navigation).menu.findItem(R.id.action_search)
                            Glide.with(this)
                                    .asBitmap()
                                    .load(SharedPreference.getInstance().getSelectedStore()!!.aws_url + "/" + icon_path + "/" + modal.item_icon)
                                    .into(object : CustomTarget<Bitmap>() {
                                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                            item.icon = BitmapDrawable(resources, resource)
                                        }

                                        override fun onLoadCleared(placeholder: Drawable?) {}
                                    })
                        } else {
                            navigationView!!.menu.findItem(R.id.action_search).isVisible = false
                        }

                    }
                    if (modal.item_position == 2) {


                        navigationView!!.menu.findItem(R.id.action_category).isVisible = true
                        if (modal.status == 1) {
                            if (modal.is_default == 1) {
                                navigationView!!.selectedItemId = R.id.action_category
                            }
                            navigationView!!.menu.findItem(R.id.action_category).title = modal.item_name


                            if (modal.item_icon_type.equals("light")) {

                                icon_path = SharedPreference.getInstance().getSelectedStore()!!.aws_directory!!.icons!!.light

                            } else if (modal.item_icon_type.equals("regular")) {

                                icon_path = SharedPreference.getInstance().getSelectedStore()!!.aws_directory!!.icons!!.regular

                            } else if (modal.item_icon_type.equals("bold")) {


                                icon_path = SharedPreference.getInstance().getSelectedStore()!!.aws_directory!!.icons!!.bold

                            }

                            val item = findViewById<BottomNavigationView>(R.id.navigation).menu.findItem(R.id.action_category)
                            Glide.with(this)
                                    .asBitmap()
                                    .load(SharedPreference.getInstance().getSelectedStore()!!.aws_url + "/" + icon_path + "/" + modal.item_icon)
                                    .into(object : CustomTarget<Bitmap>() {
                                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                            item.icon = BitmapDrawable(resources, resource)
                                        }

                                        override fun onLoadCleared(placeholder: Drawable?) {}
                                    })
                        } else {
                            navigationView!!.menu.findItem(R.id.action_category).isVisible = false
                        }
                    }

                    if (modal.item_position == 3) {
                        navigationView!!.menu.findItem(R.id.action_cart).isVisible = true
                        if (modal.status == 1) {

                            if (modal.is_default == 1) {
                                navigationView!!.selectedItemId = R.id.action_cart
                            }
                            navigationView!!.menu.findItem(R.id.action_cart).title = modal.item_name

                            if (modal.item_icon_type.equals("light")) {

                                icon_path = SharedPreference.getInstance().getSelectedStore()!!.aws_directory!!.icons!!.light

                            } else if (modal.item_icon_type.equals("regular")) {

                                icon_path = SharedPreference.getInstance().getSelectedStore()!!.aws_directory!!.icons!!.regular

                            } else if (modal.item_icon_type.equals("bold")) {


                                icon_path = SharedPreference.getInstance().getSelectedStore()!!.aws_directory!!.icons!!.bold

                            }

                            val item = findViewById<BottomNavigationView>(R.id.navigation).menu.findItem(R.id.action_cart)
                            Glide.with(this)
                                    .asBitmap()
                                    .load(SharedPreference.getInstance().getSelectedStore()!!.aws_url + "/" + icon_path + "/" + modal.item_icon)
                                    .into(object : CustomTarget<Bitmap>() {
                                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                            item.icon = BitmapDrawable(resources, resource)
                                        }

                                        override fun onLoadCleared(placeholder: Drawable?) {}
                                    })
                        } else {
                            navigationView!!.menu.findItem(R.id.action_cart).isVisible = false
                        }

                    }


                    if (modal.item_position == 4) {

                        navigationView!!.menu.findItem(R.id.action_account).isVisible = true
                        if (modal.status == 1) {
                            if (modal.is_default == 1) {
                                navigationView!!.selectedItemId = R.id.action_account
                            }
                            navigationView!!.menu.findItem(R.id.action_account).title = modal.item_name


                            if (modal.item_icon_type.equals("light")) {

                                icon_path = SharedPreference.getInstance().getSelectedStore()!!.aws_directory!!.icons!!.light

                            } else if (modal.item_icon_type.equals("regular")) {

                                icon_path = SharedPreference.getInstance().getSelectedStore()!!.aws_directory!!.icons!!.regular

                            } else if (modal.item_icon_type.equals("bold")) {


                                icon_path = SharedPreference.getInstance().getSelectedStore()!!.aws_directory!!.icons!!.bold

                            }

                            val item = findViewById<BottomNavigationView>(R.id.navigation).menu.findItem(R.id.action_account)
                            Glide.with(this)
                                    .asBitmap()
                                    .load(SharedPreference.getInstance().getSelectedStore()!!.aws_url + "/" + icon_path + "/" + modal.item_icon)
                                    .into(object : CustomTarget<Bitmap>() {
                                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                            item.icon = BitmapDrawable(resources, resource)
                                        }

                                        override fun onLoadCleared(placeholder: Drawable?) {}
                                    })
                        } else {
                            navigationView!!.menu.findItem(R.id.action_account).isVisible = false
                        }


                    }
                }
                // If the store's items made no slot visible, the bar is hidden and plain
                // HomeFragment is shown, as in the fallback above.
                if ((!navigationView!!.menu.findItem(R.id.action_home).isVisible && !navigationView!!.menu.findItem(R.id.action_cart).isVisible
                                && !navigationView!!.menu.findItem(R.id.action_account).isVisible && !navigationView!!.menu.findItem(R.id.action_category).isVisible
                                && !navigationView!!.menu.findItem(R.id.action_search).isVisible)) {
                    //menu item is empty
                    //display default home fragment
                    navigationView!!.visibility = View.GONE
                    navigation_line!!.visibility = View.GONE

                    HomeFragment.clickInProgress

                    findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.VISIBLE
                    findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.VISIBLE

                    if ((supportFragmentManager.findFragmentByTag(Constants.homeFragment) == null)) {
                        supportFragmentManager.beginTransaction().replace(R.id.homeContainer, HomeFragment.newInstance(), Constants.homeFragment).commitNowAllowingStateLoss()

                    }
                    drawer.closeDrawer(Gravity.START)
                }
            }


        } catch (e: Exception) {
            //App  BottomMenu null
            navigationView!!.visibility = View.GONE
            navigation_line!!.visibility = View.GONE

            HomeFragment.clickInProgress


            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.VISIBLE
            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.VISIBLE

            if ((supportFragmentManager.findFragmentByTag(Constants.homeFragment) == null)) {
                supportFragmentManager.beginTransaction().replace(R.id.homeContainer, HomeFragment.newInstance(), Constants.homeFragment).commitNowAllowingStateLoss()

            }
            drawer.closeDrawer(Gravity.START)


        }

    }


    private fun initViews() {
        // context and ctx both point at this activity. The drawer click handler and the cart touch
        // listener read them.
        context = this
        api = API.getInstance()
        val selectedStore = SharedPreference.getInstance().selectedStore
        val appSettings = selectedStore?.theme?.app_settings
        val productSettings: ProductSettings? = appSettings?.product_settings
        show_product_search_bool = productSettings?.show_product_search_bool
        // The dialog is built but not shown here. Dismissing it cancels mMyTask without
        // interrupting it.
        mProgressDialog = ProgressDialog(this)
        mProgressDialog!!.isIndeterminate = false
        mProgressDialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        mProgressDialog!!.setTitle(getString(R.string.initializing))
        mProgressDialog!!.setCancelable(false)
        mProgressDialog!!.setOnDismissListener { dialog -> mMyTask!!.cancel(false) }

        ctx = this@HomeActivity
        marker = findViewById(R.id.marker)
        homeLay = findViewById(R.id.homeLay)
        demoheader = findViewById(R.id.demoheader)
        orignalheader = findViewById(R.id.orignalheader)
        homeContainer = findViewById(R.id.homeContainer)
        userProfile = findViewById(R.id.userProfile)
        try {
            // The header search icon is hidden when the bottom menu search item is active, or when
            // it is inactive and show_product_search_bool is set to something other than 1. The
            // post_search loop runs second, so when both items exist its result wins.
            for (menu in SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!) {
                if (menu.item_type!!.contains("product_search")) {
                    if (menu.status == 1)
                        userProfile!!.visibility = View.GONE
                    else if (show_product_search_bool != 1 && show_product_search_bool != null)
                        userProfile!!.visibility = View.GONE
                    else
                        userProfile!!.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
        }
        try {
            for (menu in SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!) {
                if (menu.item_type!!.contains("post_search")) {
                    if (menu.status == 1)
                        userProfile!!.visibility = View.GONE
                    else if (show_product_search_bool != 1 && show_product_search_bool != null)
                        userProfile!!.visibility = View.GONE
                    else
                        userProfile!!.visibility = View.VISIBLE
                }
            }
        } catch (e: Exception) {
        }
        cart = findViewById(R.id.cart)
        searchProduct = findViewById(R.id.searchProduct)
        my_app_layout = findViewById(R.id.my_app_layout)
        hamburger = findViewById(R.id.hamburger)
        myAppsIcon = findViewById(R.id.te)
        ll_profile = findViewById(R.id.ll_profile)
        iv_right = findViewById(R.id.iv_right)
        searchProductsLay = findViewById(R.id.searchProductsLay)
        searchProductsLay!!.setOnClickListener(this)
        dashboardIcon = findViewById(R.id.tett)
        findViewById<TextView>(R.id.appnametext).setOnClickListener(this)
        my_app_layout!!.setOnClickListener(this)
        searchParentlay = findViewById(R.id.searchParentlay)
        searchParentlay!!.setOnClickListener(this)
        closeSearch = findViewById(R.id.closeSearch)
        closeSearch!!.setOnClickListener(this)
        searchEditText = findViewById(R.id.searchEditText)
        poweredRel = findViewById(R.id.poweredLin)
        powered_text = findViewById(R.id.powered_text)
        versionlayout = findViewById(R.id.versionlayout)

        poweredImage = findViewById(R.id.poweredImage)
        appTextIcon = findViewById(R.id.appTextIcon)
        versionofapp = findViewById(R.id.versionofapp)
        underLinelayversion = findViewById(R.id.underLinelayversion)
        profileText = findViewById(R.id.tet)
        myAppsText = findViewById(R.id.tettt)
        myAppsText.setText(R.string.my_apps_side_menu)


        // Outside demo builds, the app icon and "my apps" entry are hidden and the app name stops
        // responding to taps. The demo header shows in both cases.
        if (!wacApp.IS_DEMO) {
            appTextIcon!!.visibility = View.GONE
            findViewById<TextView>(R.id.appnametext).isClickable = false
            my_app_layout!!.visibility = View.GONE
            demoheader!!.visibility = View.VISIBLE
        } else {
            demoheader!!.visibility = View.VISIBLE
        }
        // The keyboard's search action runs performSearch and clears the field. Returning true
        // consumes the action so the IME doesn't handle it again.
        searchEditText!!.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch()
                searchEditText!!.setText("")
                return@setOnEditorActionListener true
            }
            false
        }
        homeLay!!.setOnClickListener(this)
        cart!!.setOnClickListener(this)
        userProfile!!.setOnClickListener(this)
        hamburger!!.setOnClickListener(this)
        banners = ArrayList()

        /* The search hint depends on the store's service type. */
        try {
            // The search hint depends on service type: 4 shows "search blogs", and every other
            // type, or none, shows "search products".
            if (SharedPreference.getInstance().selectedStore!!.service_type == null || SharedPreference.getInstance().selectedStore!!.service_type != 1) {
                if (SharedPreference.getInstance().selectedStore!!.service_type == null || SharedPreference.getInstance().selectedStore!!.service_type != 4) {
                    searchProduct!!.setText(R.string.searchProducts)
                } else
                    searchProduct!!.text = getString(R.string.searchBlogs)
            } else {
                searchProduct!!.text = getString(R.string.searchProducts)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // A missing plugin list or name throws and leaves wooRewardsPoints as it was.
            for (plugin in SharedPreference.getInstance().selectedStore?.active_plugins!!) {
                if (plugin.name!! == "WooCommerce Points and Rewards") {
                    wooRewardsPoints = true
                }
            }
        } catch (e: Exception) {

        }

       if (wooRewardsPoints == true){
           nc.NetworkAPICall(api!!.REDEEM_POINTS_SETTINGS, false, Const.GET, JsonObject())
       }
    }
    fun getUpdatedData() {
        try {
            // Sends a new dashboard request. Its reply refreshes the home fragment through
            // SuccessCallBack.
            getDashboardItems()
            val fragment = supportFragmentManager.findFragmentById(R.id.homeContainer) as HomeFragment?
        } catch (ignore: Exception) {

        }
    }

    /**
     * Returns null for text URL cannot parse, such as "abc" with no protocol.
     */
    protected fun stringToURL(urlString: String): URL? {
        try {
            val url = URL(urlString)
            return url
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
        return null
    }


    private fun performSearch() {
        // Trimming removes every character at or below a space, so "  shoes " searches for "shoes"
        // and blank input does nothing.
        if (searchEditText!!.text.toString().trim { it <= ' ' } != "") {
            val i = Intent(this@HomeActivity, ProductsActivity::class.java)
            i.putExtra("searchKeyword", searchEditText!!.text.toString().trim { it <= ' ' })
            Helper.closeKeyboard(this@HomeActivity)
            startActivity(i)
        }
    }

    private fun closeActivityWithDoubleClick() {
        // A first press at 10000 ms stores the time. A second press at 11500 passes the check
        // (12000 > 11500) and finishes. A press at 12500 only shows the toast again and restarts
        // the window.
        if (time + TIME_INTERVAL > System.currentTimeMillis()) {
            finish()
        } else {
            Toast.makeText(this, (getString(R.string.tap_exit)), Toast.LENGTH_SHORT).show()
            time = System.currentTimeMillis()
        }
    }

    override fun onBackPressed() {
        // The drawer is looked up again instead of using the field, then closed if open. Otherwise
        // the activity finishes straight away.
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            /* If the drawer is open, it closes the drawer. */
            drawer.closeDrawer(GravityCompat.START)
        } else {
            finish()
        }
    }

    /**
     * Returns false when any top-level value is null, for example {"email":"x","phone":null}. JSON
     * that isn't an object makes Gson throw a JsonSyntaxException, which is also a
     * JsonParseException, so it is reported too and returns false.
     */
    private fun checkNull(jsonobject: String): Boolean {

        try {
            val map = Gson().fromJson<Map<String, Any>>(
                jsonobject,
                object : TypeToken<Map<String, Any>>() {

                }.type
            )
            for (key in map.keys) {
                if (map[key] == null) {
                    val customMessage = String.format("%1\$s -> %2\$s", "Null option", key)
                    throw JsonParseException(customMessage)
                }
            }
        } catch (e: JsonParseException) {
            e.printStackTrace()
            Crashlytics.setString("requestUrl", requestUrl)
            Crashlytics.setString("request", request)
            Crashlytics.setString("reason", e.message + "---->" + e.cause)
            Crashlytics.logException(e)
            return false
        }

        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The network progress dialog is dismissed on destroy, so it doesn't outlive the window.
        // mprogress!! throws if NetworkCall never created it.
        if (nc.mprogress!!.isShowing) {
            nc.mprogress!!.dismiss()
        }
    }


    private fun redirectStore(updateUrl: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(updateUrl)
        // FLAG_ACTIVITY_NEW_TASK opens the store page in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }


    // Each bottom navigation slot opens the screen configured for its position in the store's bottom menu
    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        // The tapped slot's bottom menu item is found by item_position, and its item_type picks
        // the screen. "home" shows the ads and app bar; every other type hides them. The new
        // fragment is added on top of whatever homeContainer already holds, with an empty tag.
        when (item.itemId) {
            R.id.action_home -> {
                for(one in SharedPreference.instance.selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!){

                    if (one.item_position.equals(0)){
                        if (one.item_type.equals("home")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.VISIBLE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.VISIBLE

                            val fragment = HomeFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "0-home")

                        }else if (one.item_type.equals("cart")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = CartFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "0-cart")

                        }else if (one.item_type.equals("pages")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = AllPagesFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "0-pages")

                        }else if (one.item_type.equals("settings")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = SettingsFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "0-settings")

                        }else if (one.item_type.equals("profile")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = MyAccountFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "0-profile")

                        }else if (one.item_type.equals("product_categories")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = ProductCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "0-product_category")

                        }else if (one.item_type.equals("product_search")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = SearchFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "0-product_search")

                        }else if (one.item_type.equals("post_categories")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = BlogCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "0-blog_category")

                        }else if (one.item_type.equals("post_search")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = BlogSearchFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "0-blog_search")

                        }else if (one.item_type.equals("orders")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = MyOrdersFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "0-orders")

                        }else if (one.item_type.equals("web_view")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val mBundle = Bundle()
                            if (one.web_view_protocol == 0) {
                                mBundle.putString("url", "http://" + one.web_view_url)
                            } else {
                                mBundle.putString("url", "https://" + one.web_view_url)
                            }
                            val fragment = CustomeWebviewFragment()
                            fragment.arguments = mBundle
                            supportFragmentManager.beginTransaction().add(R.id.homeContainer, fragment, "").commit()
                            Log.e("Transaction", "0-web_view")

                        }
                    }
                }

            }

            // Slot 1 uses the same type-to-screen table for items at position 1.
            R.id.action_search -> {
                for(one in SharedPreference.instance.selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!){
                    if (one.item_position.equals(1)){
                        if (one.item_type.equals("home")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.VISIBLE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.VISIBLE

                            val fragment = HomeFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "1-home")

                        }else if (one.item_type.equals("cart")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = CartFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "1-cart")

                        }else if (one.item_type.equals("pages")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = AllPagesFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "1-pages")

                        }else if (one.item_type.equals("settings")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = SettingsFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "1-settings")

                        }else if (one.item_type.equals("profile")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = MyAccountFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "1-profile")

                        }else if (one.item_type.equals("product_categories")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = ProductCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "1-product_category")

                        }else if (one.item_type.equals("product_search")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = SearchFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "1-product_search")

                        }else if (one.item_type.equals("post_categories")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = BlogCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "1-blog_category")

                        }else if (one.item_type.equals("post_search")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = BlogSearchFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "1-blog_search")

                        }else if (one.item_type.equals("orders")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = MyOrdersFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "1-orders")

                        }else if (one.item_type.equals("web_view")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val mBundle = Bundle()
                            if (one.web_view_protocol == 0) {
                                mBundle.putString("url", "http://" + one.web_view_url)
                            } else {
                                mBundle.putString("url", "https://" + one.web_view_url)
                            }
                            val fragment = CustomeWebviewFragment()
                            fragment.arguments = mBundle
                            supportFragmentManager.beginTransaction().add(R.id.homeContainer, fragment, "").commit()
                            Log.e("Transaction", "1-web_view")

                        }
                    }
                }

            }
            // Slot 2 uses the same table for position 2. Its "pages" case writes no log entry.
            R.id.action_category -> {
                for(one in SharedPreference.instance.selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!){

                    if (one.item_position.equals(2)){
                        if (one.item_type.equals("home")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.VISIBLE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.VISIBLE

                            val fragment = HomeFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "2-home")

                        }else if (one.item_type.equals("cart")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = CartFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "2-cart")

                        }else if (one.item_type.equals("pages")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = AllPagesFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()

                        }else if (one.item_type.equals("settings")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = SettingsFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "2-settings")

                        }else if (one.item_type.equals("profile")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = MyAccountFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "2-profile")

                        }else if (one.item_type.equals("product_categories")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = ProductCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "2-product_category")

                        }else if (one.item_type.equals("product_search")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = SearchFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "2-product_search")

                        }else if (one.item_type.equals("post_categories")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = BlogCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "2-blog_category")

                        }else if (one.item_type.equals("post_search")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = BlogSearchFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "2-blog_search")

                        }else if (one.item_type.equals("orders")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = MyOrdersFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "2-orders")

                        }else if (one.item_type.equals("web_view")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val mBundle = Bundle()
                            if (one.web_view_protocol == 0) {
                                mBundle.putString("url", "http://" + one.web_view_url)
                            } else {
                                mBundle.putString("url", "https://" + one.web_view_url)
                            }
                            val fragment = CustomeWebviewFragment()
                            fragment.arguments = mBundle
                            supportFragmentManager.beginTransaction().add(R.id.homeContainer, fragment, "").commit()
                            Log.e("Transaction", "2-web_view")

                        }
                    }
                }

            }
            // Slot 3 uses the same table for items at position 3.
            R.id.action_cart -> {
                for(one in SharedPreference.instance.selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!){

                    if (one.item_position.equals(3)){
                        if (one.item_type.equals("home")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.VISIBLE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.VISIBLE

                            val fragment = HomeFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "3-home")

                        }else if (one.item_type.equals("cart")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = CartFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "3-cart")

                        }else if (one.item_type.equals("pages")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = AllPagesFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "3-pages")

                        }else if (one.item_type.equals("settings")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = SettingsFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "3-settings")

                        }else if (one.item_type.equals("profile")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = MyAccountFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "3-profile")

                        }else if (one.item_type.equals("product_categories")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = ProductCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "3-product_category")

                        }else if (one.item_type.equals("product_search")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = SearchFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "3-product_search")

                        }else if (one.item_type.equals("post_categories")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = BlogCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "3-blog_category")

                        }else if (one.item_type.equals("post_search")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = BlogSearchFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "3-blog_search")

                        }else if (one.item_type.equals("orders")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = MyOrdersFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "3-orders")

                        }else if (one.item_type.equals("web_view")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val mBundle = Bundle()
                            if (one.web_view_protocol == 0) {
                                mBundle.putString("url", "http://" + one.web_view_url)
                            } else {
                                mBundle.putString("url", "https://" + one.web_view_url)
                            }
                            val fragment = CustomeWebviewFragment()
                            fragment.arguments = mBundle
                            supportFragmentManager.beginTransaction().add(R.id.homeContainer, fragment, "").commit()
                            Log.e("Transaction", "3-web_view")

                        }
                    }
                }

            }
            // Slot 4 uses the same table for items at position 4.
            R.id.action_account -> {

                for(one in SharedPreference.instance.selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!){

                    if (one.item_position.equals(4)){
                        if (one.item_type.equals("home")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.VISIBLE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.VISIBLE

                            val fragment = HomeFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "4-home")

                        }else if (one.item_type.equals("cart")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = CartFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "4-cart")

                        }else if (one.item_type.equals("pages")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = AllPagesFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "4-pages")

                        }else if (one.item_type.equals("settings")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = SettingsFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "4-settings")

                        }else if (one.item_type.equals("profile")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = MyAccountFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "4-profile")

                        }else if (one.item_type.equals("product_categories")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = ProductCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "4-product_category")

                        }else if (one.item_type.equals("product_search")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = SearchFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "4-product_search")

                        }else if (one.item_type.equals("post_categories")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = BlogCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "4-blog_category")

                        }else if (one.item_type.equals("post_search")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = BlogSearchFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "4-blog_search")

                        }else if (one.item_type.equals("orders")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val fragment = MyOrdersFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, fragment, "")
                                    .commit()
                            Log.e("Transaction", "4-orders")

                        }else if (one.item_type.equals("web_view")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val mBundle = Bundle()
                            if (one.web_view_protocol == 0) {
                                mBundle.putString("url", "http://" + one.web_view_url)
                            } else {
                                mBundle.putString("url", "https://" + one.web_view_url)
                            }
                            val fragment = CustomeWebviewFragment()
                            fragment.arguments = mBundle
                            supportFragmentManager.beginTransaction().add(R.id.homeContainer, fragment, "").commit()
                            Log.e("Transaction", "4-web_view")

                        }
                    }
                }

            }
        }
        // Returning true marks the tapped item as selected in the bar.
        return true
    }

    /**
     * The ScreenRemove callback takes no action here.
     */
    override fun screenValue(any: String) {

    }

    private fun getUserDetails() {
        // Reply stored by the API_USER_DETAILS branch, which saves the e-mail only when no
        // top-level value is null.
        nc.NetworkAPICall(api!!.API_USER_DETAILS, false, Const.GET, JsonObject())
    }

    /**
     * Bridges MultiLevelListView and CustomDataProvider: children and expandability come from the
     * provider, and each row's look comes from the store colours.
     */
    private inner class ListAdapter() :
        MultiLevelListAdapter() {

        override fun getSubObjects(pObject: Any): List<Any> {
            // Items must be BaseItem, and the provider must return a list; a null makes the !!
            // throw.
            return CustomDataProvider.getSubItems(pObject as BaseItem)!!
        }

        override fun isExpandable(pObject: Any): Boolean {
            return CustomDataProvider.isExpandable(pObject as BaseItem)
        }

        /**
         * Holds a row's views in the view's tag, so recycled rows skip findViewById.
         */
        private inner class ViewHolder{
            internal var nameView: TextView? = null
            internal var infoView: TextView? = null
            internal var arrowView: ImageView? = null
            internal var imageView: ImageView? = null
            internal var levelBeamView: LevelBeamView? = null
            internal var ll_sideline: LinearLayout? = null
            internal var mainLay: RelativeLayout? = null
            internal var underlineLay: LinearLayout? = null
            internal var upperPartitionLineLay: LinearLayout? = null

        }

        override fun getViewForObject(obj: Any, convertView: View?, itemInfo: ItemInfo): View {
            var convertView = convertView
            val holder: ViewHolder

            // A new row is inflated only when there is no view to recycle. Its name runs right to
            // left for Arabic and Persian; first must already be set by onResume or the language
            // code.
            if (convertView == null) {
                holder = ViewHolder()
                convertView = LayoutInflater.from(this@HomeActivity).inflate(R.layout.data_item, null)
                holder.nameView = convertView!!.findViewById(R.id.dataItemName) as TextView

                if(first!!.equals("ar")) {
                    holder.nameView!!.textDirection = View.TEXT_DIRECTION_RTL
                } else if(first!!.equals("fa")){
                    holder.nameView!!.textDirection = View.TEXT_DIRECTION_RTL
                }else
                    holder.nameView!!.textDirection = View.TEXT_DIRECTION_INHERIT

                holder.arrowView = convertView.findViewById(R.id.dataItemArrow) as ImageView
                holder.imageView = convertView.findViewById(R.id.dataItemImage) as ImageView
                holder.mainLay = convertView.findViewById(R.id.mainLay) as RelativeLayout?
                holder.underlineLay = convertView.findViewById(R.id.underLinelay) as LinearLayout?
                holder.upperPartitionLineLay = convertView.findViewById(R.id.upperPartitionLineLay) as LinearLayout?
                holder.ll_sideline = convertView.findViewById(R.id.ll_sideline) as LinearLayout?
                holder.underlineLay!!.visibility = View.GONE
                holder.upperPartitionLineLay!!.visibility = View.GONE
                holder.mainLay!!.visibility = View.VISIBLE

                convertView!!.tag = holder

            } else {
                holder = convertView.tag as ViewHolder
            }

            // Every row gets its name, the primary colour as background, and secondary-coloured
            // dividers before the per-level rules below.
            holder.nameView!!.text = (obj as BaseItem).name
            holder.nameView!!.setTextColor(ContextCompat.getColor(applicationContext, R.color.innerPrimaryTxtColor))
            if (baseStyle == null)
                baseStyle = BaseStyle()
            convertView.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            holder.underlineLay!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            holder.upperPartitionLineLay!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

            val name: String

            // The first page title is decoded from HTML, the same way the click handler decodes
            // page titles, so the row compare uses the displayed text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                name = Html.fromHtml(firstPageTitle, Html.FROM_HTML_MODE_LEGACY).toString()
            } else {
                name = Html.fromHtml(firstPageTitle).toString()
            }
            if (itemInfo.level == 0) {
                convertView.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))

                // The Call row is hidden when the business phone is "". A missing phone makes the
                // !! throw, and the catch shows the row.
                if (itemInfo.level == 0 && obj.name == context.resources.getString(R.string.call)) {
                    holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    holder.underlineLay!!.visibility = View.GONE
                    holder.imageView!!.visibility=View.VISIBLE
                    holder.upperPartitionLineLay!!.visibility = View.GONE
                    try {
                        var business_contact_phone = SharedPreference.getInstance().selectedStore?.theme?.app_settings?.app_business_details?.business_contact_phone
                        if(business_contact_phone?.equals("")!!){
                            holder.mainLay!!.visibility = View.GONE
                        }
                        else
                            holder.mainLay!!.visibility = View.VISIBLE
                    }catch (e:Exception){
                        holder.mainLay!!.visibility = View.VISIBLE
                    }

                    val phoneDrawable = resources.getDrawable(R.drawable.nav_headphones)
                    phoneDrawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)));
                    holder.imageView!!.background = phoneDrawable
                } else if (itemInfo.level == 0 && obj.name == context.resources.getString(R.string.userEmail)) {
                    holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    holder.underlineLay!!.visibility = View.GONE
                    holder.imageView!!.visibility=View.VISIBLE
                    holder.upperPartitionLineLay!!.visibility = View.GONE

                    val businessEmail = SharedPreference.getInstance().selectedStore?.theme?.app_settings?.app_business_details?.business_contact_email
                    if (businessEmail.equals("")) {
                        holder.mainLay!!.visibility = View.GONE
                    } else {
                        holder.mainLay!!.visibility = View.VISIBLE
                    }

                    val mailDrawable = resources.getDrawable(R.drawable.nav_mail)
                    mailDrawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)));
                    holder.imageView!!.background = mailDrawable
                } else if (itemInfo.level == 0 && obj.name.equals(name)) {
                    holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    holder.mainLay!!.visibility = View.VISIBLE
                    holder.underlineLay!!.visibility = View.GONE
                    holder.upperPartitionLineLay!!.visibility = View.GONE
                } else if (itemInfo.level == 0 && obj.name == context.resources.getString(R.string.share)) {
                    holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    holder.underlineLay!!.visibility = View.GONE
                    holder.imageView!!.visibility=View.VISIBLE
                    holder.upperPartitionLineLay!!.visibility = View.GONE
                    val shareAllowed = SharedPreference.getInstance().selectedStore?.theme?.app_settings?.general_settings?.app_share_allowed_bool
                    if (shareAllowed != 0) {
                        holder.mainLay!!.visibility = View.VISIBLE
                    } else {
                        holder.mainLay!!.visibility = View.GONE
                    }

                    val shareDrawable = resources.getDrawable(R.drawable.nav_heart)
                    shareDrawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)));
                    holder.imageView!!.background = shareDrawable
                } else if (itemInfo.level == 0 && obj.name == context.resources.getString(R.string.Blogs)) {
                    holder.mainLay!!.visibility = View.VISIBLE
                    holder.underlineLay!!.visibility = View.GONE
                    holder.upperPartitionLineLay!!.visibility = View.GONE
                    holder.imageView!!.background = null
                    holder.imageView!!.visibility=View.GONE

                } else if (itemInfo.level == 0 && obj.name == context.resources.getString(R.string.Login)) {
                    val guest= SharedPreference.getInstance().getBoolean(Constants.IS_GUEST, false)
                    if (guest) {
                        holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                        holder.mainLay!!.visibility = View.GONE
                        holder.underlineLay!!.visibility = View.GONE
                        holder.upperPartitionLineLay!!.visibility = View.GONE
                    }else {
                        holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                        holder.mainLay!!.visibility = View.GONE
                        holder.underlineLay!!.visibility = View.GONE
                        holder.imageView!!.background = null
                        holder.imageView!!.visibility=View.GONE
                        holder.upperPartitionLineLay!!.visibility = View.GONE
                    }

                } else if (itemInfo.level == 0) {
                    holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    holder.imageView!!.background = null
                    holder.imageView!!.visibility=View.GONE
                    holder.mainLay!!.visibility = View.VISIBLE
                    holder.underlineLay!!.visibility = View.GONE
                    holder.upperPartitionLineLay!!.visibility = View.GONE
                }

            } else if (itemInfo.level == 1) {
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                convertView.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                holder.upperPartitionLineLay!!.visibility = View.GONE
                val bgDrawable = resources.getDrawable(R.drawable.ic_remove_white_24dp)
                holder.imageView!!.background = bgDrawable
                holder.imageView!!.visibility = View.INVISIBLE
            } else if (itemInfo.level == 2) {
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                convertView.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))

                val bgDrawable = resources.getDrawable(R.drawable.ic_remove_white_24dp)
                holder.imageView!!.background = bgDrawable
                holder.imageView!!.visibility = View.INVISIBLE
                holder.upperPartitionLineLay!!.visibility = View.GONE
            } else if (itemInfo.level == 3) {
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                convertView.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                holder.upperPartitionLineLay!!.visibility = View.GONE
                val bgDrawable = resources.getDrawable(R.drawable.ic_remove_white_24dp)
                bgDrawable.setTint(ContextCompat.getColor(this@HomeActivity, R.color.white))
                holder.imageView!!.background = bgDrawable
                holder.imageView!!.visibility = View.INVISIBLE
            } else if (itemInfo.level == 4 && !itemInfo.isExpandable) {
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.upperPartitionLineLay!!.visibility = View.GONE

                val bgDrawable = resources.getDrawable(R.drawable.ic_remove_white_24dp)
                bgDrawable.setTint(ContextCompat.getColor(this@HomeActivity, R.color.white))
                holder.imageView!!.background = bgDrawable
                holder.imageView!!.visibility = View.INVISIBLE
            } else if (itemInfo.level == 5 && !itemInfo.isExpandable) {
                holder.mainLay!!.visibility = View.VISIBLE
                holder.underlineLay!!.visibility = View.GONE
                holder.upperPartitionLineLay!!.visibility = View.GONE

                val bgDrawable = resources.getDrawable(R.drawable.ic_remove_white_24dp)
                bgDrawable.setTint(ContextCompat.getColor(this@HomeActivity, R.color.white))
                holder.imageView!!.background = bgDrawable
                holder.imageView!!.visibility = View.INVISIBLE
            }

            // Page rows (cat above 14) drop the icon slot completely, while cat 0 rows always show
            // it.
            if (obj.cat > 14)
                holder.imageView!!.visibility = View.GONE
            else if (obj.cat == 0)
                holder.imageView!!.visibility = View.VISIBLE

            // Expandable rows show an arrow pointing up when expanded and down when collapsed,
            // tinted in the secondary colour.
            if (itemInfo.isExpandable) {

                if (clickedObject != null && clickedObject == obj)
                    convertView.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

                holder.arrowView!!.visibility = View.VISIBLE
                holder.arrowView!!.setImageResource(if (itemInfo.isExpanded) R.drawable.upppp else R.drawable.ic_keyboard_arrow_down_black_24dp)
                holder.arrowView!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            } else {
                if (itemInfo.level == 0)
                    holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                else
                    holder.nameView!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                holder.arrowView!!.visibility = View.GONE
            }

            // A vertical side line in the secondary colour marks an expanded group.
            if (itemInfo.isExpanded) {
                holder.ll_sideline!!.visibility = View.VISIBLE
                holder.ll_sideline!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            } else {
                holder.ll_sideline!!.visibility = View.GONE
            }

            return convertView
        }

    }

    // Members that the custom-name, dashboard-style and login/refresh-token code above reads.
    class Store
    class MetaData
    class Page
    class FourHorizontalLlAdapter
    /**
     * Custom bottom bar labels. Each may be null or blank, and getCustomNavigationNameIfRequired
     * then uses its default.
     */
    class BottomBarCustomNames(val home: String? = null, val catalog: String? = null, val categories: String? = null,
                               val cart: String? = null, val account: String? = null, val more: String? = null)
    /**
     * Custom titles keyed by menu name, plus the bottom bar labels, read by updateAppBinding.
     */
    class AppSettingsData(val custom_menu_names: Map<String, String?>? = null, val bottom_bar_custom_names: BottomBarCustomNames? = null)
    class PojoLogin { var isNeedToRegisterForPushNotification = false }
    private var appSettingsData: AppSettingsData? = null
    private var pojoLogin = PojoLogin()
    private var firsttime = false
    private var extractinfo = Bundle()
    private var claimData: Map<String, String>? = null
    private var registerTokenResponse = ""
    /**
     * getPreferences opens a private preferences file specific to this activity, separate from
     * SharedPreference.getInstance().
     */
    private val prefs: SharedPreferences get() = getPreferences(MODE_PRIVATE)
    /**
     * The display name comes from R.string.app_name. Both flags are false, so the refresh token
     * login path and the push prompt default are off.
     */
    private val AC = object {
        val appDisplayName get() = getString(R.string.app_name)
        val needToRegisterForPushNotification = false
        val useRefreshToken = false
    }
    private val lm = object {
        fun writeTextFile() {}
        fun onStop() {}
    }
    private object commoncalls { object CMFN { const val GetDashboard = "GetDashboard" } }
    /**
     * Opens the given URL in any app that handles ACTION_VIEW. A null URL makes Uri.parse throw.
     */
    private class CommonFunctions(private val activity: Activity) {
        fun openBrowserPlease(url: String?) = activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
    private class RefreshTokenLoginParam(private val activity: HomeActivity) {
        /**
         * Ignores the token and sends the user to the login screen.
         */
        fun getData(token: String?, callBack: HomeActivity) = activity.sendToLoginScreen()
    }
    private fun setWebViewTitleBar() {
        // Shows the title field in the title view, or empty text when it is null.
        title_tv.text = title
    }
    /**
     * The first overload falls back to the current text when there is no custom name. The second
     * returns null instead, so its caller keeps the title.
     */
    private fun getCustomNameIfRequired(names: Map<String, String?>?, menu: String, current: String) = names?.get(menu) ?: current
    private fun getCustomNameIfRequired(menu: String, current: String) = appSettingsData?.custom_menu_names?.get(menu)
    private fun registerTokenReply() {}
    private fun navItemClicked() {
        // Asks the bar to select its current item again, which goes through
        // onNavigationItemSelected and adds that tab's screen again.
        navigationView?.let { it.selectedItemId = it.selectedItemId }
    }
    /**
     * Sets the page background colour. An empty blurBg hides the enabled blur view and shows the
     * disabled one. The dashboard reply always passes "".
     */
    private fun applyDashboardStyle(content: View, enabledBlurBg: View, disabledBlurBg: View, color: String?, blurBg: String) {
        content.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(color)))
        enabledBlurBg.visibility = if (blurBg.isEmpty()) View.GONE else View.VISIBLE
        disabledBlurBg.visibility = if (blurBg.isEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        private val TAG = HomeActivity::class.java.simpleName
        private val FALL_BACK_TAG = TAG
        /**
         * Request code for the in-app update flow. onActivityResult checks it before logging a
         * cancel.
         */
        const val MY_REQUEST_CODE: Int = 101
    }
}
