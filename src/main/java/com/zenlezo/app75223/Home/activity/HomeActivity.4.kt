package com.zenlezo.app75223.Home.activity

import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import com.google.gson.JsonObject
import com.zenlezo.app75223.ForcedUpdateChecker
import com.zenlezo.app75223.ModelClasses.StoreModel.BaseStyle
import com.zenlezo.app75223.ModelClasses.StoreModel.StoreData
import com.zenlezo.app75223.ModelClasses.StoreModel.SubscriptionAddOns
import com.zenlezo.app75223.ModelClasses.StoreModel.Theme
import com.zenlezo.app75223.ModelClasses.StoreModel.multisite_connected_stores
import com.zenlezo.app75223.NewScreens.Fragments.CartReplacementActivity
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Const
import com.zenlezo.app75223.Utils.Network.API
import com.zenlezo.app75223.Utils.Network.NetworkCall
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants
import com.zenlezo.app75223.presenter.ScreenRemove
import java.util.Locale

class HomeActivity : AppCompatActivity(),
    View.OnClickListener,
    NetworkCall.MyNetworkCallBack,
    ForcedUpdateChecker.OnUpdateNeededListener,
    BottomNavigationView.OnNavigationItemSelectedListener, ScreenRemove {

    private lateinit var context: Context
    private var api: API? = null
    private var baseStyle: BaseStyle? = null
    private var cartLay: FrameLayout? = null
    private var navigationView: BottomNavigationView? = null
    var iv_right: ImageView? = null
    var test_myaccpunt: TextView? = null
    lateinit var mAdView: AdView

    lateinit var multi_site: ArrayList<multisite_connected_stores>

    val fm: FragmentManager = supportFragmentManager

    lateinit var appUpdateManager: AppUpdateManager
    lateinit var listener: InstallStateUpdatedListener

    var subscription_add_ons = SubscriptionAddOns()
    override fun onCreate(savedInstanceState: Bundle?) {

        val window = this.window

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // The window flags are set before super.onCreate, so the window draws the status bar
        // background itself and the status bar is no longer translucent.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        MobileAds.initialize(this) { initializationStatus: InitializationStatus? -> }
        var pName = applicationContext.packageName
        // The messaging topic is the package name plus "-android", e.g.
        // "com.zenlezo.app75223-android", so each app build gets its own push channel.
        pName += "-android"
        Log.e("PackageName", pName)
        Firebase.messaging.subscribeToTopic(pName)
        nc = NetworkCall(this, this)
        api = API.getInstance()

        navigationView = findViewById<View>(R.id.bottomView) as BottomNavigationView?
        navigationView!!.setOnNavigationItemSelectedListener(this)

        val tm: TelephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val countryCodeValue: String = tm.networkCountryIso
        Log.e("Country", countryCodeValue.toString())
        // With no selected store, baseStyle stays null. Otherwise missing theme parts fall back to
        // default objects.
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

        // Any exception here skips the multi-site redirect silently. If the store or its list is
        // null, multi_site stays uninitialized.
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
                            // Once the stored multi_continue value is "continue", the picker is
                            // not shown again.
                            if (SharedPreference.getInstance()
                                    .getString(Constants.multi_continue) != "continue"
                            ) {
                                val intent =
                                    Intent(this@HomeActivity, Activity_MultiSite::class.java)
                                startActivity(intent)
                                // finish() does not return from onCreate, so the steps below still
                                // run for this instance.
                                finish()
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val checker = ForcedUpdateChecker(this, null).with(this)
        checker?.onUpdateNeeded(this)
            ?.check()

        cartLay = findViewById<View>(R.id.cartLay) as FrameLayout?

        try {
            // Any enabled bottom-menu item whose type contains "cart" hides the floating cart. If
            // a settings level is missing, the exception leaves the cart visible.
            for (item in SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!)
                if (item.status == 1 && item.item_type.contains("cart")) {

                    cartLay!!.visibility = View.GONE
                }
        } catch (e: Exception) {
        }

        // The cart screen opens on ACTION_DOWN, not on a click. The handler returns whatever the
        // view's own onTouchEvent returns.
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

        // With a flexible update, DOWNLOADED triggers completeUpdate, which installs and restarts
        // the app. INSTALLED removes the listener.
        listener = InstallStateUpdatedListener { state ->
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                appUpdateManager.completeUpdate()
            } else if (state.installStatus() == InstallStatus.INSTALLED) {
                appUpdateManager.unregisterListener(listener)
            }
        }
        // The listener is registered before the update info is requested, so install progress from
        // this flow is not missed. onStop unregisters it.
        appUpdateManager.registerListener(listener)
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {


                try {
                    // Request code 101 must match the check in onActivityResult.
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.FLEXIBLE,
                        this@HomeActivity,
                        101
                    )
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            }
        }
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)

        supportActionBar!!.title = null

        drawer = findViewById<View>(R.id.drawer_layout) as DrawerLayout
        getStore()
        initViews()

        navigationInit()

        overridePendingTransition(R.anim.enter, R.anim.exit)
        // Network and menu setup run on this thread. join() below makes onCreate wait for it, so
        // setUiColors and addFrag see its results.
        val thread = Thread {
            if (!SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
                getUserDetails()
            }
            if (SharedPreference.getInstance().selectedStore == null) {
                getDashboardItems()

            } else {

                // A missing service_type counts as 0, so settings and countries are fetched.
                // Stores with service_type 4 or higher skip both calls.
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
            thread.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        setUiColors()
        addFrag()
    }

    var lan: String? = null
    var first: String? = null
    var second: String? = null
    var service_type: String? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101) {
            if (resultCode == RESULT_CANCELED) {
                Log.d("TAG", "Result Cancelled")
            }
        }
    }

    override fun onStop() {
        super.onStop()
        appUpdateManager.unregisterListener(listener)
    }

    companion object {

    }


    private fun getCurrentLocal(context: Context): Locale {
        // configuration.locales exists from API 24 (N). Older versions only have the single locale
        // field.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales[0]
        } else {
            context.resources.configuration.locale
        }
    }

    private fun applyLanguage(context: Context, language: String) {
        val locale = Locale(language)
        val resources = resources
        val metrics = resources.displayMetrics
        // Locale.setDefault changes the default for the whole process, not just this activity.
        Locale.setDefault(locale)
        val configuration = resources.configuration
        configuration.setLocale(locale)
        // Only this activity's resources are updated. The context parameter is not used.
        resources.updateConfiguration(configuration, metrics)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }


}
