package com.zenlezo.app75223.Home.activity

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.koushikdutta.ion.Ion
import com.koushikdutta.ion.builder.Builders
import com.zenlezo.app75223.ForcedUpdateChecker
import com.zenlezo.app75223.ModelClasses.StoreModel.AppSettings
import com.zenlezo.app75223.ModelClasses.StoreModel.CustomMenuPages
import com.zenlezo.app75223.ModelClasses.StoreModel.Menu
import com.zenlezo.app75223.ModelClasses.StoreModel.StoreData
import com.zenlezo.app75223.ModelClasses.StoreModel.Theme
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Const
import com.zenlezo.app75223.Utils.Network.API
import com.zenlezo.app75223.Utils.Network.NetworkCall
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.databinding.ActivityHomeBinding
import com.zenlezo.app75223.presenter.ScreenRemove
import kotlinx.android.synthetic.main.activity_home.*

class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack, ForcedUpdateChecker.OnUpdateNeededListener, BottomNavigationView.OnNavigationItemSelectedListener , ScreenRemove {

    private lateinit var binding: ActivityHomeBinding
    private var api: API? = null
    private var fragment: Fragment? = null
    private var networkCall: NetworkCall? = null
    private var userStoreModel: ArrayList<Store>? = null
    private var metaData: MetaData? = null
    var isfromNotification = false
    var storedata: StoreData? = null
    private var appsettings: AppSettings? = null
    private var metaDataPages: List<Page>? = null
    // Holds the interstitial once it has loaded. It is null before loading finishes and after a
    // failed load.
    private var mInterstitialAd: InterstitialAd? = null
    var toPagesMenuList_recyclerviewAdapter: FourHorizontalLlAdapter? = null


    // Sets the screen title and the bottom navigation labels from the store's custom names. Titles
    // and labels are written both through the binding and through the synthetic view references.
    // Any exception is swallowed, so labels already assigned before a failure keep their new
    // values.
    private fun updateAppBinding(menu: String) {
        // This runs before any title text is read, so the lookups below see the title as set by
        // setWebViewTitleBar.
        setWebViewTitleBar()
        try {
            // For these menu types, the title comes from custom_menu_names, with the current title
            // text passed in as the fallback.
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
                // Returning here skips the one-argument title lookup used for all other menu
                // types.
                return
            }
            else{
                // The title is replaced only when the lookup yields a non-null name. Otherwise it
                // keeps its current text.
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

    // Returns the custom label when it is non-blank, otherwise a fixed English default. For
    // example, account set to null or "  " gives "My Account", while account set to "Profile"
    // gives "Profile". An unrecognised key, or a failure during the lookup, gives an empty string.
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
                    var s2 = bottom_bar_custom_names?.catalog
                    if (s2.isNullOrBlank()) {
                        s2 = "Catalog"
                        s2
                    } else {
                        bottom_bar_custom_names?.catalog
                    }
                }
                "categories" -> {
                    var s3 = bottom_bar_custom_names?.categories
                    if (s3.isNullOrBlank()) {
                        s3 = "Categories"
                        s3
                    } else {
                        bottom_bar_custom_names?.categories
                    }
                }
                "cart" -> {
                    var s4 = bottom_bar_custom_names?.cart
                    if (s4.isNullOrBlank()) {
                        s4 = "Cart"
                        s4
                    } else {
                        bottom_bar_custom_names?.cart
                    }
                }
                "account" -> {
                    var s5 = bottom_bar_custom_names?.account
                    if (s5.isNullOrBlank()) {
                        s5 = "My Account"
                        s5
                    } else {
                        bottom_bar_custom_names?.account
                    }
                }
                "more" -> {
                    var s6 = bottom_bar_custom_names?.more
                    if (s6.isNullOrBlank()) {
                        s6 = "More"
                        s6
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

    // This stays empty until a pages URL is assigned. Until then, the pages branch in getAPIB
    // matches only an empty apitype that no earlier branch has taken.
    var finalapipages = ""

    override fun onUpdateNeeded(updateUrl: String?) {
        try {
            // A null or empty update URL shows the basic alert instead of the update dialog.
            if (updateUrl == null || updateUrl.isEmpty()) Const.basicAlert(this)
            else AlertDialog.Builder(this)
                .setTitle("New version available")
                .setMessage("Please, update app to new version to continue reposting.")
                .setPositiveButton("Update", DialogInterface.OnClickListener { dialog, which ->
                    val intent = Intent(Intent.ACTION_VIEW)
                    // The update URL is opened with ACTION_VIEW, so any installed app that handles
                    // that URI can take it.
                    intent.data = Uri.parse(updateUrl)
                    startActivity(intent)
                })
                .setNegativeButton("No, thanks", DialogInterface.OnClickListener { dialog, which -> })
                .create().show()
        } catch (e: Exception) {

        }

    }





    // Starts an asynchronous interstitial load. The result arrives only through the callbacks
    // below, which set or clear mInterstitialAd.
    private fun loadAd(){
    var adRequest = com.google.android.gms.ads.AdRequest.Builder().build()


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
                // Clearing the field makes a failed load look the same as no load, so callers test
                // for null before showing an ad.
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
    // These three fields describe the most recently built request and are overwritten by each
    // branch of getAPIB. fetchingMenu is only ever set to true here, by the menu, categories and
    // pages branches.
    var fetchingMenu = false
    var requestUrl = ""
    var request = ""

    // Builds the Ion request for the given API endpoint.
    override fun getAPIB(apitype: String, method: String, apiRequest: JsonObject): Builders.Any.B? {

        // The branches compare apitype against each endpoint in order, and the first match wins.
        // If finalapipages equals one of the earlier endpoints, that earlier branch handles it. An
        // apitype that matches no branch returns null.
        if (apitype == api!!.API_MENU) {
            val requestObject = JsonObject()

            if (SharedPreference.getInstance().selectedStore != null)
            {
                // Each level of the store settings falls back to an empty default. So a missing
                // theme, app_settings, menu or default_menus list all lead to an empty menu_name
                // rather than an exception.
                if ((((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).menu ?: Menu()).default_menus ?: ArrayList()).isEmpty()){
                    requestObject.addProperty("menu_name","")
                }
            else {
                // Only the first default menu is sent, converted with toString(). The non-empty
                // check just above keeps index 0 in range.
                requestObject.addProperty(
                    "menu_name",
                    (((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).menu ?: Menu()).default_menus ?: ArrayList())[0].toString()
                )
            }}
            else{

                // With no selected store, the menu request still goes out, with the same empty
                // menu_name as a store that has no default menus.
                requestObject.addProperty("menu_name","")
            }

            request = requestObject.toString()
            requestUrl = apitype
            Log.e("REQUEST","${requestObject.toString()}")

            fetchingMenu = true
            return Ion.with(this).load(method,api!!.API_MENU).setTimeout(15000).setJsonObjectBody(requestObject) as Builders.Any.B
        }
        else if(apitype==api!!.API_GET_PRODUCT_CATEGORIES){
            val requestObject = JsonObject()
            requestObject.addProperty("type","menu")

            request = requestObject.toString()
            requestUrl = apitype
            fetchingMenu = true
            return Ion.with(this).load(method,api!!.API_GET_PRODUCT_CATEGORIES).setTimeout(15000).setJsonObjectBody(requestObject) as Builders.Any.B
        }
        else if (apitype == api!!.API_DASHBOARD) {
            val requestObject = JsonObject()
            requestObject.addProperty("type","dashboard")


            // The currency falls back to an empty string when no store is selected.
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

            return Ion.with(this).load(Const.GET, api!!.API_STORE).setTimeout(15000)
        } else if (apitype == api!!.API_GET_COUNTRIES) {


            requestUrl = apitype
            return Ion.with(this).load(Const.GET, api!!.API_GET_COUNTRIES).setTimeout(15000)

        }
        else if (apitype == api!!.API_WOOCOMMERCE_SETTINGS) {


            requestUrl = apitype
            return Ion.with(this).load(Const.GET, api!!.API_WOOCOMMERCE_SETTINGS).setTimeout(15000)

        } else if (apitype == finalapipages) {
            // appsettings must already be assigned before a request for finalapipages is built,
            // because the !! throws if it is still null.
            fetchingMenu = true
            var include = ((appsettings!!.menu ?: Menu()).custom_menu_pages ?: CustomMenuPages()).include ?: ArrayList()

            include.joinToString(truncated = "...!")


            return Ion.with(this).load(method,finalapipages).setTimeout(15000) as Builders.Any.B

        }
        else if (apitype == api!!.API_USER_DETAILS) {

            requestUrl = apitype
            // The user-details and redeem-points requests wait 30000 ms, twice the 15000 ms used
            // by the other endpoints.
            return Ion.with(this).load(Const.GET, api!!.API_USER_DETAILS).setTimeout(30000)
        } else if (apitype == api!!.REDEEM_POINTS_SETTINGS) {


            request = apitype
            return Ion.with(this).load(Const.GET, api!!.REDEEM_POINTS_SETTINGS).setTimeout(30000)
        }


        return null
    }
}
