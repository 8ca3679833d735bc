package com.zenlezo.app75223.Home.activity

import android.app.ProgressDialog
import android.content.Context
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
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenlezo.app75223.CustomViews.AppTextViewLight
import com.zenlezo.app75223.CustomViews.AppTextViewMedium
import com.zenlezo.app75223.ForcedUpdateChecker
import com.zenlezo.app75223.Home.fragment.HomeFragment
import com.zenlezo.app75223.ModelClasses.Countries
import com.zenlezo.app75223.ModelClasses.DashboardModel.DashboardItems
import com.zenlezo.app75223.ModelClasses.GenericDrawer.Banners
import com.zenlezo.app75223.ModelClasses.PagesData
import com.zenlezo.app75223.ModelClasses.StoreModel.AppSettings
import com.zenlezo.app75223.ModelClasses.StoreModel.SubscriptionAddOns
import com.zenlezo.app75223.ModelClasses.StoreModel.multisite_connected_stores
import com.zenlezo.app75223.ModelClasses.WooCommerceSettings
import com.zenlezo.app75223.NewScreens.Fragments.CartFragment
import com.zenlezo.app75223.Utils.Network.NetworkCall
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.presenter.ScreenRemove
import java.util.ArrayList

/**
 * The activity itself is the listener for clicks, network results, forced-update notices,
 * bottom-navigation selection and ScreenRemove, so every one of those callbacks arrives on this
 * single instance.
 */
class HomeActivity : AppCompatActivity(), View.OnClickListener,
    NetworkCall.MyNetworkCallBack, ForcedUpdateChecker.OnUpdateNeededListener,
    BottomNavigationView.OnNavigationItemSelectedListener, ScreenRemove {
        /**
         * Reading any lateinit field before it is assigned throws
         * UninitializedPropertyAccessException, so it must not be touched before the layout has
         * been bound.
         */
        internal lateinit var homeLay: RelativeLayout
        var iv_right: ImageView? = null
        public var finalapipages:String=""
        /**
         * Null here means no value has been set yet, which is different from any number.
         */
        internal var show_product_search_bool:Int? = null
        /**
         * These flags are nullable Booleans, so null (never set) is a third state besides true and
         * false, and callers must handle it.
         */
        var postSearch: Boolean? = null
        var productSearch: Boolean? = null
        var blog_search_bottom: Boolean? = null
        var search_bottom: Boolean? = null
        /**
         * This starts as a default instance rather than null, so readers never need a null check.
         */
        var subscription_add_ons: SubscriptionAddOns = SubscriptionAddOns()
        public var wooRewardsPoints: Boolean? = null
        internal var title: String? = null
        public lateinit var searchView: SearchView
        public lateinit var mProgressDialog: ProgressDialog
        internal lateinit var ctx: Context
        internal var toolbar_title: AppTextViewMedium? = null
        internal var clickedObject: Any? = null
        internal var dashboardItems: DashboardItems? = null
        /**
         * This is public and lateinit, so other classes that read it before it is assigned get an
         * exception, not an empty list.
         */
        public lateinit var multi_site: ArrayList<multisite_connected_stores>
        internal var my_app_layout: LinearLayout? = null
        internal var poweredImage: ImageView? = null
        internal var poweredRel: RelativeLayout? = null
        internal var powered_text: TextView? = null
        internal lateinit var marker: TextView
        internal lateinit var searchview: ImageView
        internal lateinit var searchEditText: EditText
        internal lateinit var closeSearch: ImageView
        internal lateinit var searchParentlay: LinearLayout
        internal lateinit var searchProductsLay: LinearLayout
        internal lateinit var searchProduct: AppTextViewLight
        internal lateinit var drawer: DrawerLayout
        internal var hamburger: LinearLayout? = null
        internal lateinit var homeContainer: FrameLayout
        /**
         * The fragments stay null until they are created, so every use must allow for null.
         */
        var homeFragment: HomeFragment?=null
        var cartFragment: CartFragment?=null
        internal lateinit var cart: ImageView
        public var cartLay: FrameLayout? = null
        public var demoheader: RelativeLayout?=null
        public var tettApp: ImageView?=null
        public var tettt: TextView?=null
        public var tet: TextView?=null
        public var tett: ImageView?=null
        public var orignalheader: LinearLayout?=null
        internal lateinit var pagedata: ArrayList<PagesData>
        internal lateinit var banners: ArrayList<Banners>
        internal lateinit var spMain: SharedPreference
        public var thread: Thread? = null
        /**
         * This starts as an empty string, but the type still allows null to be assigned later.
         */
        var icon_path: String? = ""

        var nav_phone: ImageView?=null
        var nav_share: ImageView?=null
        var nav_mail: ImageView?=null
        internal lateinit var nc: NetworkCall

        internal lateinit var wooCommerceSettingsList: ArrayList<WooCommerceSettings>
                public var getname: String = ""
                /**
                 * This is nullable but starts empty, so an empty string and null can mean
                 * different things.
                 */
                public var var_id: String?
        = ""
        public lateinit var appTextIcon: ImageView
                internal lateinit var masterCountryCodeListList: ArrayList<Countries>
        public var appsettings: AppSettings? = null
        var navigationView: BottomNavigationView? = null
        var navigation_line: TextView? = null
        var underLinelayversion: TextView? = null
        var versionofapp: TextView? = null
        var versionlayout: RelativeLayout? = null
        var ll_profile: RelativeLayout? = null
        var userProfile: ImageView? = null
        var contactLayout: RelativeLayout? = null


    }
