package com.zenlezo.app75223.Home.activity

import android.app.Activity
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.crashlytics.android.Crashlytics
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.zenlezo.app75223.ForcedUpdateChecker
import com.zenlezo.app75223.ModelClasses.Countries
import com.zenlezo.app75223.ModelClasses.DashboardModel.DashboardItems
import com.zenlezo.app75223.ModelClasses.GenericDrawer.Data
import com.zenlezo.app75223.ModelClasses.GenericDrawer.DrawerItems
import com.zenlezo.app75223.ModelClasses.PagesData
import com.zenlezo.app75223.ModelClasses.RedeemPointsSettings
import com.zenlezo.app75223.ModelClasses.StoreModel.StoreData
import com.zenlezo.app75223.ModelClasses.StoreModel.SubscriptionAddOns
import com.zenlezo.app75223.ModelClasses.StoreModel.Theme
import com.zenlezo.app75223.ModelClasses.Title
import com.zenlezo.app75223.ModelClasses.WooCommerceSettings
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Helper
import com.zenlezo.app75223.Utils.Network.API
import com.zenlezo.app75223.Utils.Network.NetworkCall
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants
import com.zenlezo.app75223.presenter.ScreenRemove
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack,
    ForcedUpdateChecker.OnUpdateNeededListener,
    BottomNavigationView.OnNavigationItemSelectedListener, ScreenRemove {

    companion object

    var api: API? = null
    var packagesArray: Array<Data>? = null
    private var lan: String? = null
    private var first: String? = null
    private var second: String? = null

    var thread: Thread? = null
    var dashboardItems: DashboardItems? = null
    var store: StoreData? = null
    var drawerItems: DrawerItems? = null
    var fetchingMenu = false
    private var initial_launch = false
    private var redeem: RedeemPointsSettings? = null
    private var request = ""
    private var requestUrl = ""

    private var title: String? = null
    var subscription_add_ons = SubscriptionAddOns()


    var finalapipages = ""
    var getname: String? = null

    /**
     * Declared so that Java callers see the JSONException that the user-details branch can throw.
     */
    @Throws(JSONException::class)
    override fun SuccessCallBack(jsonstring: JSONObject, apitype: String, method: String, jsonArray: JSONArray, apiRequest: JsonObject) {
        // i is shared by the dashboard, countries and WooCommerce loops. Each branch starts it at
        // 0 because only one branch runs per call.
        var i = 0
        // The branch is chosen by comparing apitype with request names held by api. So api must be
        // set before any response arrives.
        if (apitype == api!!.API_MENU) {
            val gson = Helper.getGson(DrawerItems::class.java)
            // Cleared before parsing, so a parse failure still ends the "fetching" state.
            fetchingMenu = false
            try {
                // The whole array is parsed at once. On failure the return below leaves
                // packagesArray and drawerItems as they were and skips confMenu() and addFrag().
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
            val finalactivity: Activity = this
            val thread = Thread(Runnable {
                // The worker thread only posts this block. join() returns once the post is made,
                // not once the block has run. So when this callback runs on the main thread, the
                // base URL writes happen after confMenu() and addFrag() below.
                finalactivity.runOnUiThread {
                    // store must already be set by the API_STORE response, because the block
                    // dereferences it with !!. A wc_vendors value that is present and not 0 points
                    // both base URL keys at the same host.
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
        } else if (apitype == api!!.API_GET_PRODUCT_CATEGORIES) {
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
            val finalactivity: Activity = this
            val thread = Thread(Runnable {
                finalactivity.runOnUiThread {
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
            val gson = Helper.getGson(DashboardItems::class.java)
            // Swipe is disabled before the dashboard is styled and its items are bound.
            disableSwipe()
            val finalactivity6: Activity = this
            val thread = Thread(Runnable {
                finalactivity6.runOnUiThread {
                    try {
                        try {
                            // The page background colour comes from entry 0. Its own try means a
                            // missing entry skips only the colour, not the image step.
                            applyDashboardStyle(title_content, enableddashboard_blur_bg, disabledashboard_blur_bg, store!!.dashboard_data!!.android_dashboard!![0].page_background_color, "")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        try {
                            // A null page_background_image hides dashnoboarddd. Otherwise the view
                            // is shown and Glide loads the image into it.
                            if (store!!.dashboard_data!!.android_dashboard!![0].page_background_image != null) {
                                val str3: String? = store!!.dashboard_data!!.android_dashboard!![0].page_background_image
                                Log.e("ewe", "" + dashnoboarddd)
                                dashnoboarddd!!.visibility = View.VISIBLE
                                try {
                                    Glide.with(this@HomeActivity).load(str3).into(dashnoboarddd!!)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                dashnoboarddd!!.visibility = View.GONE
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } catch (e: java.lang.Exception) {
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
            // do/while runs its body once before testing, so the max > 0 guard keeps an empty
            // array from reading index 0.
            if (max > 0) {
                do {
                    try {
                        dashboardItems = gson.fromJson(jsonArray[i].toString(), DashboardItems::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // A single item that fails to parse ends the whole callback. Neither
                        // setDashboardRecyclerview() nor updateRecyclerview() runs.
                        return
                    }
                    try {
                        Log.e("Dashboard", dashboardItems!!.toString())
                        val finalactivity8: Activity? = this
                        // The block reads the dashboardItems property when it runs, not when it is
                        // posted. A block that runs after the loop has moved on sees a later item.
                        val runnable = Runnable {
                            finalactivity8!!.runOnUiThread {
                                try {
                                    // pos indexes android_dashboard to find the item's
                                    // should_display flag. A false flag ends only this UI block.
                                    // The loop still goes on to the next item.
                                    if (store!!.dashboard_data!!.android_dashboard!![dashboardItems!!.pos!!.toInt()].should_display == false) {
                                        return@runOnUiThread
                                    }
                                    if (dashboardItems!!.type.equals("header", ignoreCase = true)) {
                                        // Only the item with id 0 sets the binding flags. The four
                                        // type flags are set so that exactly one is true. If
                                        // several id-0 items arrive, the last block to run
                                        // decides.
                                        if (dashboardItems!!.id!! == 0) {
                                            binding.headerType = true
                                            binding.categoryType = false
                                            binding.storeType = false
                                            binding.defaultType = false
                                            // Style indexes in android_dashboard are fixed: 4 for
                                            // header and defaultbannerbox, 3 for category, 5 for
                                            // storetype. Entry 0 supplies the page background.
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
                                        // Store pickup is flagged on category items only, and only
                                        // when store_pickup_plugin equals exactly 1.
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
                                } catch (e: java.lang.Exception) {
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
                                val finalactivity8: Activity? = this
                                thread = Thread(Runnable {
                                    finalactivity8!!.runOnUiThread {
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
                                        } catch (e: java.lang.Exception) {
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
                        al.add(dashboardItems!!)
                    }
                } while (++i < max)
            }
            when {
                // The first launch builds the dashboard list. Later responses only refresh it.
                // Either runs even when the array was empty.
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
                // The parsed store is kept both in this property and as the selected store in
                // SharedPreference. Later branches read it from either place.
                store = gson.fromJson(jsonstring.toString(), StoreData::class.java)
                SharedPreference.getInstance().selectedStore = store
                try {
                    val sd = SharedPreference.getInstance().selectedStore
                    val currencySymbol = sd!!.currency_symbol.toString()
                    SharedPreference.getInstance().putString(Constants.currencySymbolKey, currencySymbol)
                    // The symbol is saved raw and decoded from HTML into Constants.currencySymbol.
                    // For example "&#36;" becomes "$". A missing symbol is ignored and the
                    // previous value stays.
                    Constants.currencySymbol = Html.fromHtml(SharedPreference.getInstance().getString(Constants.currencySymbolKey)).toString()
                } catch (ignored: java.lang.Exception) {
                }
                try {
                    // Shipping is marked enabled on every store response, whatever the store data
                    // says.
                    SharedPreference.getInstance().putBoolean(Constants.SHIPPING_ENABLE, true)
                } catch (ignored: java.lang.Exception) {
                }
                // api is set again here, so later comparisons in this callback use the shared
                // instance.
                api = API.getInstance()
                try {
                    // Only the first dashboard ad entry is used. Any null along the chain is
                    // caught here, which skips the ad without stopping language setup.
                    if(SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization != null)
                    {
                        if(SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.dashboard_page_toggle == 1)
                        {
                            // The position match is case-sensitive. "top" places a banner in
                            // adViewTop and "bottom" places one in adViewBottom. Any other value,
                            // "Top" included, adds no ad.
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

                spMain = SharedPreference.getInstance()
                // Each missing level falls back to a default object, so subscription_add_ons is
                // never null after this.
                subscription_add_ons = ((spMain.selectedStore ?: StoreData()).theme ?: Theme()).subscription_add_ons
                    ?: SubscriptionAddOns()
                // With the language feature off, including a null status, the saved language code
                // is used as it is.
                if (subscription_add_ons.language_support_feature?.status != 1) {
                    try {
                        lan = SharedPreference.getInstance().getString(Constants.languageCode)
                        // "en-US" gives first = "en" and second = "US". A code without "-" such as
                        // "en" makes the [1] lookup throw. The catch then sets first to the whole
                        // code.
                        first = (lan!!.split("-")[0])
                        second = (lan!!.split("-")[1])
                    } catch (ignored: Exception) {
                        first = lan
                    }
                    applyLanguage(this, first!!)
                } else {
                    // With the feature on and no saved code, the store's language is used and
                    // saved. "pt_BR" becomes "pt-BR", with first = "pt".
                    if (SharedPreference.getInstance().getString(Constants.languageCode).isEmpty()) {
                        try {
                            lan = SharedPreference.getInstance().selectedStore!!.language!!.replace("_", "-")
                            // The comparison is case-sensitive. "zh-TW" is saved and applied as
                            // "ab" instead of being split.
                            if (lan.equals("zh-TW", ignoreCase = false)) {
                                SharedPreference.getInstance().putString(Constants.languageCode, "ab")
                                first = "ab"
                            } else {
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
            val gson = Helper.getGson(Countries::class.java)
            // The list is rebuilt on every response. A bad entry is logged and skipped, so the
            // stored list holds only the entries that parsed.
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
            // The list is stored even when it is empty, replacing any earlier list.
            SharedPreference.getInstance()
                .masterCountryCodeList = masterCountryCodeListList
        } else if (apitype == api!!.API_WOOCOMMERCE_SETTINGS) {
            val gson = Helper.getGson(WooCommerceSettings::class.java)
            // Same rules as countries: rebuilt fresh, bad entries skipped, and the result always
            // stored.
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
            val gson = Helper.getGson(PagesData::class.java)
            // Bad page entries are logged and skipped. The pages that parsed are kept.
            pagedata = ArrayList()
            val max = jsonArray.length()
            if (max > 0)
            {
                // This i shadows the outer one, so the pages loop counts from 0 on its own.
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
                    // getname takes the rendered title of the first page and falls back to "" when
                    // the title or its rendered text is null. An empty list leaves getname
                    // unchanged.
                    getname = (pagedata[0].title ?: Title("")).rendered ?: ""
                }

                // The menu is built again after the pages are stored. Any failure in this block is
                // swallowed.
                confMenu()

            } catch (ignored: Exception) {
            }
        }
        else if (apitype == api!!.API_USER_DETAILS) {
            // Only the email field is saved. getString throws JSONException when "email" is
            // absent, which the @Throws on this method declares.
            if (checkNull(jsonstring.toString())) if (checkNull(jsonstring.toString())) SharedPreference.getInstance().putString(Constants.email, jsonstring.getString("email"))
        }
        else if (apitype == api!!.REDEEM_POINTS_SETTINGS) {
            val gson = Helper.getGson(RedeemPointsSettings::class.java)
            // This parse has no catch, so a JsonParseException from it reaches the caller of
            // SuccessCallBack.
            redeem = gson.fromJson(jsonstring.toString(), RedeemPointsSettings::class.java)
            SharedPreference.getInstance().redeemPointsSettings = redeem
        }
    }
}
