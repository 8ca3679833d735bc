package com.zenlezo.app75223.Home.activity

import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zenlezo.app75223.ForcedUpdateChecker
import com.zenlezo.app75223.Home.fragment.HomeFragment
import com.zenlezo.app75223.Login.activity.LoginActivity
import com.zenlezo.app75223.ModelClasses.DashboardModel.DashboardItems
import com.zenlezo.app75223.ModelClasses.GenericDrawer.DrawerItems
import com.zenlezo.app75223.R
import com.zenlezo.app75223.RoomDatabase.AppDataBase
import com.zenlezo.app75223.Utils.Network.NetworkCall
import com.zenlezo.app75223.constants.Constants
import com.zenlezo.app75223.presenter.ScreenRemove
import com.zenlezo.app75223.structure.ItemInfo
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

// This file is one part of the HomeActivity class. It holds the home screen's
// data loading, dashboard refresh and navigation helpers, plus a helper that
// describes an item's position in the drawer tree. Members it uses from other
// parts of the class:
//   internal val ctx: Context
//   internal var dashboardItems: DashboardItems?
//   fun InitSearchView()
//   private fun setMarker()
//   private fun getDashboardItems()
//   private fun getGenericNavItems()
class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack,
    ForcedUpdateChecker.OnUpdateNeededListener,
    BottomNavigationView.OnNavigationItemSelectedListener, ScreenRemove {

    companion object

    /**
     * Null means no menu is held yet. The callbacks check it to decide whether to fetch the drawer
     * or the dashboard next.
     */
    private var drawerItems: DrawerItems? = null

    /**
     * The in-flight flag is cleared before dispatch, so every response clears it, including
     * unrecognised api types.
     */
    override fun SuccessCallBack(jsonstring: String?, apitype: String?) {
        fetchingMenu = false
        Log.e("successcallback :", "$jsonstring apitype : $apitype")
        when (apitype) {
            Constants.genericMenuApi -> {
                Log.e("1st time :", "$firsttime")
                // Only the first menu response after firsttime becomes true is cached. Later
                // responses skip storage until onboarding in checkAppId sets it again.
                if (firsttime) {
                    try {
                        drawerItems = DrawerItems()
                        drawerItems!!.json = jsonstring
                        // A fixed id of 0 keeps the cached menu under a single row key.
                        drawerItems!!.id = 0
                        val t1 = Thread {
                            AppDataBase.getAppDatabase(this).drawerItemsDao().insert(drawerItems!!)
                            AppDataBase.getAppDatabase(this).drawerItemsDao().getDrawer()
                            runOnUiThread {
                            }
                        }
                        t1.start()
                        // The join makes the caller wait until the insert and read finish, so
                        // firsttime is cleared only after the menu is stored.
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
                val editor: SharedPreferences.Editor = prefs.edit()
                // The anonymous flag is cleared before success is checked. The failure branch sets
                // it back to true.
                editor.putBoolean("AnonymousUser", false)
                editor.apply()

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
                        // Marked as done before the call, so the token reply is registered at most
                        // once across later logins.
                        editor.putBoolean("RegisterTokenReply", true)
                        editor.apply()
                        registerTokenReply()
                    }

                    if (!prefs.getBoolean(Constants.LOCATION_UPDATED_ONCE, false)) {

                        // The flag is stored before the work runs, so this block runs once per
                        // install even when the work throws IOException.
                        editor.putBoolean(Constants.LOCATION_UPDATED_ONCE, true)
                        editor.apply()
                        try {
                            // PERSISTANT_WAIT counts as 3600 when unset, so only an explicit 0
                            // writes the text file. Any other value registers the token instead.
                            if (prefs.getInt(Constants.PERSISTANT_WAIT, 3600) == 0) {
                                lm.writeTextFile()
                            } else {
                                registerTokenReply()
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                    // Loading goes in order: drawer first, then dashboard. navItemClicked runs
                    // only when both are already held.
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
                        // The welcome message shows only when the drawer was already loaded. When
                        // it is still loading, the login ends without it.
                        if (!userName.isNullOrEmpty()) {
                            // First Time Announce
                            Snackbar.make(
                                findViewById<View>(android.R.id.content).rootView,
                                "Welcome " + userName + " to " + AC.appDisplayName,
                                Snackbar.LENGTH_LONG).show()
                        }
                    }
                } else {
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
                if (json["success"].asBoolean) {

                    /**
                     * Save Authorization Token in Preferences
                     */

                    val editor: SharedPreferences.Editor = prefs.edit()
                    // The new token is saved before the login task starts. Both outcomes start the
                    // same login task.
                    editor.putString("Authorization", json["token"].asString)
                    editor.apply()
                    val pojoLogin: PojoLogin = PojoLogin()
                    pojoLogin.isNeedToRegisterForPushNotification =
                        prefs.getBoolean("IsPushNotificationPrompted",
                            AC.needToRegisterForPushNotification)
                    com.zenlezo.app75223.Login.AsyncTaskLogin(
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
                    com.zenlezo.app75223.Login.AsyncTaskLogin(
                        pojoLogin,
                        this
                    ).execute()
                }
            } catch (e: AssertionError) { // Failed to get Refresh Token
                android.util.Log.e(
                    com.zenlezo.app75223.Home.activity.HomeActivity.FALL_BACK_TAG,
                    apitype
                )
                android.util.Log.e(
                    com.zenlezo.app75223.Home.activity.HomeActivity.FALL_BACK_TAG,
                    jsonstring
                )
            }
            Constants.checkAppId -> try {
                val json: JsonObject =
                    JsonParser().parse(jsonstring).getAsJsonObject()
                // Both "success" and "active" must be true. Anything else opens the no-store
                // screen and leaves this one.
                if (json["success"].asBoolean && json["active"].asBoolean) {
                    if (json["onboarding"].asBoolean) {
                        // Setting firsttime lets the next menu response be cached again.
                        firsttime = true
                        disableSwipe()

                        lm.onStop()
                        onResume()
                    } else {
                        val editor: SharedPreferences.Editor = prefs.edit()
                        editor.putLong("AppStoreId", json["app_store_id"].asLong)
                        editor.apply()
                        if (AC.useRefreshToken) {
                            // An absent refresh token is passed on as an empty string.
                            val token = prefs.getString("RefreshToken", "")
                            RefreshTokenLoginParam(this).getData(token, this)
                        } else {

                            /**
                             * Start Open Login Screen
                             */

                            val editor1: SharedPreferences.Editor = prefs.edit()
                            // The stored FCM token is dropped before a fresh login.
                            editor1.remove("FCMToken")
                            editor1.apply()
                            val pojoLogin: PojoLogin = PojoLogin()
                            pojoLogin.isNeedToRegisterForPushNotification =
                                prefs.getBoolean("IsPushNotificationPrompted",
                                    AC.needToRegisterForPushNotification)
                            com.zenlezo.app75223.Login.AsyncTaskLogin(
                                pojoLogin,
                                this
                            ).execute()
                        }
                    }
                } else {
                    val it: Intent =
                        Intent(ctx, com.zenlezo.app75223.Home.activity.NoStoreFoundActivity::class.java)
                    startActivity(it)
                    onBackPressed()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            "RefreshToken:1" -> try {
                val json: JsonObject =
                    JsonParser().parse(jsonstring).getAsJsonObject()

                findViewById<ImageView>(R.id.refreshapi).clearAnimation()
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
                android.util.Log.e(
                    com.zenlezo.app75223.Home.activity.HomeActivity.FALL_BACK_TAG,
                    apitype
                )
                android.util.Log.e(
                    com.zenlezo.app75223.Home.activity.HomeActivity.FALL_BACK_TAG,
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
                dashboardItems = DashboardItems()
                // A fixed id of 1 keeps the cached dashboard under a single row key.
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
                // The delete thread is joined before the insert starts, so the removal of old
                // dashboard rows cannot run after, and remove, the row written next. A failed
                // delete is ignored and the insert still runs.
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
                // The dashboard is cached before the swipe spinner stops and setupHome reloads
                // from it.
                disableSwipe()
                findViewById<ImageView>(R.id.refreshapi).clearAnimation()
                setupHome()
            }
            else -> Snackbar.make(findViewById<View>(android.R.id.content).rootView,
                "Model Switch Satisfied",
                Snackbar.LENGTH_LONG).show()
        }
    }

    private fun noStoreFound() {
        Log.d("HomeActivity", "Going to Nostore");
        val it: Intent = Intent(this, NoStoreFoundActivity::class.java)
        startActivity(it)
        // finish removes this screen, so back does not return to it from the no-store screen.
        finish()
    }

    /**
     * Failures are only logged. The flag is cleared so that another fetch can start.
     */
    override fun ErrorCallBack(jsonstring: String, apitype: String) {
        fetchingMenu = false
        Log.e ("errorcallback :", "$jsonstring apitype : $apitype")
    }

    private var fetchingMenu = false

    var initial_launch = false

    /**
     * Reloads the drawer from the database, then asks for fresh drawer and dashboard data with
     * initial_launch set.
     */
    private fun setupHome () {
        val singleExecutor: ExecutorService = Executors.newSingleThreadExecutor()
        singleExecutor.submit(Runnable {
            drawerItems = AppDataBase.getAppDatabase(this).drawerItemsDao().getDrawer()
        })
        singleExecutor.shutdown()
        try {
            // Waits at most 800 ms for the cached drawer. If the read takes longer it is
            // interrupted, and drawerItems keeps its earlier value, possibly null, when the reload
            // below starts.
            if (!singleExecutor.awaitTermination(800L, TimeUnit.MILLISECONDS)) {
                singleExecutor.shutdownNow()
            }
        } catch (e: InterruptedException) {
            singleExecutor.shutdownNow()
        }
        initial_launch = true
        getGenericNavItems()
        getDashboardItems()
        InitSearchView()
        setMarker()
    }

    /**
     * Any failure, including a missing HomeFragment in homeContainer, is logged and the screen is
     * left unchanged.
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
     * Any failure, including a missing fragment, is ignored silently.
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
     * Unlike setDashboardRecyclerview, this throws when homeContainer holds no HomeFragment.
     */
    private fun updateRecyclerview (){
        val currentFragment =
            supportFragmentManager.findFragmentById(R.id.homeContainer) as HomeFragment?
        currentFragment!!.disableShimmer()
        currentFragment.setRecyclerAdapter()
    }

    fun setDashboard(){
        val fragments: FragmentManager = supportFragmentManager

        fragments
            .findFragmentByTag(Constants.homeFragment)
        // The caller blocks until the drawer is read. If interrupted, the error is logged and
        // drawerItems may keep its old value.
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



    /**
     * finish removes this screen, so back does not return to it from login.
     */
    fun sendToLoginScreen (){
        val it = Intent(this, LoginActivity::class.java)
        startActivity(it)
        finish()
    }

    /**
     * Level and index are shown counting from 1. For example, level 0, idxInLevel 2 and levelSize
     * 5 give "level[1], idx in level[3/5]". An expandable item adds ", expanded[true]" or ",
     * expanded[false]".
     */
    private fun getItemInfoDsc(itemInfo: ItemInfo): String {
        val sb = StringBuilder()
        sb.append(String.format("level[%d], idx in level[%d/%d]", itemInfo.level + 1, itemInfo.idxInLevel + 1, itemInfo.levelSize))
        if (itemInfo.isExpandable) {
            sb.append(String.format(", expanded[%b]", itemInfo.isExpanded))
        }
        return sb.toString()
    }

}
