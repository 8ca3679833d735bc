package com.zenlezo.app75223.Home.activity

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.zenlezo.app75223.CustomViews.AppTextViewRegular
import com.zenlezo.app75223.ForcedUpdateChecker
import com.zenlezo.app75223.ModelClasses.StoreModel.AppSettings
import com.zenlezo.app75223.ModelClasses.StoreModel.BaseStyle
import com.zenlezo.app75223.ModelClasses.StoreModel.Menu
import com.zenlezo.app75223.ModelClasses.StoreModel.StoreData
import com.zenlezo.app75223.ModelClasses.StoreModel.SubscriptionAddOns
import com.zenlezo.app75223.ModelClasses.StoreModel.Theme
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Helper
import com.zenlezo.app75223.Utils.Network.NetworkCall
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants
import com.zenlezo.app75223.presenter.ScreenRemove

/**
 * Home screen activity. It is its own click, network callback, forced-update, bottom-navigation
 * and ScreenRemove listener.
 */
class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack, ForcedUpdateChecker.OnUpdateNeededListener, BottomNavigationView.OnNavigationItemSelectedListener, ScreenRemove {


    private var appsettings: AppSettings? = null
    lateinit var appTextIcon: ImageView
    internal var hamburger: LinearLayout? = null
    var navigationView: BottomNavigationView? = null
    var tett: ImageView? = null
    var tettApp: ImageView? = null
    var tettt: TextView? = null
    var tet: TextView? = null
    var versionofapp: TextView? = null
    var underLinelayversion: TextView? = null
    var userProfile: ImageView? = null
    private var iv_right: ImageView? = null
    var navigation_line: TextView? = null
    private var powered_text: TextView? = null
    private var baseStyle: BaseStyle? = null
    /**
     * Starts as an empty SubscriptionAddOns. If white_label_feature stays null, the status check
     * in setUiColors fails and the powered-by row is hidden.
     */
    private var subscription_add_ons = SubscriptionAddOns()
    private var poweredRel: RelativeLayout? = null


    // Applies the stored theme colours to the header, search bar, drawer, bottom navigation and status bar
    private fun setUiColors() {
        versionofapp!!.text = "v" + Constants.APP_CODE_VERSION
        // Stores the version under "version" on every call, not only the first.
        SharedPreference.getInstance().putString("version", Constants.APP_CODE_VERSION)
        // A missing store falls back to an empty StoreData, so the rest of the method runs on
        // default theme objects instead of returning early.
        val store = SharedPreference.getInstance().selectedStore ?: StoreData()
        val theme = store.theme ?: Theme()
        appsettings = theme.app_settings ?: AppSettings()
        if (appsettings != null) {

            // Elvis binds tighter than !=, so this reads as (menu_type ?: "") != "". It is true
            // only for a non-null, non-empty menu type.
            if (((appsettings!!.menu ?: Menu()).menu_type) ?: "" != "") {
                val type = (appsettings!!.menu ?: Menu()).menu_type
                // The drawer is locked closed in both branches. The menu type only decides whether
                // the hamburger shows or the app name is shifted.
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                hamburger!!.visibility = View.VISIBLE

            } else {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                val params = findViewById<TextView>(R.id.appnametext).layoutParams as? ViewGroup.MarginLayoutParams
                params?.run {
                    // Margins are raw pixels, not dp, so the visual offset changes with screen
                    // density.
                    setMargins(40, 40, 0, 0)
                }
                findViewById<TextView>(R.id.appnametext).layoutParams = params
            }

        }


        // Only an explicit status of 0 shows the powered-by row. Any other value, a null status or
        // a null white_label_feature takes the else branch.
        if (subscription_add_ons.white_label_feature?.status == 0) {
            poweredRel?.visibility = View.VISIBLE
            powered_text!!.setText(R.string.powered_by)

        } else {
            poweredRel?.visibility = View.GONE

            (findViewById<RelativeLayout>(R.id.versionlayout).layoutParams
                    as RelativeLayout.LayoutParams).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

        }
        // With no baseStyle, none of the header, search, drawer, status bar or bottom navigation
        // colours are applied.
        if (baseStyle != null) {


            // Color.parseColor throws IllegalArgumentException on an unparseable string. That
            // exception and any NullPointerException are caught here, so theming failures never
            // crash the screen.
            try {
                userProfile!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                cart.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                findViewById<TextView>(R.id.appnametext).text=(baseStyle?.header_app_name)
                appTextIcon.setColorFilter(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                findViewById<RelativeLayout>(R.id.searchLay).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                searchParentlay.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                hamburger!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                findViewById<ImageView>(R.id.iv_hamburger).drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                searchEditText.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                // Search box background: a 2px stroke in the secondary colour, a 5px corner radius
                // and a fill in the primary colour.
                var shape = GradientDrawable()
                shape.setStroke(2, Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                shape.cornerRadius = 5F
                shape.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                var drawable: Drawable = resources.getDrawable(R.drawable.search_view_background)
                drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                searchProductsLay.background = shape
                // The same GradientDrawable instance is set on both search containers, so a later
                // change to it shows in both. It also replaces the plain colour set on
                // searchParentlay above.
                searchParentlay.setBackground(shape)
                tettt!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                findViewById<NavigationView>(R.id.nav_view).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                closeSearch!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                drawable = resources.getDrawable(R.drawable.my_apps_icon)
                drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                tettApp!!.background = drawable
                versionofapp!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                underLinelayversion!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                homeLay.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                drawable = resources.getDrawable(R.drawable.dashboard)
                drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                // One tinted drawable instance backs both dashboard icons, so they share its tint
                // and state.
                tett!!.background = drawable
                findViewById<ImageView>(R.id.tett_orignal).background = drawable
                findViewById<ImageView>(R.id.searchIcon)!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                searchProduct.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                tet!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                findViewById<AppTextViewRegular>(R.id.tet_orignal).setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                searchProduct.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))

                iv_right!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                findViewById<TextView>(R.id.appnametext).setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                // The status bar colour and the bottom navigation colours are applied only on API
                // 21 and above. Older devices get just the header styling above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
                    userProfile!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    cart.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    findViewById<TextView>(R.id.appnametext).text=(baseStyle?.header_app_name)
                    appTextIcon.setColorFilter(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    findViewById<RelativeLayout>(R.id.searchLay).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    searchParentlay.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    hamburger!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    findViewById<ImageView>(R.id.iv_hamburger).drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    searchEditText.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    shape = GradientDrawable()
                    shape.setStroke(2, Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    shape.cornerRadius = 5F
                    shape.setColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    drawable = resources.getDrawable(R.drawable.search_view_background)
                    drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    searchProductsLay.setBackground(shape)
                    searchParentlay.setBackground(shape)
                    tettt!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    findViewById<NavigationView>(R.id.nav_view).setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    closeSearch!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    drawable = resources.getDrawable(R.drawable.my_apps_icon)
                    drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    tettApp!!.background = drawable
                    versionofapp!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    underLinelayversion!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    homeLay.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
                    drawable = resources.getDrawable(R.drawable.dashboard)
                    drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    tett!!.background = drawable
                    findViewById<ImageView>(R.id.tett_orignal).background = drawable
                    findViewById<ImageView>(R.id.searchIcon)!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    searchProduct.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    tet!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    searchProduct.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    findViewById<TextView>(R.id.appnametext).setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
                    // ColorStateList picks the first state set that matches, and each entry lines
                    // up with the colours array by index. Entry 0 is unchecked and entry 1 is
                    // checked.
                    val states = arrayOf(
                            intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)
                    )

                    // These bottom-menu colours are read straight from the stored store, not from
                    // the fallback objects above. A missing theme, app_settings, app_bottom_menu
                    // or bottom_menu_style throws here, and the bottom navigation keeps its
                    // previous colours. The status bar colour set above stays applied.
                    val colors = intArrayOf(
                            Color.parseColor(Helper.colorcodeverify(SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_style!!.bottom_menu_icon_and_text_colour)),
                            Color.parseColor(Helper.colorcodeverify(SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_style!!.bottom_menu_selected_item_colour))
                    )

                    val csl = ColorStateList(states, colors)

                    // Icons and labels share one state list, so selected and unselected items
                    // colour their icon and text alike.
                    navigationView!!.itemIconTintList = csl
                    navigationView!!.itemTextColor = csl
                    navigationView!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_style!!.bottom_menu_bg_colour)))
                    navigation_line!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(SharedPreference.getInstance().selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_style!!.bottom_menu_border_colour)))
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


}
