package com.zenlezo.app75223.Home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Vibrator
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.zenlezo.app75223.ForcedUpdateChecker
import com.zenlezo.app75223.Home.fragment.HomeFragment
import com.zenlezo.app75223.Login.TestAppModule.Acitvities.AppsPagesTestApp
import com.zenlezo.app75223.Login.TestAppModule.Acitvities.LoginActivityTestApp
import com.zenlezo.app75223.ModelClasses.GenericDrawer.Data
import com.zenlezo.app75223.ModelClasses.GenericDrawer.DrawerItems
import com.zenlezo.app75223.ModelClasses.StoreModel.AppSettings
import com.zenlezo.app75223.ModelClasses.StoreModel.CustomMenuCategories
import com.zenlezo.app75223.ModelClasses.StoreModel.CustomMenuPages
import com.zenlezo.app75223.ModelClasses.StoreModel.Menu
import com.zenlezo.app75223.ModelClasses.StoreModel.StoreData
import com.zenlezo.app75223.ModelClasses.StoreModel.Theme
import com.zenlezo.app75223.NewScreens.Fragments.BlogSearchReplacementActivity
import com.zenlezo.app75223.NewScreens.Fragments.CartReplacementActivity
import com.zenlezo.app75223.NewScreens.Fragments.SearchReplacementActivity
import com.zenlezo.app75223.NewScreens.SideMenuActivity
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Const
import com.zenlezo.app75223.Utils.Helper
import com.zenlezo.app75223.Utils.Network.API
import com.zenlezo.app75223.Utils.Network.NetworkCall
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants
import com.zenlezo.app75223.drawer.data.BaseItem
import com.zenlezo.app75223.drawer.data.CustomDataProvider
import com.zenlezo.app75223.presenter.ScreenRemove
import com.zenlezo.app75223.structure.MultiLevelListAdapter
import com.zenlezo.app75223.structure.MultiLevelListView
import com.zenlezo.app75223.structure.NestType

class HomeActivity : AppCompatActivity(), View.OnClickListener , NetworkCall.MyNetworkCallBack,
    ForcedUpdateChecker.OnUpdateNeededListener, BottomNavigationView.OnNavigationItemSelectedListener, ScreenRemove {
    private var userProfile: ImageView? = null
    private var appsettings: AppSettings? = null
    private var api: API? = null


    private lateinit var context: Context
    private var multiLevelListView: MultiLevelListView? = null
    private var finalapipages :String=""
    private var packagesArray: Array<Data>? = null
    private var service_type: String? = null
    /**
     * When the cart list is null the badge is left as it was. marker must be assigned before this
     * runs.
     */
    private fun setMarker() {

        if (SharedPreference.getInstance().cartProductsArrayList != null){
            var intamount = SharedPreference.getInstance().cartProductsArrayList.size

            if (intamount > 0){
                marker.visibility = View.VISIBLE

                // Converted to a String first, because TextView.setText(Int) would treat the count
                // as a string resource id.
                marker.text = ""+intamount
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

    private fun getDashboardItems() {

        nc.NetworkAPICall(api!!.API_DASHBOARD, false, Const.GET, JsonObject())
    }


    /**
     * Every level of store settings falls back to an empty default, so missing settings pick a
     * branch here rather than throw.
     */
    private fun getGenericNavItems() {
        val storeData = SharedPreference.getInstance().selectedStore ?: StoreData()
        val theme = storeData.theme ?: Theme()
        var app_settings = theme.app_settings ?: AppSettings()
        appsettings = app_settings
        app_settings.let {
            val menu = it.menu ?: Menu()
            val menu_type = menu.menu_type ?: ""
            // The match is case-sensitive. Only the exact "custom" takes this branch; any other
            // value, including empty, loads the standard menu.
            if (menu_type.equals("custom")) {
                if (((appsettings!!.menu ?: Menu()).custom_menu_categories ?: CustomMenuCategories()).enable ?: false) {
                    // Categories are fetched only for service types up to 3. A store with no
                    // service_type counts as 0, so it still fetches.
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
                    var menu_ids = ""
                    // Builds the page filter as repeated keys. For include [4, 9] this gives
                    // "include[]=4&include[]=9". An empty list sends a bare "include[]" with no
                    // value.
                    if (((appsettings!!.menu ?: Menu()).custom_menu_pages ?: CustomMenuPages()).include!!.isNotEmpty()) {
                        (((appsettings!!.menu ?: Menu()).custom_menu_pages ?: CustomMenuPages()).include
                            ?: arrayListOf()).forEachIndexed { index, i ->
                            menu_ids = menu_ids + "include[]=" + i
                            // The "&" goes only between entries, never after the last one.
                            if (index < (((appsettings!!.menu ?: Menu()).custom_menu_pages ?: CustomMenuPages()).include
                                    ?: arrayListOf()).size - 1
                            ) {
                                menu_ids += "&"
                            }
                        }
                    } else {
                        menu_ids = "include[]"
                    }
                    // Kept in a field so the full pages URL can be read later. For example,
                    // API_GET_PAGES + "?include[]=4&include[]=9".
                    finalapipages = api!!.API_GET_PAGES + "?" + menu_ids
                    nc.NetworkAPICall(
                        finalapipages,
                        false,
                        Const.GET,
                        JsonObject()
                    )
                }
                // With neither pages nor categories enabled, no request is made. The drawer is
                // built straight from packagesArray, which may still be null.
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
    /**
     * Runs the home tab's own click handling, so the first fragment is added the same way a user
     * tap would add it.
     */
    private fun addFrag() {
      homeLay.performClick()

    }

    private var drawerItems: DrawerItems? = null

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        item.itemId

        return super.onOptionsItemSelected(item)

    }


    /**
     * Needs R.id.multiLevelMenu in the current layout, so it must run after the content view is
     * set. The adapter is attached before its items are supplied.
     */
    private fun confMenu() {

        // The cast throws if that view is not a MultiLevelListView.
        multiLevelListView = findViewById<View>(R.id.multiLevelMenu) as MultiLevelListView
        multiLevelListView!!.setAlwaysExpanded(false) // set behavior for use multi-level list view

        multiLevelListView!!.setNestType(NestType.MULTIPLE) // set the type of nest between single or multiple

        // necessity use custom adapter extending of MultiLevelListAdapter
        val listAdapter = ListAdapter()
        multiLevelListView!!.setAdapter(listAdapter)

        // add item click listener
        multiLevelListView!!.setOnItemClickListener(mOnItemClickListener)

        val items = CustomDataProvider.getInitialItems(this)

        // set items for create the first list view
        listAdapter.setDataItems(items)

    }

    /**
     * Every call inflates a fresh row and ignores convertView for reuse. Group items use the
     * whole-group layout; all other items use the plain row.
     */
    private class ListAdapter : MultiLevelListAdapter() {
        override fun getViewForObject(item: Any?,
                                      convertView: View,
                                      parent: ViewGroup): View? {
            var convertedView = convertView

            try {
                if ((item as BaseItem).isShowGroup) {
                    convertedView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.custom_row_whole_group, parent, false)

                    var groupText = convertedView!!.findViewById<TextView>(R.id.text)
                    groupText.text = item.name

                }  else {
                    convertedView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.custom_row, parent, false)

                    var textView = convertedView!!.findViewById<TextView>(R.id.text)
                    textView.text = item.name
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return convertedView
        }
    }

    private val mOnItemClickListener = ItemClickListener()

    override fun onClick(v: View) {
        when (v.id) {
            // Vibrates for 80 ms. A portal session opens the pages screen and keeps this activity;
            // otherwise login opens and this activity closes.
            2131361918 -> {

                val vb = this.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                vb.vibrate(80)
                run {

                    HomeFragment.clickInProgress
                    if (SharedPreference.getInstance().getBoolean(Constants.IS_PORTAL_SESSION)){
                        startActivity(Intent(this, AppsPagesTestApp::class.java))
                        Helper.closeKeyboard(this)

                    }else{
                        startActivity(Intent(this,LoginActivityTestApp::class.java))
                        finish()

                    }
                }
            }
            // Hides both search layers and clears the typed query, so the next search starts
            // empty.
            R.id.ivBack -> {
                searchParentlay.visibility = View.GONE
                searchProductsLay.visibility = View.GONE
                searchEditText.setText("")

                Helper.closeKeyboard(this)
            }
            // Hides the search layers and moves focus to the search field before the keyboard is
            // shown.
            R.id.searchProductsLay ->{
                HomeFragment.clickInProgress
                searchParentlay.visibility = View.GONE
                searchProductsLay.visibility = View.GONE
                searchEditText.requestFocus()
                Helper.showKeyboard(this)
            }
            // The cart screen reads its options from the bundle stored under "extra"; iv_back
            // "yes" is passed in it.
            R.id.cartLay -> {

                HomeFragment.clickInProgress
                var intent = Intent(this,CartReplacementActivity::class.java)
                val bundle = Bundle()
                bundle.putString("iv_back", "yes")
                intent.putExtra("extra", bundle)
                startActivity(intent)

                Helper.closeKeyboard(this)
            }

            R.id.hamburger -> {
                val menuIntent = Intent(context, SideMenuActivity::class.java)
                startActivity(menuIntent)
            }
            // Same as the branch above, except this activity closes in both cases.
            R.id.my_app_layout -> {
                val vb = this.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                vb.vibrate(80)

                run {
                    HomeFragment.clickInProgress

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

            // Each bottom-menu item of type product_search or post_search with status 1 opens its
            // own screen while userProfile is visible. Both may open in one tap.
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
                    // The fallback runs only when both flags hold false.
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
    /**
     * Both flags start as null. A null flag does not equal false, and nothing here sets them back,
     * so once set to true they stay true for the life of the activity.
     */
    private var postSearch :Boolean?=null
    private var productSearch :Boolean?=null

    internal lateinit var marker:TextView
    private var mInterstitialAd: InterstitialAd? = null

    /**
     * The callback is attached before show() so that dismissal and failure are both caught.
     */
    private fun showInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.e("TAG", "Ad was dismissed.")
                    // Don't forget to set the ad reference to null so you
                    // don't show the ad a second time.
                    mInterstitialAd = null
                    // A new ad is loaded only after a dismissal. After a failure to show, the
                    // reference is cleared but nothing is reloaded.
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
            // With no ad loaded, nothing is shown but this message.
            Toast.makeText(this, "Ad wasn't loaded.", Toast.LENGTH_SHORT).show()
        }
    }
}
