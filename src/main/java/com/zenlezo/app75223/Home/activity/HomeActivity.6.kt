package com.zenlezo.app75223.Home.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.SearchManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.zenlezo.app75223.ForcedUpdateChecker
import com.zenlezo.app75223.ModelClasses.DashboardModel.DashboardItems
import com.zenlezo.app75223.ModelClasses.GenericDrawer.DrawerItems
import com.zenlezo.app75223.ModelClasses.StoreModel.AppSettings
import com.zenlezo.app75223.ModelClasses.StoreModel.GeneralSettings
import com.zenlezo.app75223.ModelClasses.StoreModel.StoreData
import com.zenlezo.app75223.ModelClasses.StoreModel.Theme
import com.zenlezo.app75223.NewScreens.Fragments.MyAccountReplacementActivity
import com.zenlezo.app75223.NewScreens.Fragments.SettingsReplacementActivity
import com.zenlezo.app75223.R
import com.zenlezo.app75223.RoomDatabase.AppDataBase
import com.zenlezo.app75223.Utils.Const
import com.zenlezo.app75223.Utils.Helper
import com.zenlezo.app75223.Utils.Network.API
import com.zenlezo.app75223.Utils.Network.NetworkCall
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants
import com.zenlezo.app75223.presenter.ScreenRemove
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

// Members used below that are declared elsewhere in HomeActivity:
//   val drawer: DrawerLayout?
//   val ctx: Context
//   val nc: NetworkCall
//   var searchView: SearchView
//   val searchProduct: AppTextViewLight
//   val searchProductsLay: LinearLayout
//   var searchview: ImageView
//   val closeSearch: ImageView
//   val mProgressDialog: ProgressDialog
//   fun setMarker()
//   fun getGenericNavItems()
//   fun confMenu()
//   fun initViews()
class HomeActivity : AppCompatActivity(),
    View.OnClickListener,
    NetworkCall.MyNetworkCallBack,
    ForcedUpdateChecker.OnUpdateNeededListener,
    BottomNavigationView.OnNavigationItemSelectedListener,
    ScreenRemove {

    companion object

    private var api: API? = null
    private var cartLay: FrameLayout? = null
    private var tet: TextView? = null
    private var userProfile: ImageView? = null
    private var ll_profile: RelativeLayout? = null
    private var dbDashboardList: List<DashboardItems> = listOf()
    private var lan: String? = null
    private var first: String? = null
    private var drawerItems: DrawerItems? = null
    private var fetchingMenu: Boolean = false
    private var second: String? = null
    private var service_type: String? = null

        /**
         * Runs the Room query on a worker thread and joins it, so the caller blocks until the list
         * is loaded. If the query throws or returns null, or the join is interrupted, the list
         * keeps its previous value, which starts as empty.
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
        // Sends a GET with an empty JSON body. The reply comes back through the MyNetworkCallBack
        // methods this activity implements.
        nc!!.NetworkAPICall(api!!.API_STORE, false, Const.GET, JsonObject())

    }
    /**
     * Both progress dialogs are dismissed before the activity leaves the foreground.
     */
    override fun onPause() {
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
        try {
            lan = SharedPreference.getInstance().getString(Constants.languageCode)
            // Splits a code such as "ar-SA" into first "ar" and second "SA". For a code without
            // "-", such as "en", get(1) throws, and the catch keeps the whole code in first.
            first =lan?.split("-")?.get(0)
            second = lan?.split("-")?.get(1)
        } catch (e: Exception) {
            first= lan
        }
        // Arabic and Persian lay out right-to-left. Every other language lays out left-to-right.
        if (first!! == "ar" || first!! == "fa") {
            drawer!!.layoutDirection = View.LAYOUT_DIRECTION_RTL
        }
        else {
            drawer!!.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
        // applyLanguage ends by calling initViews, so the visibility changes below run after that.
        applyLanguage(this,first!!)
        try {
            // Service types 4 and 5 (above 3, below 6) hide the cart and both search views. With
            // no store selected, the type falls back to 0, which hides nothing.
            if (SharedPreference.getInstance().selectedStore != null
                && (SharedPreference.getInstance().selectedStore
                    ?: StoreData()).service_type ?: 0 > 3
                && (SharedPreference.getInstance().selectedStore
                    ?: StoreData()).service_type ?: 0 < 6
            ) {
                cartLay!!.visibility = View.GONE
                searchView = findViewById<SearchView>(R.id.searchSV) as SearchView
                searchView!!.visibility = View.GONE

                val searchView: RelativeLayout = findViewById<RelativeLayout>(R.id.searchLay)
                searchView.visibility = View.GONE
            }
        } catch (e: Exception) {
        }


        try {
            if (SharedPreference.getInstance().selectedStore != null
                && SharedPreference.getInstance().selectedStore!!.service_type == 4 ||
                SharedPreference.getInstance().selectedStore!!.service_type == 5
            ) {
                userProfile!!.visibility = View.GONE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Takes this branch only when a theme exists and disable_login_signup_module is missing or
        // 0. Otherwise the drawer row opens settings and the cart is hidden.
        if ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme != null
            && ((((SharedPreference.getInstance().selectedStore
                ?: StoreData()).theme ?: Theme()).app_settings
                ?: AppSettings()).general_settings
                ?: GeneralSettings()).disable_login_signup_module ?: 0 == 0
        ) {
            try {
                val name = SharedPreference.getInstance().getString(Constants.name)
                val lname = SharedPreference.getInstance().getString(Constants.lname)
                // Guests and users with an empty first name get the generic account label.
                if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
                    tet!!.text = getString(R.string.myAccount)
                } else if (name.isEmpty()) {
                    tet!!.text = getString(R.string.myAccount)
                } else {
                    tet!!.text = getString(R.string.hi) + " " + name + " " + lname
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                // A bottom-menu item with status 1 and a "profile" type hides the drawer's profile
                // row and its divider. If any settings level is null, the loop throws and the row
                // stays visible.
                for (inuerItems in SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!)
                    if (inuerItems.status == 1 && inuerItems.item_type.contains("profile")) {
                        ll_profile!!.visibility = View.GONE
                        val ll_line = findViewById<LinearLayout>(R.id.ll_line)
                        ll_line.visibility = View.GONE
                    }
            } catch (e: Exception) {
            }
            // The target screen reads the bundle stored under "extra" and its "iv_back" flag. The
            // drawer is closed after the new screen is started.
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
                for (inuerItems in SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!)
                    if (inuerItems.status == 1 && inuerItems.item_type.contains("settings")
                    ) {
                        ll_profile!!.visibility = View.GONE
                        val ll_line = findViewById<LinearLayout>(R.id.ll_line)
                        ll_line.visibility = View.GONE
                    }
            } catch (e: Exception) {
            }
            try {
                for (inuerItems in SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!)
                    // With service type 5, any bottom-menu item with status 1 hides the row,
                    // whatever its type.
                    if (inuerItems.status == 1 && (inuerItems.item_type.contains("profile") || SharedPreference.getInstance().selectedStore!!.service_type == 5)
                    ) {
                        ll_profile!!.visibility = View.GONE
                        val ll_line = findViewById<LinearLayout>(R.id.ll_line)
                        ll_line.visibility = View.GONE
                    }
            } catch (e: Exception) {
            }
            tet!!.text = getString(R.string.settings)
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
        setMarker()
        closeSearch.performClick()
        // Any result the submitted task produces must be in drawerItems before the check below.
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
            // Waits at most 800 ms on the main thread, then forces shutdown.
            if (!executor.awaitTermination(800, TimeUnit.MILLISECONDS)) {
                executor?.shutdownNow()
            }
        } catch (e: InterruptedException) {
            executor.shutdownNow()
        }
        // Cached drawer items build the menu directly. Otherwise a network fetch starts only when
        // a store is selected and no fetch is already running.
        if (drawerItems != null) {
            confMenu()
        } else if (SharedPreference.getInstance().selectedStore != null && !fetchingMenu) {
            getGenericNavItems()
        }
        try{
            // Web-view stores hide the cart. A missing settings level throws here, and the cart
            // keeps its current visibility.
            if (SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.product_settings!!.enable_web_view_interface_bool == 1){
                cartLay!!.visibility = View.GONE
            }
        }
        catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * Sets both the JVM default locale and the resource configuration, so later getString calls
     * use the new language. Views are rebuilt afterwards.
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
     * Starts iconified. Opening the search hides the product placeholder, and closing it shows the
     * placeholder again.
     */
    fun InitSearchView(){
        searchView = findViewById<SearchView>(R.id.searchSV) as SearchView
        searchView!!.isIconified =true
        searchView!!.visibility =View.VISIBLE
        searchView!!.setOnCloseListener(SearchView.OnCloseListener {
            searchProduct.visibility = View.VISIBLE
            searchProductsLay.visibility = View.VISIBLE
            searchView!!.isFocusable = false
            searchView!!.isIconified = true
            // Returning false lets SearchView carry out its own collapse.
            false
        })
        searchView!!.setOnSearchClickListener {
            searchProduct.visibility = View.GONE
            searchProductsLay.visibility = View.GONE
            searchView!!.isFocusable = true
            searchView!!.isIconified = false
            searchView!!.requestFocusFromTouch()
        }
        // Making search_plate transparent removes the default underline behind the query field.
        val searchViewClose = searchView!!.findViewById<View>(R.id.search_plate)
        searchview = searchView!!.findViewById<View>(R.id.search_button) as ImageView
        searchViewClose.setBackgroundColor(
            ContextCompat.getColor(
                this,
                android.R.color.transparent
            )
        )
        searchView!!.queryHint = ""
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Stores the query before returning false. Because of that false, SearchView goes on
            // to send the search intent to the searchable activity set below.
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
        searchView!!.setSearchableInfo(searchManager.getSearchableInfo(componentName))

    }
}
