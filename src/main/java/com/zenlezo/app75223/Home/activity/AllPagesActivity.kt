/*
 * Shows a vertical list of pages taken from cached dashboard data, with an optional banner ad, a
 * themed toolbar and a cart shortcut. onCreate places the ad first. It then reads dashboard items
 * from the Room database on a worker thread and waits for that read. It picks the entry named
 * "new_pages" and hands its products to the list adapter. Colors come from the selected store's
 * base style, while the cart badge and cart visibility are refreshed in onResume so changes made
 * on other screens show on return.
 */
package com.zenlezo.app75223.Home.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.zenlezo.app75223.CustomViews.AppTextViewMedium
import com.zenlezo.app75223.ModelClasses.DashboardModel.DashboardItems
import com.zenlezo.app75223.ModelClasses.StoreModel.AppSettings
import com.zenlezo.app75223.ModelClasses.StoreModel.BaseStyle
import com.zenlezo.app75223.ModelClasses.StoreModel.GeneralSettings
import com.zenlezo.app75223.ModelClasses.StoreModel.StoreData
import com.zenlezo.app75223.ModelClasses.StoreModel.Theme
import com.zenlezo.app75223.ModelClasses.products.Product
import com.zenlezo.app75223.NewScreens.Fragments.CartReplacementActivity
import com.zenlezo.app75223.R
import com.zenlezo.app75223.RoomDatabase.AppDataBase
import com.zenlezo.app75223.Utils.Helper
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.dummyDashboard.SectionListDataAdapter_BottomMenu_list

class AllPagesActivity : AppCompatActivity() { lateinit var recycler: RecyclerView; lateinit var adapter: SectionListDataAdapter_BottomMenu_list; internal lateinit var linearLayoutManager: LinearLayoutManager; internal lateinit var cartlay:FrameLayout
    private var baseStyle: BaseStyle? = null
    override fun onCreate(savedInstanceState: Bundle?) { super.onCreate(savedInstanceState); setContentView(R.layout.activity_all_pages)
        // An ad is added only when page_lists_toggle equals 1, and only the first page_lists_ads
        // entry is read: its ad_position "top" or "bottom" picks the container, and any other
        // value adds nothing. Any exception from absent settings is printed and the screen carries
        // on without an ad.
        try
        { if(SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!=null&& SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.page_lists_toggle!=null&& SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.page_lists_toggle==1) { if(SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.page_lists_ads!!.get(0).ad_position=="top") { val adView = AdView(this); adView.adSize = AdSize.BANNER
            adView.adUnitId = SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.page_lists_ads!!.get(0).ad_unit_id
           findViewById<RelativeLayout>(R.id.adViewTop).addView(adView) ; val adRequest = AdRequest.Builder().build(); adView.loadAd(adRequest) }
            else if(SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.page_lists_ads!!.get(0).ad_position=="bottom") { val adView = AdView(this); adView.adSize = AdSize.BANNER; adView.adUnitId = SharedPreference.getInstance().selectedStore!!.theme!!.app_monetization!!.android!!.page_lists_ads!!.get(0).ad_unit_id; findViewById<RelativeLayout>(R.id.adViewBottom).addView(adView) ; val adRequest = AdRequest.Builder().build(); adView.loadAd(adRequest) }
   }} catch (e:Exception){ e.printStackTrace() }
        // The action bar title is set to null so only the custom toolbar_title text shows.
        recycler=findViewById<RecyclerView>(R.id.allPagesRecycler); var textview = findViewById<AppTextViewMedium>(R.id.toolbar_title); cartlay=findViewById<FrameLayout>(R.id.cartLay); textview.text=resources.getString(R.string.all_pages); setSupportActionBar(findViewById(R.id.toolbar)); supportActionBar!!.title = null; supportActionBar!!.setDisplayHomeAsUpEnabled(true); supportActionBar!!.setDisplayShowHomeEnabled(true); overridePendingTransition(R.anim.enter, R.anim.exit)
        // join() makes onCreate wait until the worker thread has assigned dashboarditemsarraylist,
        // since the next line reads it.
        var dashboarditemsarraylist: ArrayList<DashboardItems>? = null; var list: ArrayList<Product> = ArrayList(); val thread = Thread { dashboarditemsarraylist=AppDataBase.getAppDatabase(application).dashboardItemsDao().getDashboardArrayList() as ArrayList<DashboardItems>? }; thread.start(); try {thread.join()}catch (e:InterruptedException){ e.printStackTrace() };
        // If several items are named "new_pages" the last one wins. If none is, list stays empty
        // and the adapter shows no rows.
        for( item in dashboarditemsarraylist!!) {if(item.name.equals("new_pages")) {list=item.value!!}}; val pagesAdapter = SectionListDataAdapter_BottomMenu_list(this@AllPagesActivity,list)
        // setMarker and setUiColor run here because they need the views and action bar set up
        // above.
        linearLayoutManager = LinearLayoutManager(this@AllPagesActivity, RecyclerView.VERTICAL, false); recycler.layoutManager = linearLayoutManager; recycler.adapter = pagesAdapter; setMarker(); setUiColor()
        // The cart screen receives a Bundle under "extra" holding iv_back = "yes".
        findViewById<ImageView>(R.id.cart).setOnClickListener { val intent = Intent(this@AllPagesActivity, CartReplacementActivity::class.java); val bundle = Bundle(); bundle.putString("iv_back", "yes"); intent.putExtra("extra", bundle); startActivity(intent) }
    }
    /**
     * The toolbar up arrow goes through onBackPressed so it gets the same exit animation as the
     * system back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean { if (item.itemId == android.R.id.home) { onBackPressed(); return true; }; return super.onOptionsItemSelected(item) }
    /**
     * Badge text is the cart size, e.g. 3 products shows "3". A size of 0 hides it, and a null
     * list leaves the badge as it was.
     */
    private fun setMarker() { if (SharedPreference.getInstance().cartProductsArrayList != null) { val markercount=SharedPreference.getInstance().cartProductsArrayList.size; if(markercount>0) { findViewById<TextView>(R.id.marker).visibility=View.VISIBLE; findViewById<TextView>(R.id.marker).text=""+markercount }else{findViewById<TextView>(R.id.marker).visibility=View.GONE} } }
    /**
     * Missing store, theme or settings fall back to default objects. The cart shows only when
     * disable_login_signup_module is exactly 0; null or any other value makes it INVISIBLE,
     * keeping its space.
     */
    override fun onResume() { super.onResume(); setMarker(); val disable_login_signup_module = ((((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).app_settings ?: AppSettings()).general_settings ?: GeneralSettings()).disable_login_signup_module; if(disable_login_signup_module!=null&&disable_login_signup_module==0) { cartlay.visibility=View.VISIBLE } else { cartlay.visibility=View.INVISIBLE }
        // Runs after the check above, so a web view flag of 1 overrides it and removes the cart
        // entirely (GONE).
        if(SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.product_settings!!.enable_web_view_interface_bool!=null&& SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.product_settings!!.enable_web_view_interface_bool==1){cartlay.visibility=View.GONE } }
    /**
     * Every color string passes through Helper.colorcodeverify before Color.parseColor. Nothing is
     * tinted when the store has no base_style.
     */
    private fun setUiColor() { baseStyle = ((SharedPreference.getInstance().getSelectedStore() ?: StoreData()).theme ?: Theme()).base_style; if (baseStyle != null) {
            var icon = ContextCompat.getDrawable(applicationContext, R.mipmap.back); icon!!.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color))); supportActionBar!!.setHomeAsUpIndicator(icon)
            findViewById<ImageView>(R.id.search).drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)));findViewById<ImageView>(R.id.cart).drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color))); findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))); findViewById<AppTextViewMedium>(R.id.toolbar_title)!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added and translucency cleared so
            // statusBarColor takes effect on API 21 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { window.apply { addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)) } } } }
    /**
     * The slide transition is applied after finish() so it plays as this screen closes.
     */
    override fun onBackPressed() { super.onBackPressed(); Helper.closeKeyboard(this); finish(); overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right) }
}
