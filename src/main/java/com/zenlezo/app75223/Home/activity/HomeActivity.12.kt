package com.zenlezo.app75223.Home.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.crashlytics.android.Crashlytics
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.zenlezo.app75223.CustomViews.AppTextViewLight
import com.zenlezo.app75223.ForcedUpdateChecker
import com.zenlezo.app75223.Home.fragment.HomeFragment
import com.zenlezo.app75223.ModelClasses.StoreModel.ProductSettings
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Const
import com.zenlezo.app75223.Utils.Helper
import com.zenlezo.app75223.Utils.Network.API
import com.zenlezo.app75223.Utils.Network.NetworkCall
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.Utils.wacApp
import com.zenlezo.app75223.presenter.ScreenRemove
import java.net.MalformedURLException
import java.net.URL

// This file holds one part of the HomeActivity class: the view setup in initViews,
// the search and back-press handling, and the update prompt with its redirect.
// Members used here and declared in other parts of the class:
//   var mProgressDialog: ProgressDialog
//   var ctx: Context
//   var marker: TextView
//   var homeLay: RelativeLayout
//   var cart: ImageView
//   var closeSearch: ImageView
//   var searchEditText: EditText
//   var banners: ArrayList<Banners>
//   val nc: NetworkCall
//   private fun getDashboardItems()
class HomeActivity : AppCompatActivity(), View.OnClickListener,
    NetworkCall.MyNetworkCallBack,
    ForcedUpdateChecker.OnUpdateNeededListener,
    BottomNavigationView.OnNavigationItemSelectedListener,
    ScreenRemove {
    private var api: API? = null
    private var mMyTask: AsyncTask<*, *, *>? = null

    private var iv_right: ImageView? = null
    private var ll_profile: RelativeLayout? = null
    private var my_app_layout: LinearLayout? = null
    private var hamburger: LinearLayout? = null
    internal lateinit var searchProduct: AppTextViewLight
    internal lateinit var searchProductsLay: LinearLayout
    internal lateinit var searchParentlay: LinearLayout
    private var underLinelayversion: TextView? = null
    internal lateinit var homeContainer: FrameLayout
    private var tet: TextView? = null
    private var tettt: TextView? = null
    private var tett: ImageView? = null
    private var context: Context? = null
    var service_type: String? = null
        private set
    private var userProfile: ImageView? = null
    private var demoheader: RelativeLayout? = null
    private var orignalheader: LinearLayout? = null
    lateinit var appTextIcon: ImageView
    private var poweredImage: ImageView? = null
    private var powered_text: TextView? = null
    private var versionofapp: TextView? = null
    private var versionlayout: RelativeLayout? = null
    private var poweredRel: RelativeLayout? = null

    private var request: String = ""
    private var requestUrl: String = ""
    private val TIME_INTERVAL: Long = 0
    private var time: Long = 0
    private var tettApp: ImageView? = null
    private var show_product_search_bool: Int? = null
    private var wooRewardsPoints: Boolean? = null

    private fun initViews() {
        context = this
        api = API.getInstance()
        val selectedStore = SharedPreference.getInstance().selectedStore
        val appSettings = selectedStore?.theme?.app_settings
        val productSettings: ProductSettings? = appSettings?.product_settings
        show_product_search_bool = productSettings?.show_product_search_bool
        mProgressDialog = ProgressDialog(this)
        mProgressDialog!!.isIndeterminate = false
        mProgressDialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        mProgressDialog!!.setTitle(getString(R.string.initializing))
        mProgressDialog!!.setCancelable(false)
        // cancel(false) lets a running doInBackground finish rather than interrupting it. This
        // listener requires mMyTask to be assigned before the dialog is dismissed.
        mProgressDialog!!.setOnDismissListener { dialog -> mMyTask!!.cancel(false) }

        ctx = this@HomeActivity
        marker = findViewById(R.id.marker)
        homeLay = findViewById(R.id.homeLay)
        demoheader = findViewById(R.id.demoheader)
        orignalheader = findViewById(R.id.orignalheader)
        homeContainer = findViewById(R.id.homeContainer)
        userProfile = findViewById(R.id.userProfile)
        try {
            // This scan runs before the "post_search" scan below, so when the store has both item
            // types, the later match decides the profile icon's visibility. Any null in the
            // settings chain or an item_type aborts the scan, and the icon keeps its visibility
            // from the layout or an earlier iteration.
            for (menu in SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!) {
                if (menu.item_type!!.contains("product_search")) {
                    // The icon shows only when the menu item's status is not 1 and
                    // show_product_search_bool is null or 1. For example, status 0 with the flag
                    // at 0 hides it.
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
        tettApp = findViewById(R.id.te)
        ll_profile = findViewById(R.id.ll_profile)
        iv_right = findViewById(R.id.iv_right)
        searchProductsLay = findViewById(R.id.searchProductsLay)
        searchProductsLay!!.setOnClickListener(this)
        tett = findViewById(R.id.tett)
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
        tet = findViewById(R.id.tet)
        tettt = findViewById(R.id.tettt)
        tettt!!.setText(R.string.my_apps_side_menu)


        // The demo header shows in both builds. Outside demo mode, the app icon and the "my apps"
        // entry are hidden and the app name stops responding to taps.
        if (!wacApp.IS_DEMO) {
            appTextIcon!!.visibility = View.GONE
            findViewById<TextView>(R.id.appnametext).isClickable = false
            my_app_layout!!.visibility = View.GONE
            demoheader!!.visibility = View.VISIBLE
        } else {
            demoheader!!.visibility = View.VISIBLE
        }
        // performSearch reads the field before it is cleared here. Returning true consumes the
        // search action so the keyboard does not handle it again.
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
            // Only service_type 4 gives the blog hint. Type 1, any other value or null all give
            // the product hint.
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
            // wooRewardsPoints stays null unless a plugin name matches exactly, including case. A
            // null plugin list or a null name ends the scan through the caught exception.
            for (plugin in SharedPreference.getInstance().selectedStore?.active_plugins!!) {
                if (plugin.name!! == "WooCommerce Points and Rewards") {
                    wooRewardsPoints = true
                }
            }
        } catch (e: Exception) {

        }

       // The redeem points settings request is sent only when that plugin was found.
       if (wooRewardsPoints == true){
           nc.NetworkAPICall(api!!.REDEEM_POINTS_SETTINGS, false, Const.GET, JsonObject())
       }
    }
    fun getUpdatedData() {
        try {
            getDashboardItems()
            val fragment = supportFragmentManager.findFragmentById(R.id.homeContainer) as HomeFragment?
        } catch (ignore: Exception) {

        }
    }

    /**
     * Returns null instead of throwing when the string is not a well-formed URL.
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
        // Trimming with it <= ' ' strips control characters as well as spaces. Input that is blank
        // after trimming starts no search.
        if (searchEditText!!.text.toString().trim { it <= ' ' } != "") {
            val i = Intent(this@HomeActivity, ProductsActivity::class.java)
            i.putExtra("searchKeyword", searchEditText!!.text.toString().trim { it <= ' ' })
            Helper.closeKeyboard(this@HomeActivity)
            startActivity(i)
        }
    }

    private fun closeActivityWithDoubleClick() {
        if (time + TIME_INTERVAL > System.currentTimeMillis()) {
            finish()
        } else {
            Toast.makeText(this, (getString(R.string.tap_exit)), Toast.LENGTH_SHORT).show()
            time = System.currentTimeMillis()
        }
    }

    /**
     * Back first closes an open drawer. Only when the drawer is already closed does it finish the
     * activity.
     */
    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            /* If the drawer is open, it closes the drawer. */
            drawer.closeDrawer(GravityCompat.START)
        } else {
            finish()
        }
    }

    /**
     * Returns false when any top-level key maps to JSON null. For example, {"a":1,"b":null} fails
     * with "Null option -> b". Nested objects are not inspected. Malformed JSON also returns
     * false, because Gson's syntax error is a JsonParseException. On failure, the request URL and
     * body are attached to the Crashlytics report.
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

    /**
     * The shared progress dialog is dismissed here so its window is not left attached to a
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (nc.mprogress!!.isShowing) {
            nc.mprogress!!.dismiss()
        }
    }

    /**
     * updateUrl must be non-null, since it is asserted before logging. Choosing "No, thanks"
     * finishes this activity.
     */
    override fun onUpdateNeeded(updateUrl: String?) {
        Log.e("UpdatedURL", updateUrl!!)
        val dialog = AlertDialog.Builder(this)
            .setTitle("New version available")
            .setMessage("Please, update app to new version to continue reporting.")
            .setPositiveButton("Update",
                DialogInterface.OnClickListener { _, _ -> redirectStore(updateUrl) }).setNegativeButton(
                "No, thanks",
                DialogInterface.OnClickListener { dialog, id -> finish() }).create()
        dialog.show()
    }

    private fun redirectStore(updateUrl: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(updateUrl)
        // The store link opens in its own task. startActivity throws ActivityNotFoundException if
        // no app handles the URI, because Uri.parse does not validate it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    companion object
}
