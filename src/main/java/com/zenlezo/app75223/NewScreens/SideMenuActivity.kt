/*
 * Builds a full-screen navigation menu whose header, colours and entries come from the store saved
 * in SharedPreference. onCreate reads the store's base style and subscription add-ons, binds the
 * views, tints them and fills a MultiLevelListView from CustomDataProvider. onResume then applies
 * the saved language and decides whether the header row opens the account screen or the settings
 * screen. The inner ListAdapter styles each row by nesting level and item name, and the shared
 * click listener routes a tapped item by its cat number, or by the type and object of its
 * data_subCat, to a dialer, a mail app, the share sheet or another activity. Most routes call
 * finish() so the menu closes once the next screen starts.
 */
package com.zenlezo.app75223.NewScreens

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.text.Html
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.zenlezo.app75223.Home.activity.BlogActivity
import com.zenlezo.app75223.Home.activity.NewProductDetailsActivity
import com.zenlezo.app75223.Home.activity.ProductsActivity
import com.zenlezo.app75223.Home.activity.WebViewActivity
import com.zenlezo.app75223.Login.TestAppModule.Acitvities.AppsPagesTestApp
import com.zenlezo.app75223.Login.TestAppModule.Acitvities.LoginActivityTestApp
import com.zenlezo.app75223.Login.activity.LoginActivity
import com.zenlezo.app75223.ModelClasses.StoreModel.AppSettings
import com.zenlezo.app75223.ModelClasses.StoreModel.BaseStyle
import com.zenlezo.app75223.ModelClasses.StoreModel.CMSSettings
import com.zenlezo.app75223.ModelClasses.StoreModel.StoreData
import com.zenlezo.app75223.ModelClasses.StoreModel.SubscriptionAddOns
import com.zenlezo.app75223.ModelClasses.StoreModel.Theme
import com.zenlezo.app75223.ModelClasses.Title
import com.zenlezo.app75223.NewScreens.Fragments.MyAccountReplacementActivity
import com.zenlezo.app75223.NewScreens.Fragments.SettingsReplacementActivity
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Const
import com.zenlezo.app75223.Utils.Helper
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.Utils.wacApp
import com.zenlezo.app75223.constants.Constants
import com.zenlezo.app75223.drawer.data.BaseItem
import com.zenlezo.app75223.drawer.data.CustomDataProvider
import com.zenlezo.app75223.drawer.views.LevelBeamView
import com.zenlezo.app75223.structure.ItemInfo
import com.zenlezo.app75223.structure.MultiLevelListAdapter
import com.zenlezo.app75223.structure.MultiLevelListView
import com.zenlezo.app75223.structure.NestType
import com.zenlezo.app75223.structure.OnItemClickListener

import java.util.Locale

/**
 * The activity implements View.OnClickListener only for the My Apps row. The close button and the
 * header row use lambdas, and menu entries go through mOnItemClickListener.
 */
@Suppress("NAME_SHADOWING", "DEPRECATION")
class SideMenuActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Assigned only in onCreate, and only when a store is selected. Because it is lateinit,
     * reading it in any other case throws UninitializedPropertyAccessException.
     */
    lateinit internal var spMain: SharedPreference
    /**
     * Starts as an empty SubscriptionAddOns, so setUiColors can read white_label_feature even when
     * no store is saved or the theme has no add-ons.
     */
    var subscription_add_ons : SubscriptionAddOns =  SubscriptionAddOns()

    //region declare
    private lateinit var multiLevelListView: MultiLevelListView
    var iv_right: ImageView? = null
    var iv_cross: ImageView? = null
    var profileText: TextView? = null
    var myAppsText: TextView? = null
    var nav_view: RelativeLayout? = null
    var versionofapp: TextView? = null
    var versionlayout: RelativeLayout? = null
    var underLinelayversion: TextView? = null
    var ll_profile: RelativeLayout? = null
    var ll_line: LinearLayout? = null
    internal var ll_cross_lin: RelativeLayout? = null
    /**
     * Null when no store is selected, and setUiColors then skips all tinting. getViewForObject
     * replaces a null with a default BaseStyle and keeps it in this field, so list rows are always
     * coloured from some BaseStyle.
     */
    private var baseStyle: BaseStyle? = null
    /**
     * Holds the saved language code. onResume splits it at the dash, so "ar-SA" gives first = "ar"
     * and second = "SA".
     */
    var lan: String? = null
    var first: String? = null
    var second: String? = null
    internal var powered_text: TextView? = null
    internal var poweredImage: ImageView? = null
    internal var poweredRel: RelativeLayout? = null
    internal var my_app_layout : LinearLayout? = null
    /**
     * Read by getViewForObject, which strips its HTML and compares the result with level-0 item
     * names.
     */
    var firstPageTitle: String = ""
    var demoheader: RelativeLayout? = null
    var orignalheader : LinearLayout? = null
    //endregion
    private lateinit var context: Context
    /**
     * Set by onGroupItemClicked to the last group item tapped. getViewForObject compares it with
     * each expandable row's object to choose that row's background.
     */
    internal var clickedObject: Any? = null

    /**
     * The store values are read before initViews and setUiColors, because setUiColors depends on
     * baseStyle and subscription_add_ons. confMenu runs last, after every view it touches has been
     * bound.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_side_menu)
        // If a NullPointerException escapes the chain, the trace is printed and the fields keep
        // their prior values: baseStyle stays null and subscription_add_ons stays empty.
        if (SharedPreference.getInstance().selectedStore != null) {
            try {
                spMain = SharedPreference.getInstance()
                // Each missing level of the chain falls back to a new empty object, so a store
                // without a theme yields an empty SubscriptionAddOns rather than null.
                subscription_add_ons = ((spMain.getSelectedStore() ?: StoreData()).theme ?: Theme()).subscription_add_ons ?: SubscriptionAddOns()
                baseStyle = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).base_style ?: BaseStyle()
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
        } else{
            // With no store, baseStyle stays null, so setUiColors leaves the layout's own colours
            // in place.
            baseStyle = null
        }
        initViews()
        setUiColors()
        confMenu()

    }

    /**
     * Called from onCreate and again from applyLanguage after the locale changes. Each call looks
     * the views up again, resets iv_right and ll_line to GONE, reloads the resource-based label
     * and reattaches the click listeners.
     */
    private fun initViews() {
        context = this
        demoheader = findViewById(R.id.demoheader)
        orignalheader = findViewById(R.id.orignalheader)
        my_app_layout = findViewById(R.id.my_app_layout)
        poweredRel = findViewById(R.id.poweredLin)
        powered_text = findViewById(R.id.powered_text)
        versionlayout = findViewById(R.id.versionlayout)
        poweredImage = findViewById(R.id.poweredImage)
        versionofapp = findViewById(R.id.versionofapp)
        iv_right = findViewById(R.id.iv_right)
        iv_right!!.visibility = View.GONE
        iv_cross = findViewById(R.id.iv_cross)
        underLinelayversion = findViewById(R.id.underLinelayversion)
        profileText = findViewById(R.id.tet)
        // The typeface is created from the app's assets on every call. createFromAsset throws a
        // RuntimeException if the font file is not packaged there.
        profileText!!.typeface = Typeface.createFromAsset(assets, "fonts/Poppins-Light.ttf")
        myAppsText = findViewById(R.id.tettt)
        // The label is set from resources here, so the second call made by applyLanguage reloads
        // it in the new locale.
        myAppsText!!.setText(R.string.my_apps_side_menu)
        ll_profile = findViewById(R.id.ll_profile)
        nav_view = findViewById(R.id.nav_view)
        ll_line = findViewById(R.id.ll_line)
        ll_line!!.visibility = View.GONE
        ll_cross_lin = findViewById(R.id.ll_cross_lin)
        my_app_layout!!.setOnClickListener(this)
        // Both branches show demoheader. wacApp.IS_DEMO only decides whether the My Apps row is
        // hidden, which happens when IS_DEMO is false.
        if (!wacApp.IS_DEMO) {
            my_app_layout!!.visibility = View.GONE
            demoheader!!.visibility = View.VISIBLE
        } else {
            demoheader!!.visibility = View.VISIBLE
        }
        // The cross only closes the menu and starts no other screen.
        ll_cross_lin!!.setOnClickListener { finish() }
    }

    /**
     * Runs each time the activity resumes, so the language and the login state are re-read on
     * every return to the menu. The header row's text, visibility and click target are decided
     * here, after initViews has rebound the views.
     */
    override fun onResume() {
        super.onResume()
        try {
            lan = SharedPreference.getInstance().getString(Constants.languageCode)
            // "fr" has no dash, so split[1] throws IndexOutOfBoundsException. The catch then sets
            // first to the whole code, "fr". This path expects a language code to be saved,
            // because first!! is used right after.
            val split = lan!!.split("-")
            first = split[0]
            second = split[1]
        } catch (e: Exception) {
            first = lan
        }
        // first sets the locale here and is read again by getViewForObject, which gives rows
        // right-to-left text for "ar" and "fa".
        applyLanguage(this@SideMenuActivity, first!!)
        // A value of 0 means the login and signup module is on, and the header row leads to the
        // account screen. Any other value, or no store, turns the row into a settings entry.
        if (SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.general_settings?.disable_login_signup_module == 0) {
            // The outer test passes only when a store exists, so the store read with !! here is
            // non-null, but service_type must also be non-null. For service types 4 and 5, the
            // header row is changed only when store_authorization is 2. Otherwise it keeps its
            // layout text and gets no click listener here.
            if (SharedPreference.getInstance().getSelectedStore()!!.service_type!! == 4 || SharedPreference.getInstance().getSelectedStore()!!.service_type!! == 5) {
                if (SharedPreference.getInstance().getSelectedStore()!!.store_authorization != null && SharedPreference.getInstance().getSelectedStore()!!.store_authorization == 2) {
                    try {
                        // A user who is not a guest and has a non-empty first name sees the hi
                        // string followed by first and last name. For example, name "J" and lname
                        // "K" give "<hi> J K". Guests and users with an empty name see the
                        // myAccount label. Any exception is printed and the text is left as it
                        // was.
                        var name = SharedPreference.getInstance().getString(Constants.name)
                        val lname = SharedPreference.getInstance().getString(Constants.lname)
                        if (!SharedPreference.getInstance().getBoolean(Constants.IS_GUEST))
                        {
                            if (name.length == 0)
                                profileText!!.text =
                                    getString(R.string.myAccount)
                            else
                                profileText!!.text = getString(R.string.hi) + " " + name + " " + lname

                        } else {
                            profileText!!.text = getString(R.string.myAccount)

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    try {
                        // An active bottom-menu item (status 1) whose type contains "profile"
                        // hides the header row and its line. A null bottom_menu_items list throws
                        // at !!, and the empty catch then leaves the row visible.
                        for (data in SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.app_bottom_menu?.bottom_menu_items!!) {
                            if (data.status == 1 && data.item_type!!.contains("profile")) {
                                ll_profile!!.visibility = View.GONE
                                ll_line!!.visibility = View.GONE
                            }
                        }
                    } catch (e: Exception) {
                    }

                    // The account screen gets "iv_back" = "yes" inside a Bundle stored under the
                    // "extra" key, and the menu finishes right after starting it.
                    ll_profile!!.setOnClickListener {
                        val intent = Intent(this@SideMenuActivity,
                            MyAccountReplacementActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("iv_back", "yes")
                        intent.putExtra("extra", bundle)
                        startActivity(intent)
                        finish()
                    }
                }
            } else {
                // All other service types get the same greeting, hiding rule and click target,
                // without the store_authorization check.
                try {
                    var name = SharedPreference.getInstance().getString(Constants.name)
                    val lname = SharedPreference.getInstance().getString(Constants.lname)
                    if (!SharedPreference.getInstance().getBoolean(Constants.IS_GUEST))
                    {
                        if (name.length == 0)
                            profileText!!.text = getString(R.string.myAccount)
                        else
                            profileText!!.text = getString(R.string.hi) + " " + name + " " + lname

                    } else {
                        profileText!!.text = getString(R.string.myAccount)

                    }


                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    for (data in SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.app_bottom_menu?.bottom_menu_items!!) {
                        if (data.status == 1 && data.item_type!!.contains("profile")) {
                            ll_profile!!.visibility = View.GONE
                            ll_line!!.visibility = View.GONE
                        }
                    }
                } catch (e: Exception) {
                }

                ll_profile!!.setOnClickListener {
                    val intent = Intent(this@SideMenuActivity,
                        MyAccountReplacementActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("iv_back", "yes")
                    intent.putExtra("extra", bundle)
                    startActivity(intent)
                    finish()
                }
            }
        } else {
            // Reached when the login module flag is not 0 or no store exists. An active bottom
            // item whose type contains "settings" hides the row. With no store the chain is null,
            // !! throws, and the empty catch leaves the row visible.
            try {
                for (data in SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.app_bottom_menu?.bottom_menu_items!!) {
                    if (data.status == 1 && data.item_type!!.contains("settings")) {
                        ll_profile!!.visibility = View.GONE
                        ll_line!!.visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
            }
            // The header row becomes a settings entry. Its label is replaced whatever the hiding
            // loop above decided.
            profileText!!.text = getString(R.string.settings)
           ll_profile!!.setOnClickListener {
                val intent = Intent(this@SideMenuActivity,
                    SettingsReplacementActivity::class.java)
                val bundle = Bundle()
                bundle.putString("iv_back", "yes")
                intent.putExtra("extra", bundle)
                startActivity(intent)
                finish()
            }
        }
    }

    /**
     * Sets the JVM default locale and updates this activity's Resources configuration, so later
     * getString calls return text in the chosen language. It then reruns initViews so
     * resource-based labels are reloaded. The act parameter is not read.
     */
    private fun applyLanguage(act: Activity, lang: String) {
        val locale = Locale(lang)
        val res: Resources = resources
        val dm: DisplayMetrics = res.getDisplayMetrics()
        Locale.setDefault(locale)
        val conf: Configuration = res.getConfiguration()
        conf.setLocale(locale)
        res.updateConfiguration(conf, dm)
        initViews()
    }

    /**
     * The "powered by" strip shows only when the white-label status is exactly 0. Any other value,
     * including null when the add-ons lack the feature, hides the strip and adds an align-bottom
     * rule to the version row's layout params.
     */
    private fun setUiColors() {

        // Shows the version as "v" followed by Constants.APP_CODE_VERSION.
        versionofapp!!.text = "v" + Constants.APP_CODE_VERSION
        val whitelabel = subscription_add_ons.white_label_feature?.status
        if (whitelabel== 0) {
            poweredRel?.visibility = View.VISIBLE
            powered_text!!.setText(R.string.powered_by)
        } else {
            poweredRel?.visibility = View.GONE
            // The version row's existing RelativeLayout params are changed in place to align it to
            // the parent's bottom edge, since the powered strip is hidden in this branch.
            val params = findViewById<RelativeLayout>(R.id.versionlayout).layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }

            // Each colour passes through Helper.colorcodeverify before Color.parseColor, which
            // throws IllegalArgumentException on a string it cannot parse. One failure jumps to
            // the catch, so every view after it keeps its layout colour. Primary colours fill
            // backgrounds and the status bar; secondary colours go to text, the underline and icon
            // tints.
            if (baseStyle != null) {
                try {
                    // Window.statusBarColor exists only from API 21, hence the version check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
                    }

                    myAppsText!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

                    nav_view!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))

                    versionofapp!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

                    underLinelayversion!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    profileText!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

                    // homeLay and ll_cross are looked up here only for their backgrounds and are
                    // not kept in fields.
                    var homeLay = findViewById<RelativeLayout>(R.id.homeLay)
                    homeLay.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    var crossLay = findViewById<LinearLayout>(R.id.ll_cross)
                    crossLay.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))

                    // iv_right is tinted even though initViews hid it.
                    iv_right!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    iv_cross!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
    }

    /**
     * The adapter is attached and the click listener registered before setDataItems hands over the
     * top-level items from CustomDataProvider. Child items are supplied afterwards through
     * ListAdapter.getSubObjects.
     */
    private fun confMenu() {
        multiLevelListView = findViewById(R.id.multiLevelMenu)

        /*
         * Only one sublist may be expanded at a time.
         */
        multiLevelListView.isAlwaysExpanded = false

        multiLevelListView.setNestType(NestType.MULTIPLE)

        // An inner class, so its rows read this activity's baseStyle, first, firstPageTitle and
        // clickedObject directly.
        val adapter = ListAdapter()

        multiLevelListView.setAdapter(adapter)

        multiLevelListView.setOnItemClickListener(mOnItemClickListener)

        /*
         * The initial data set
         */
        val initialItems = CustomDataProvider.getInitialItems(this)
        adapter.setDataItems(initialItems)
    }

    /**
     * Only the My Apps row is handled, and a null view throws at v!!. It vibrates for 80 ms, which
     * needs the VIBRATE permission. With a portal session flag it opens AppsPagesTestApp and
     * closes the keyboard; otherwise it opens LoginActivityTestApp. Both paths finish the menu.
     */
    override fun onClick(v: View?) {
        if (v!!.id == R.id.my_app_layout) {
            val vibe = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibe.vibrate(80)
            if (SharedPreference.getInstance().getBoolean(Constants.IS_PORTAL_SESSION)) {
                startActivity(Intent(this, AppsPagesTestApp::class.java))
                Helper.closeKeyboard(this)
                finish()

            } else {
                val intent = Intent(this, LoginActivityTestApp::class.java)
                startActivity(intent);
                finish()

            }
        }

    }

    /**
     * Every object the list view passes in is cast to BaseItem, so any other type throws
     * ClassCastException.
     */
    private inner class ListAdapter : MultiLevelListAdapter() {

        override fun getSubObjects(obj: Any): List<Any> {
            // The !! means CustomDataProvider.getSubItems must return a list, possibly empty, for
            // every item the list view asks about. A null result throws NullPointerException.
            return CustomDataProvider.getSubItems(obj as BaseItem)!!
        }

        override fun isExpandable(obj: Any): Boolean {
            return CustomDataProvider.isExpandable(obj as BaseItem)
        }

        /**
         * A recycled convertView may still carry another item's visibility, icon and colours. That
         * is why every level branch below sets mainLay, underlineLay and upperPartitionLineLay
         * again, and why the arrow and side line are set on every call.
         */
        override fun getViewForObject(obj: Any, convertView: View?, itemInfo: ItemInfo): View {
            val view: View
            val holder: ViewHolder

            if (convertView == null) {
                // There is no view to reuse, so inflate a new one
                holder = ViewHolder()
                view = LayoutInflater.from(this@SideMenuActivity)
                    .inflate(R.layout.data_item, null, false)
                holder.nameView = view.findViewById(R.id.dataItemName)
                // Text direction is set only when a row is inflated, so a recycled row keeps the
                // direction chosen at creation. first must already be set by onResume, or first!!
                // throws.
                if (first!! == "ar" || first!! == "fa")
                    holder.nameView.textDirection = View.TEXT_DIRECTION_RTL
                else
                    holder.nameView.textDirection = View.TEXT_DIRECTION_INHERIT
                holder.arrowView = view.findViewById(R.id.dataItemArrow)
                holder.imageView = view.findViewById(R.id.dataItemImage)
                holder.mainLay = view.findViewById(R.id.mainLay)
                holder.underlineLay = view.findViewById(R.id.underLinelay)
                holder.upperPartitionLineLay =
                    view.findViewById(R.id.upperPartitionLineLay)
                holder.ll_sideline = view.findViewById(R.id.ll_sideline)
                // Both separator lines start hidden and the row body visible; the level branches
                // below adjust these for each item.
                holder.underlineLay.visibility = View.GONE
                holder.upperPartitionLineLay.visibility = View.GONE
                holder.mainLay.visibility = View.VISIBLE

                // The holder is stored in the view's tag, so a recycled view skips the
                // findViewById calls.
                view.tag = holder
            } else {
                view = convertView
                holder = view.tag as ViewHolder
            }

            // The name of the menu item
            val item = obj as BaseItem
            holder.nameView.text = item.name
            holder.nameView.setTextColor(ContextCompat.getColor(this@SideMenuActivity.applicationContext, R.color.innerPrimaryTxtColor))

            // The default BaseStyle replaces null in the activity field itself, so every later row
            // and setUiColors-independent colour read uses the same default object.
            if(baseStyle== null){
                baseStyle = BaseStyle()
            }

            view.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
            holder.underlineLay.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            holder.upperPartitionLineLay.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

            // firstPageTitle is turned from HTML into plain text so it can be compared with item names
            // in the level 0 branch.
            val html: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 the mode flag is required; older versions use the single-argument
                // call. For example, a title "About &amp; Us" becomes "About & Us" before the
                // comparison.
                Html.fromHtml(this@SideMenuActivity.firstPageTitle, Html.FROM_HTML_MODE_LEGACY).toString()
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(this@SideMenuActivity.firstPageTitle).toString()
            }

            //region VALUES
            when {
                // Level-0 items are told apart by comparing their display text, in this order: the
                // call, userEmail and share strings, the page title, Blogs, Login, then a general
                // fallback. Because the match uses localized strings, renaming a string resource
                // or changing the language changes which branch catches an item. A name equal to
                // two of these matches the first one.
                itemInfo.level == 0 -> {
                    view.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    if (itemInfo.level == 0 && item.name == this@SideMenuActivity.context.resources.getString(R.string.call)) {
                        holder.nameView.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                        holder.underlineLay.visibility = View.GONE
                        holder.imageView.visibility = View.VISIBLE
                        holder.upperPartitionLineLay.visibility = View.GONE

                        try {
                            // The call row is hidden only when the phone number is exactly "". A
                            // null number, or no store, makes the comparison false, so the row
                            // stays visible.
                            if (SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.app_business_details?.business_contact_phone == "") {
                                holder.mainLay.visibility = View.GONE
                            } else
                                holder.mainLay.visibility = View.VISIBLE

                        } catch (e: Exception) {
                            holder.mainLay.visibility = View.VISIBLE
                        }
                        // The headphones drawable is tinted with the secondary colour and set as
                        // the icon's background, not as its image.
                        var mDrawable = this@SideMenuActivity.resources.getDrawable(R.drawable.nav_headphones)
                        mDrawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                        holder.imageView.background = mDrawable

                    } else if (itemInfo.level == 0 && item.name == this@SideMenuActivity.context.resources.getString(
                            R.string.userEmail)) {
                        holder.nameView.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                        holder.underlineLay.visibility = View.GONE
                        holder.imageView.visibility = View.VISIBLE
                        holder.upperPartitionLineLay.visibility = View.GONE

                        // String?.equals is false for null, so a missing email or store leaves the
                        // mail row visible. Only an exactly empty email hides it.
                        if (SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.app_business_details?.business_contact_email.equals("")) {
                            holder.mainLay.visibility = View.GONE
                        } else
                            holder.mainLay.visibility = View.VISIBLE

                        var mDrawable = this@SideMenuActivity.resources.getDrawable(R.drawable.nav_mail)
                        mDrawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                        holder.imageView.background = mDrawable

                    } else if (itemInfo.level == 0 && item.name == html) {
                        holder.nameView.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                        holder.mainLay.visibility = View.VISIBLE
                        holder.underlineLay.visibility = View.GONE
                        holder.upperPartitionLineLay.visibility = View.GONE
                    } else if (itemInfo.level == 0 && item.name == this@SideMenuActivity.context.resources.getString(
                            R.string.share
                        )
                    ) {
                        holder.nameView.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                        holder.underlineLay.visibility = View.GONE
                        holder.imageView.visibility = View.VISIBLE
                        holder.upperPartitionLineLay.visibility = View.GONE

                        // The share row is hidden only when app_share_allowed_bool is exactly 0.
                        // Null, or a missing store, keeps it visible.
                        if (SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.general_settings?.app_share_allowed_bool != null &&
                            SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.general_settings?.app_share_allowed_bool == 0
                        )
                            holder.mainLay.visibility = View.GONE
                        else
                            holder.mainLay.visibility = View.VISIBLE

                        var mDrawable = this@SideMenuActivity.resources.getDrawable(R.drawable.nav_heart)
                        mDrawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                        holder.imageView.background = mDrawable

                    } else if (itemInfo.level == 0 && item.name == this@SideMenuActivity.context.resources.getString(R.string.Blogs)) {
                        holder.mainLay.visibility = View.VISIBLE
                        holder.underlineLay.visibility = View.GONE
                        holder.upperPartitionLineLay.visibility = View.GONE
                        holder.imageView.background = null
                        holder.imageView.visibility = View.GONE
                    }  else if (itemInfo.level == 0 && item.name == this@SideMenuActivity.context.resources.getString(R.string.Login)) {
                        if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST,false)) {
                            holder.nameView.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                            holder.mainLay.visibility = View.GONE
                            holder.underlineLay.visibility = View.GONE
                            holder.upperPartitionLineLay.visibility = View.GONE

                        }
                        else{
                            holder.nameView.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                            holder.mainLay.visibility = View.GONE
                            holder.underlineLay.visibility = View.GONE
                            holder.imageView.background = null
                            holder.imageView.visibility = View.GONE
                            holder.upperPartitionLineLay.visibility = View.GONE
                        }

                    }   else if (itemInfo.level == 0) {
                        holder.nameView.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                        holder.imageView.background = null
                        holder.imageView.visibility = View.GONE
                        holder.mainLay.visibility = View.VISIBLE
                        holder.underlineLay.visibility = View.GONE
                        holder.upperPartitionLineLay.visibility = View.GONE

                    }
                }
                // Levels 1 to 3 show the row with the remove icon set but INVISIBLE. Unlike GONE,
                // INVISIBLE keeps the icon's space in the layout.
                itemInfo.level == 1 -> {

                    holder.mainLay.visibility = View.VISIBLE
                    holder.underlineLay.visibility = View.GONE
                    view.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    holder.upperPartitionLineLay.visibility = View.GONE
                    var mDrawable = this@SideMenuActivity.resources.getDrawable(R.drawable.ic_remove_white_24dp)
                    holder.imageView.setBackground(mDrawable)
                    holder.imageView.setVisibility(View.INVISIBLE)
                }

                itemInfo.level == 2 -> {
                    holder.mainLay.visibility = View.VISIBLE
                    holder.underlineLay.visibility = View.GONE
                    view.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    var mDrawable = this@SideMenuActivity.resources.getDrawable(R.drawable.ic_remove_white_24dp)
                    holder.imageView.setBackground(mDrawable)
                    holder.imageView.setVisibility(View.INVISIBLE)
                    holder.upperPartitionLineLay.visibility = View.GONE
                }
                itemInfo.level == 3 -> {
                    holder.mainLay.visibility = View.VISIBLE
                    holder.underlineLay.visibility = View.GONE
                    view.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    holder.upperPartitionLineLay.visibility = View.GONE
                    var mDrawable = this@SideMenuActivity.resources.getDrawable(R.drawable.ic_remove_white_24dp)
                    // Level 3 also tints the invisible icon white. Levels 1 and 2 leave it
                    // untinted.
                    mDrawable.setTint(ContextCompat.getColor(this@SideMenuActivity, R.color.white))
                    holder.imageView.setBackground(mDrawable)
                    holder.imageView.setVisibility(View.INVISIBLE)
                }
                // At levels 4 and 5, only rows without children are restyled. Expandable rows at
                // these levels keep the state their recycled view had, and rows deeper than 5 get
                // no level-specific styling.
                itemInfo.level == 4 -> {
                    if (!itemInfo.isExpandable) {
                        holder.mainLay.visibility = View.VISIBLE
                        holder.underlineLay.visibility = View.GONE
                        holder.upperPartitionLineLay.visibility = View.GONE
                        var mDrawable = this@SideMenuActivity.resources.getDrawable(R.drawable.ic_remove_white_24dp)
                        mDrawable.setTint(ContextCompat.getColor(this@SideMenuActivity, R.color.white))
                        holder.imageView.setBackground(mDrawable)
                        holder.imageView.setVisibility(View.INVISIBLE)
                    }
                }
                itemInfo.level == 5 -> {
                    if (!itemInfo.isExpandable) {
                        holder.mainLay.visibility = View.VISIBLE
                        holder.underlineLay.visibility = View.GONE
                        holder.upperPartitionLineLay.visibility = View.GONE
                        var mDrawable = this@SideMenuActivity.resources.getDrawable(R.drawable.ic_remove_white_24dp)
                        mDrawable.setTint(ContextCompat.getColor(this@SideMenuActivity, R.color.white))
                        holder.imageView.setBackground(mDrawable)
                        holder.imageView.setVisibility(View.INVISIBLE)
                    }
                }
            }
            //endregion

            if (item.cat > 14) {
                holder.imageView.visibility = View.GONE
            } else if (item.cat == 0) {
                holder.imageView.visibility = View.VISIBLE
            }
            // Expandable rows show an arrow: up when expanded, down otherwise, tinted with the
            // secondary colour. Leaf rows hide it. In both cases the name text ends up in the
            // secondary colour, overriding the innerPrimaryTxtColor set earlier.
            if (itemInfo.isExpandable) {
                if (clickedObject != null && clickedObject == obj) {
                    view.setBackgroundColor(
                        Color.parseColor(
                            Helper.colorcodeverify(
                                baseStyle?.header_primary_color
                            )
                        )
                    )
                }
                holder.nameView.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

                holder.arrowView.visibility = View.VISIBLE
                holder.arrowView.setImageResource(if (itemInfo.isExpanded) R.drawable.upppp else R.drawable.ic_keyboard_arrow_down_black_24dp)
                holder.arrowView.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            } else {
                holder.nameView.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                holder.arrowView.visibility = View.GONE
            }
            // The side line marks only expanded rows. Every other row hides it, so a recycled row
            // never keeps a stale line.
            if (itemInfo.isExpanded) {
                holder.ll_sideline.visibility = View.VISIBLE
                holder.ll_sideline.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            } else {
                holder.ll_sideline.visibility = View.GONE
            }
            return view
        }

        /**
         * Holds a row's child views. The lateinit fields are filled in getViewForObject's
         * inflation branch before the holder goes into the view tag.
         */
        private inner class ViewHolder {
            lateinit var nameView: TextView
            var infoView: TextView? = null
            lateinit var imageView: ImageView
            lateinit var arrowView: ImageView
            lateinit var ll_sideline: LinearLayout
            var levelBeamView: LevelBeamView? = null
            lateinit var underlineLay: LinearLayout
            lateinit var upperPartitionLineLay: LinearLayout
            lateinit var mainLay: RelativeLayout
        }
    }

    /**
     * The action listener implementation
     */
    private val mOnItemClickListener = object : OnItemClickListener {

        // A tap on a leaf goes straight to routing.
        override fun onItemClicked(
            parent: MultiLevelListView,
            view: View,
            item: Any,
            itemInfo: ItemInfo
        ) {
            showItemDescription(item, itemInfo)
        }

        // A group tap records the item in clickedObject before routing. getViewForObject uses it
        // for that row's background the next time the row is drawn.
        override fun onGroupItemClicked(
            parent: MultiLevelListView,
            view: View,
            item: Any,
            itemInfo: ItemInfo
        ) {
            clickedObject = item
            showItemDescription(item, itemInfo)
        }

        // CMS web view setting of the selected store, 0 when it is missing
        private fun cmsWebViewInterface(): Any =
            ((((SharedPreference.getInstance().getSelectedStore() ?: StoreData()).theme ?: Theme()).app_settings
                ?: AppSettings()).cms_settings ?: CMSSettings()).enable_web_view_interface_bool ?: 0

        // Routes a tapped item. item_data_cat joins the name, cat and getSubCat(), while the when
        // branches compare it with a name plus a cat number only. So they match only when
        // getSubCat() adds no characters; for example, the share string with cat 11 must give the
        // share string followed by "11". "About Us" and "Settings" are compared with fixed English
        // text rather than string resources.
        private fun showItemDescription(obj: Any, itemInfo: ItemInfo) {
            val emptyLink = ""
            val intent = Intent(this@SideMenuActivity, ProductsActivity::class.java)
            val bundle = Bundle()
            val item = obj as BaseItem
            val cat = obj.cat
            val item_data_cat = "" + item.name + item.cat + item.getSubCat()

            //region CATEGORY ITEMS  if click
            if (cat > 14) {
                for (data in SharedPreference.getInstance().getPagesdataArrayList()) {
                    val s = Html.fromHtml(
                        (data.title ?: Title("")).rendered ?: "", Html.FROM_HTML_MODE_LEGACY
                    ).toString()
                    if (item.name!! == s) {
                        // The CMS setting is compared with the strings "1" and "0". When the outer
                        // tests pass, "0" opens WebViewActivity with link, slug, body, date and
                        // page_id; any other value opens CustomWebviewActivity with link and
                        // page_id. When they fail, the block below opens CustomWebviewActivity
                        // with only the link.
                        if (cmsWebViewInterface() != "1") {
                            if (!cmsWebViewInterface().equals(null)) {
                                if (cmsWebViewInterface() == "0") {
                                    try {
                                        val intent =
                                            Intent(applicationContext, WebViewActivity::class.java)
                                        val bundle = Bundle()
                                        bundle.putString("link", data.link)
                                        bundle.putString(
                                            "slug",
                                            (data.title ?: Title()).rendered ?: "")
                                        bundle.putString(
                                            "body",
                                            data.content!!.rendered
                                        )
                                        bundle.putString("date", data.date)
                                        bundle.putString("page_id", data.id.toString())
                                        intent.putExtra("extra", bundle)
                                        startActivity(intent)
                                        finish()
                                    } catch (e: Exception) {

                                    }

                                } else {
                                    try {
                                        val intent =
                                            Intent(
                                                this@SideMenuActivity,
                                                CustomWebviewActivity::class.java
                                            )
                                        val bundle = Bundle()
                                        bundle.putString("link", data.link)
                                        bundle.putString("page_id", data.id.toString())
                                        intent.putExtra("extra", bundle)
                                        // The third argument to ContextCompat.startActivity is the
                                        // options bundle. The page data reaches the target through
                                        // the "extra" extra set just above.
                                        ContextCompat.startActivity(
                                            this@SideMenuActivity,
                                            intent,
                                            bundle
                                        )
                                        finish()

                                    } catch (e: Exception) {
                                        e.printStackTrace();
                                    }
                                }
                                // continue skips the fallback launch below for this page, so it is
                                // not opened a second time.
                                continue
                            }
                        }
                        try {
                            val intent =
                                Intent(this@SideMenuActivity, CustomWebviewActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString("link", data.link)
                            intent.putExtra("extra", bundle)
                            ContextCompat.startActivity(
                                this@SideMenuActivity,
                                intent,
                                bundle
                            )
                            finish()

                        } catch (e: Exception) {
                            e.printStackTrace();
                        }
                    }
                }
                //endregion
            } else {
                when {
                    // ACTION_DIAL opens the dialer with the number filled in and places no call,
                    // so no call permission is needed. If no app handles the intent, the exception
                    // is thrown before finish(), and the menu stays open.
                    item_data_cat == context.resources.getString(R.string.call) + "8" -> try {
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data =
                            Uri.parse("tel:" + SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.app_business_details?.business_contact_phone)
                        startActivity(intent)
                        finish()
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                    // mailto with ACTION_VIEW hands the address to a mail app. As with the call
                    // item, a missing handler skips finish().
                    item_data_cat == context.resources.getString(R.string.userEmail) + "9" -> try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data =
                            Uri.parse("mailto:" + SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.app_business_details?.business_contact_email)
                        startActivity(intent)
                        finish()
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                    // Opens WebViewActivity with an "aboutUs" key in the extra bundle, then closes
                    // the menu.
                    item_data_cat == "About Us" + "10" -> {
                        val intent = Intent(this@SideMenuActivity, WebViewActivity::class.java)
                        val bundle = Bundle()
                        bundle.putString("aboutUs", "fsg")
                        intent.putExtra("extra", bundle)
                        startActivity(intent)
                        finish()
                    }
                    // The Settings entry starts nothing, so the menu stays open.
                    item_data_cat == "Settings" + "13" -> {
                    }
                    // An app_share_url of exactly "" is replaced by a store listing link built
                    // from this package name. A null URL, or no store, falls into the else branch,
                    // so shareBody becomes null.
                    item_data_cat == context.resources.getString(R.string.share) + "11" -> {
                        val shareBody: String?
                        shareBody = if (SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.general_settings?.app_share_url == "") {
                            "https://play.google.com/store/apps/details?id=" + this@SideMenuActivity.packageName
                        } else {
                            SharedPreference.getInstance().getSelectedStore()?.theme?.app_settings?.general_settings?.app_share_url

                        }
                        val sharingIntent = Intent(Intent.ACTION_SEND)
                        // The chooser is titled "Share via". finish() is not called, so the menu
                        // stays behind the chooser.
                        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                        sharingIntent.type = "text/plain"
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                        try {
                            startActivity(Intent.createChooser(sharingIntent, "Share via"))
                        } catch (e: ActivityNotFoundException) {
                            startActivity(Intent.createChooser(sharingIntent, "Share via"))
                        }

                    }
                    // Opens LoginActivity and closes the menu.
                    item_data_cat == context.resources.getString(R.string.Login) + "12" -> {
                        val intent = Intent(this@SideMenuActivity, LoginActivity::class.java)
                        startActivity(intent)
                        finish()
                    }

                    // Writes "0" under "Image_src" before opening BlogActivity. The taxonomy
                    // branch below writes "1", so the stored value reflects whichever path ran
                    // last. This path uses the outer bundle, labelled "Blogs", under the "blogs"
                    // key.
                    item_data_cat == context.resources.getString(R.string.Blogs) + "14" -> {
                        SharedPreference.getInstance().putString("Image_src", "0")
                        val intent = Intent(applicationContext, BlogActivity::class.java)
                        bundle.putString(Constants.SECTION_NAME_LABEL, "Blogs")
                        intent.putExtra("blogs", bundle)
                        startActivity(intent)
                        finish()
                    }
                    else -> {
                        // Expandable items do nothing here. Leaves are routed by data_subCat.type
                        // (post_type, taxonomy, custom), then by URL text. Any leaf that reaches
                        // this point must carry a data_subCat, or !! throws.
                        when {
                            itemInfo.isExpandable -> {

                            }
                            item.data_subCat!!.type == "post_type" -> {
                                // For products, a product_settings web-view flag of 0 opens the
                                // native details screen with var_id and type "menu". Any other
                                // value opens the product URL in CustomWebviewActivity.
                                if (item.data_subCat!!.`object` == "product") {
                                    if (SharedPreference.getInstance().getSelectedStore()!!.theme!!.app_settings!!.product_settings!!.enable_web_view_interface_bool == 0) {
                                        val intent = Intent(this@SideMenuActivity, NewProductDetailsActivity::class.java)
                                        try {
                                            intent.putExtra("var_id", item.data_subCat!!.id.toString())
                                            intent.putExtra("type", "menu")
                                        } catch (ee: Exception) {
                                            ee.printStackTrace()
                                        }
                                        startActivity(intent)
                                        finish()
                                    }
                                    else {
                                        try {
                                            val intent = Intent(
                                                this@SideMenuActivity,
                                                CustomWebviewActivity::class.java
                                            )
                                            val bundle = Bundle()
                                            bundle.putString("link", item.data_subCat!!.url)
                                            intent.putExtra("extra", bundle)
                                            ContextCompat.startActivity(
                                                this@SideMenuActivity,
                                                intent,
                                                bundle
                                            )
                                            finish()

                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }

                                    }
                                } else if (item.data_subCat!!.`object` == "page") {
                                    // For pages, a CMS setting equal to "0" opens WebViewActivity
                                    // with link (empty when the URL is null), page_id and body.
                                    // Otherwise the page URL opens in CustomWebviewActivity.
                                    if (SharedPreference.getInstance().getSelectedStore()!!.theme!!.app_settings!!.cms_settings!!.enable_web_view_interface_bool.equals("0")) {
                                        val intent =
                                            Intent(applicationContext, WebViewActivity::class.java)
                                        val bundle = Bundle()
                                        bundle.putString("link", item.data_subCat!!.url ?: emptyLink)
                                        bundle.putString("page_id", item.data_subCat!!.id.toString())
                                        bundle.putString("body", item.data_subCat!!.post_content)
                                        intent.putExtra("extra", bundle)
                                        startActivity(intent)
                                        finish()
                                    } else {
                                        try {
                                            val intent = Intent(
                                                this@SideMenuActivity,
                                                CustomWebviewActivity::class.java
                                            )
                                            val bundle = Bundle()
                                            bundle.putString("link", item.data_subCat!!.url)
                                            intent.putExtra("extra", bundle)
                                            ContextCompat.startActivity(
                                                this@SideMenuActivity,
                                                intent,
                                                bundle
                                            )
                                            finish()

                                        } catch (e: Exception) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (item.data_subCat!!.`object` == "post") {
                                    // For posts, a post_settings flag of 0 opens WebViewActivity
                                    // with the URL under the "blogs" key. This path does not call
                                    // finish(), so the menu stays under the post; the web-view
                                    // path does finish.
                                    if (SharedPreference.getInstance().getSelectedStore()!!.theme!!.app_settings!!.post_settings!!.enable_web_view_interface_bool == 0) {
                                        val intent =
                                            Intent(applicationContext, WebViewActivity::class.java)
                                        val bundle = Bundle()
                                        bundle.putString("blogs", item.data_subCat!!.url ?: emptyLink)
                                        bundle.putString("page_id", item.data_subCat!!.id.toString())
                                        bundle.putString("body", item.data_subCat!!.post_content)
                                        intent.putExtra("extra", bundle)
                                        startActivity(intent)
                                    } else {
                                        try {
                                            val intent = Intent(
                                                this@SideMenuActivity,
                                                CustomWebviewActivity::class.java
                                            )
                                            val bundle = Bundle()
                                            bundle.putString("link", item.data_subCat!!.url)
                                            intent.putExtra("extra", bundle)
                                            ContextCompat.startActivity(
                                                this@SideMenuActivity,
                                                intent,
                                                bundle
                                            )
                                            finish()

                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                        }

                                    }
                                } else {
                                    // Any other object type opens WebViewActivity with the URL
                                    // under "custom_post", plus the object name, id and body. This
                                    // path does not finish the menu.
                                    val intent =
                                        Intent(applicationContext, WebViewActivity::class.java)
                                    val bundle = Bundle()
                                    bundle.putString("custom_post", item.data_subCat!!.url ?: emptyLink)
                                    bundle.putString("page_id", item.data_subCat!!.id.toString())
                                    bundle.putString(
                                        "object",
                                        item.data_subCat!!.`object`.toString()
                                    )
                                    bundle.putString("body", item.data_subCat!!.post_content)
                                    intent.putExtra("extra", bundle)
                                    startActivity(intent)
                                }
                            }
                            // A category taxonomy opens BlogActivity with its title as section
                            // name and label, its id as CATEGORIES_ID and STICKY set to false. A
                            // null id throws at !!.
                            item.data_subCat!!.type == "taxonomy" -> if (item.data_subCat!!.`object` == "category") {
                                SharedPreference.getInstance().putString("Image_src", "0")
                                val intent = Intent(applicationContext, BlogActivity::class.java)
                                val bundle = Bundle()
                                bundle.putString(Constants.SECTION_NAME, item.data_subCat!!.title)
                                bundle.putString(
                                    Constants.SECTION_NAME_LABEL,
                                    item.data_subCat!!.title
                                )
                                bundle.putString(
                                    Constants.CATEGORIES_ID,
                                    item.data_subCat!!.id!!.toString()
                                )
                                bundle.putBoolean(Constants.STICKY, false)
                                intent.putExtra("blogs", bundle)
                                startActivity(intent)
                                finish()
                            } else if (item.data_subCat!!.`object` == "product_cat") {
                                try {
                                    val intent = Intent(
                                        this@SideMenuActivity,
                                        ProductsActivity::class.java
                                    )
                                    val bundle = Bundle()
                                    var category_id = Integer.valueOf(0)
                                    category_id = Integer.parseInt(item.data_subCat!!.id!!.toString())
                                    bundle.putString(Constants.TITLE, item.data_subCat!!.title)
                                    bundle.putInt(Constants.CATEGORY_ID, category_id)
                                    intent.putExtra(Const.extra, bundle)
                                    startActivity(intent)
                                    finish()
                                } catch (e: Exception) {
                                    val intent = Intent(
                                        this@SideMenuActivity,
                                        ProductsActivity::class.java
                                    )
                                    val bundle = Bundle()
                                    bundle.putString(Constants.TITLE, item.data_subCat!!.title)
                                    bundle.putInt(Constants.CATEGORY_ID, 0)
                                    intent.putExtra(Const.extra, bundle)
                                    startActivity(intent)
                                    finish()
                                }

                            } else {
                                // Finds the post type whose taxonomies include this object and
                                // takes its rest_base. If several match, the last one wins; if
                                // none match, rest stays "". A null post_types list throws at !!.
                                var rest: String? = ""
                                for (data in SharedPreference.getInstance().getSelectedStore()!!.post_types!!) {
                                    if (data.taxonomies!!.contains(item.data_subCat!!.`object`!!)) {
                                        rest = data.rest_base
                                    }
                                }
                                // A post_settings flag of 0 opens BlogActivity with the taxonomy
                                // URL, rest_base, object and body, after writing "1" under
                                // "Image_src". Any other value opens the URL in
                                // CustomWebviewActivity.
                                if (SharedPreference.getInstance().getSelectedStore()!!.theme!!.app_settings!!.post_settings!!.enable_web_view_interface_bool == 0) {
                                    try {
                                        SharedPreference.getInstance().putString("Image_src", "1")

                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                    val intent = Intent(applicationContext, BlogActivity::class.java)
                                    val bundle = Bundle()
                                    bundle.putString(Constants.SECTION_NAME, item.data_subCat!!.title)
                                    bundle.putString(
                                        Constants.SECTION_NAME_LABEL,
                                        item.data_subCat!!.title
                                    )
                                    bundle.putString(
                                        Constants.CATEGORIES_ID,
                                        item.data_subCat!!.id!!.toString()
                                    )
                                    bundle.putBoolean(Constants.STICKY, false)
                                    bundle.putString("taxonomy", item.data_subCat!!.url ?: "")
                                    bundle.putString("page_id", item.data_subCat!!.id.toString())
                                    bundle.putString("rest_base", rest)
                                    bundle.putString(
                                        "object",
                                        item.data_subCat!!.`object`.toString()
                                    )
                                    bundle.putString("body", item.data_subCat!!.post_content)
                                    intent.putExtra("blogs", bundle)
                                    startActivity(intent)
                                    finish()
                                }
                                else {
                                    try {
                                        val intent = Intent(
                                            this@SideMenuActivity,
                                            CustomWebviewActivity::class.java
                                        )
                                        val bundle = Bundle()
                                        bundle.putString("link", item.data_subCat!!.url)
                                        intent.putExtra("extra", bundle)
                                        ContextCompat.startActivity(
                                            this@SideMenuActivity,
                                            intent,
                                            bundle
                                        )
                                        finish()

                                    } catch (e: Exception) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // A custom menu link opens its URL unchanged in CustomWebviewActivity.
                            item.data_subCat!!.type == "custom" -> {
                                try {
                                    val intent =
                                        Intent(this@SideMenuActivity, CustomWebviewActivity::class.java)
                                    val bundle = Bundle()
                                    bundle.putString("link", item.data_subCat!!.url)
                                    intent.putExtra("extra", bundle)
                                    ContextCompat.startActivity(
                                        this@SideMenuActivity,
                                        intent,
                                        bundle
                                    )
                                    finish()

                                } catch (e: Exception) {
                                    e.printStackTrace();
                                }
                            }
                            (item.data_subCat!!.url ?: "").contains("http") -> {
                                // URLs containing "http" open in CustomWebviewActivity by one of
                                // two paths. The first path is taken when the CMS setting passes
                                // both tests, and it returns after starting or after a failure, so
                                // the second launch never runs too. A null URL is treated as "",
                                // so it skips this branch.
                                if (cmsWebViewInterface() != "1") {
                                    if (!cmsWebViewInterface().equals(null)) {
                                        try {
                                            val intent =
                                                Intent(
                                                    this@SideMenuActivity,
                                                    CustomWebviewActivity::class.java
                                                )
                                            val bundle = Bundle()
                                            bundle.putString("link", item.data_subCat!!.url)
                                            intent.putExtra("extra", bundle)
                                            ContextCompat.startActivity(
                                                this@SideMenuActivity,
                                                intent,
                                                bundle
                                            )
                                            finish()
                                            return
                                        } catch (e: Exception) {
                                            e.printStackTrace();
                                            return
                                        }
                                    }
                                }
                                try {
                                    val intent =
                                        Intent(
                                            this@SideMenuActivity,
                                            CustomWebviewActivity::class.java
                                        )
                                    val bundle = Bundle()
                                    bundle.putString("link", item.data_subCat!!.url)
                                    intent.putExtra("extra", bundle)
                                    ContextCompat.startActivity(
                                        this@SideMenuActivity,
                                        intent,
                                        bundle
                                    )
                                    finish()

                                } catch (e: Exception) {
                                    e.printStackTrace();
                                }
                            }
                            // URLs without "#" are treated as paths relative to the store:
                            // home_url H and url P give the link H followed by P, with no
                            // separator added. URLs containing "#" match no branch, so nothing
                            // opens.
                            !(item.data_subCat!!.url ?: "").contains("#") -> {
                                if (cmsWebViewInterface() != "1") {
                                    if (!cmsWebViewInterface().equals(null)) {
                                        val intent = Intent(applicationContext, WebViewActivity::class.java)
                                        val bundle = Bundle()
                                        bundle.putString(
                                            "link",
                                            SharedPreference.getInstance().getSelectedStore()!!.home_url + item.data_subCat!!.url
                                        )
                                        bundle.putString("slug", item.data_subCat!!.title)
                                        bundle.putString("page_id", item.data_subCat!!.id.toString())
                                        intent.putExtra("extra", bundle)
                                        startActivity(intent)
                                        finish()
                                        // Returning here stops the CustomWebviewActivity launch
                                        // below from opening the same link a second time.
                                        return
                                    }
                                }
                                try {
                                    val intent =
                                        Intent(
                                            this@SideMenuActivity,
                                            CustomWebviewActivity::class.java
                                        )
                                    val bundle = Bundle()
                                    bundle.putString(
                                        "link",
                                        SharedPreference.getInstance().getSelectedStore()!!.home_url + item.data_subCat!!.url
                                    )
                                    intent.putExtra("extra", bundle)
                                    ContextCompat.startActivity(
                                        this@SideMenuActivity,
                                        intent,
                                        bundle
                                    )
                                    finish()

                                } catch (e: Exception) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                }
            }
        }
    }
}
