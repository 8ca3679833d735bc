package com.zenlezo.app75223.Home.activity

import android.app.ProgressDialog
import android.content.Context
import android.os.AsyncTask
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.zenlezo.app75223.CustomViews.AppTextViewLight
import com.zenlezo.app75223.CustomViews.AppTextViewMedium
import com.zenlezo.app75223.ForcedUpdateChecker
import com.zenlezo.app75223.Home.fragment.HomeFragment
import com.zenlezo.app75223.ModelClasses.Countries
import com.zenlezo.app75223.ModelClasses.DashboardModel.DashboardItems
import com.zenlezo.app75223.ModelClasses.GenericDrawer.Banners
import com.zenlezo.app75223.ModelClasses.GenericDrawer.Data
import com.zenlezo.app75223.ModelClasses.GenericDrawer.DrawerItems
import com.zenlezo.app75223.ModelClasses.PagesData
import com.zenlezo.app75223.ModelClasses.RedeemPointsSettings
import com.zenlezo.app75223.ModelClasses.StoreModel.AppSettings
import com.zenlezo.app75223.ModelClasses.StoreModel.BaseStyle
import com.zenlezo.app75223.ModelClasses.StoreModel.StoreData
import com.zenlezo.app75223.ModelClasses.StoreModel.SubscriptionAddOns
import com.zenlezo.app75223.ModelClasses.StoreModel.multisite_connected_stores
import com.zenlezo.app75223.ModelClasses.WooCommerceSettings
import com.zenlezo.app75223.NewScreens.Fragments.CartFragment
import com.zenlezo.app75223.Utils.Network.API
import com.zenlezo.app75223.Utils.Network.NetworkCall
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.presenter.ScreenRemove
import com.zenlezo.app75223.structure.MultiLevelListView

/**
 * The activity is its own listener for clicks, network callbacks, update checks, bottom-navigation
 * selection and ScreenRemove, so each of those callbacks runs on this instance and works on its
 * fields directly.
 */
class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack, ForcedUpdateChecker.OnUpdateNeededListener,
    BottomNavigationView.OnNavigationItemSelectedListener, ScreenRemove {

    /**
     * Every lateinit field below must be assigned before its first read; reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var iv_right: ImageView
    private lateinit var navigationView: BottomNavigationView
    private lateinit var my_app_layout: LinearLayout
    private lateinit var hamburger: LinearLayout
    private lateinit var orignalheader: LinearLayout
    private lateinit var demoheader: RelativeLayout
    private lateinit var tett: ImageView
    private lateinit var tettt: TextView
    private lateinit var tettApp: ImageView
    private lateinit var test_myaccpunt: TextView
    private lateinit var ll_profile: RelativeLayout
    private lateinit var versionlayout: RelativeLayout
    private lateinit var powered_text: TextView
    private lateinit var versionofapp: TextView

    /**
     * These start empty rather than null, so they can be read before assignment without a null
     * check.
     */
    private var request: String = ""
    private var finalapipages: String = ""
    private var icon_path: String = ""

    lateinit var marker: TextView
    lateinit var cart: ImageView
    lateinit var searchview: ImageView
    lateinit var searchView: SearchView
    lateinit var closeSearch: ImageView
    lateinit var searchParentlay: LinearLayout
    var time: Long = 0
    /**
     * This is a val in the class body, not in the companion, so each activity instance holds its
     * own copy fixed at 0.
     */
    val TIME_INTERVAL: Long = 0

    private lateinit var toolbar_title: AppTextViewMedium

    lateinit var drawer: DrawerLayout
    private lateinit var multiLevelListView: MultiLevelListView
    private lateinit var tet: TextView
    lateinit var pagedata: ArrayList<PagesData>
    lateinit var mProgressDialog: ProgressDialog
    @JvmField
    var spMain: SharedPreference? = null
    private var packagesArray: Array<Data>? = null
    private var service_type: String? = null
    lateinit var wooCommerceSettingsList: ArrayList<WooCommerceSettings>
    lateinit var masterCountryCodeListList: ArrayList<Countries>
    lateinit var multi_site: ArrayList<multisite_connected_stores>
    var title: String? = null
    var lan: String? = null
    var first: String? = null
    private var second: String? = null
    private var clickedObject: Any? = null
    @JvmField
    var mAdView: AdView? = null
    lateinit var searchProduct: AppTextViewLight
    lateinit var banners: ArrayList<Banners>
    private lateinit var drawerItems: DrawerItems
    private var dashboardItems: DashboardItems? = null
    lateinit var appUpdateManager: AppUpdateManager
    lateinit var nc: NetworkCall
    lateinit var listener: InstallStateUpdatedListener
    var getname: String? = null
    private lateinit var thread: Thread
    /**
     * The star projection lets a task with any parameter and result types be stored here.
     */
    private lateinit var mMyTask: AsyncTask<*, *, *>
    private var fetchingMenu: Boolean = false
    /**
     * This runs during construction, after the superclass constructor, so the manager is read
     * before onCreate and the same instance is kept afterwards.
     */
    private val fm: FragmentManager = supportFragmentManager
    private lateinit var mInterstitialAd: InterstitialAd
    lateinit var homeLay: RelativeLayout
    lateinit var homeContainer: FrameLayout
    lateinit var ctx: Context
    /**
     * This is a separate field from ctx, so assigning one leaves the other unset.
     */
    private lateinit var context: Context
    var var_id: String = ""
    var initial_launch: Boolean = false

    /**
     * Null here means not yet assigned, which is distinct from every Int value.
     */
    var show_product_search_bool: Int? = null

    private lateinit var cartLay: FrameLayout

    lateinit var appTextIcon: ImageView
    private var requestUrl: String = ""
    /**
     * This starts as a read-only empty list, so it changes only by reassigning the var, never by
     * adding to it.
     */
    private var dbDashboardList = emptyList<DashboardItems>()
    private var redeem: RedeemPointsSettings? = null
    /**
     * These flags are null until assigned, giving a third state besides true and false.
     */
    var wooRewardsPoints: Boolean? = null
    var search_bottom: Boolean? = null
    var blog_search_bottom: Boolean? = null
    var postSearch: Boolean? = null
    var productSearch: Boolean? = null
    private lateinit var api: API
    private lateinit var contactLayout: RelativeLayout
    /**
     * The declared type allows null, but the field starts with a default instance, so reads before
     * assignment see that object.
     */
    private var subscription_add_ons: SubscriptionAddOns? = SubscriptionAddOns()
    private lateinit var poweredRel: RelativeLayout
    private lateinit var poweredImage: ImageView
    private lateinit var underLinelayversion: TextView
    private lateinit var nav_share: ImageView
    private lateinit var nav_phone: ImageView
    private lateinit var nav_mail: ImageView
    private lateinit var mOnItemClickListener: MOnItemClickListener
    private lateinit var homeFragment: HomeFragment
    private lateinit var cartFragment: CartFragment
    lateinit var searchProductsLay: LinearLayout
    lateinit var searchEditText: EditText
    private lateinit var store: StoreData
    private lateinit var navigation_line:TextView
    private lateinit var baseStyle: BaseStyle
    private lateinit var appsettings: AppSettings
    private lateinit var userProfile: ImageView

    companion object {
        /**
         * As a const in the companion, this is a compile-time constant that other classes can read
         * as HomeActivity.MY_REQUEST_CODE.
         */
        const val MY_REQUEST_CODE: Int = 101
    }
}
