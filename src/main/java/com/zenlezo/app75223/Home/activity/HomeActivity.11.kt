package com.zenlezo.app75223.Home.activity

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.zenlezo.app75223.ForcedUpdateChecker
import com.zenlezo.app75223.Home.fragment.HomeFragment
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Network.NetworkCall
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants
import com.zenlezo.app75223.presenter.ScreenRemove

class HomeActivity : AppCompatActivity(), View.OnClickListener, NetworkCall.MyNetworkCallBack, ForcedUpdateChecker.OnUpdateNeededListener, BottomNavigationView.OnNavigationItemSelectedListener, ScreenRemove {

    private var navigationView: BottomNavigationView? = null
    private var navigation_line: TextView? = null
    private var icon_path: String? = ""

    // Sets up the bottom navigation items from the store theme; falls back to the plain home screen
    // when no item is shown or the settings can't be read.
    private fun navigationInit() {
        navigationView = findViewById(R.id.navigation)
        navigation_line = findViewById(R.id.navigation_line)
        // The listener is attached before the loop, so an item picked through is_default reaches
        // onNavigationItemSelected like a tap would.
        navigationView!!.setOnNavigationItemSelectedListener(this)
        // All five items start hidden, so only positions listed in bottom_menu_items can appear.
        // The empty-menu check after the loop relies on this.
        navigationView!!.menu.findItem(R.id.action_home).isVisible = false
        navigationView!!.menu.findItem(R.id.action_search).isVisible = false
        navigationView!!.menu.findItem(R.id.action_category).isVisible = false
        navigationView!!.menu.findItem(R.id.action_cart).isVisible = false
        navigationView!!.menu.findItem(R.id.action_account).isVisible = false

        // Any null along the store settings chains below throws, and the catch shows the plain
        // home screen instead, even when some menu items were already set up before the failure.
        try {
            // A bottom_menu_show_text of 1 shows labels under the icons. Any other value hides
            // them.
            if (SharedPreference.getInstance().getSelectedStore()!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_style!!.bottom_menu_show_text == 1) {
                navigationView!!.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED)
            } else {
                navigationView!!.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED)
            }
            if (SharedPreference.getInstance().getSelectedStore()!!.theme!!.app_settings!!.app_bottom_menu!!.equals("") &&
                    SharedPreference.getInstance().getSelectedStore()!!.theme!!.app_settings!!.app_bottom_menu!!.equals(null)) {
                //App  BottomMenu null
                navigationView!!.visibility = View.GONE
                navigation_line!!.visibility = View.GONE

                HomeFragment.clickInProgress

                // Every fallback path shows the top ad area and the app bar along with the home
                // screen.
                findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.VISIBLE
                findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.VISIBLE

                // The tag check keeps a repeat call from stacking a second HomeFragment.
                // commitNowAllowingStateLoss adds it before this method returns, and it is allowed
                // even after the state has been saved.
                if ((supportFragmentManager.findFragmentByTag(Constants.homeFragment) == null)) {
                    supportFragmentManager.beginTransaction().replace(R.id.homeContainer, HomeFragment.newInstance(), Constants.homeFragment).commitNowAllowingStateLoss()

                }
                drawer.closeDrawer(Gravity.START)

            } else {
                //app bottom menu not null

                for (modal in SharedPreference.getInstance().getSelectedStore()!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!) {
                    // item_position 0 to 4 maps to home, search, category, cart and account in
                    // that order. Other positions are ignored, and a repeated position lets the
                    // later entry override visibility, title and icon.
                    if (modal.item_position == 0) {
                        // The item is made visible first and hidden again in the else branch when
                        // status is not 1.
                        navigationView!!.menu.findItem(R.id.action_home).isVisible = true
                        if (modal.status == 1) {

                            if (modal.is_default == 1) {
                                // Selecting an item runs the selection listener. If several
                                // entries have is_default == 1, the last one in the list stays
                                // selected.
                                navigationView!!.selectedItemId = R.id.action_home
                            }
                            navigationView!!.menu.findItem(R.id.action_home).title = modal.item_name


                            if (modal.item_icon_type.equals("light")) {

                                // An item_icon_type other than "light", "regular" or "bold" leaves
                                // icon_path as the previous entry set it, because the field is
                                // shared by all five positions.
                                icon_path = SharedPreference.getInstance().getSelectedStore()!!.aws_directory!!.icons!!.light

                            } else if (modal.item_icon_type.equals("regular")) {

                                icon_path = SharedPreference.getInstance().getSelectedStore()!!.aws_directory!!.icons!!.regular

                            } else if (modal.item_icon_type.equals("bold")) {

                                icon_path = SharedPreference.getInstance().getSelectedStore()!!.aws_directory!!.icons!!.bold

                            }

                            // The item is captured here so the asynchronous load sets the icon on
                            // this entry. Until the load finishes, the item keeps its menu icon,
                            // and a failed load leaves it that way.
                            val item = findViewById<BottomNavigationView>(R.id.navigation).menu.findItem(R.id.action_home)
                            // Glide.with(this) ties the request to the activity's lifecycle, so a
                            // load still running when the activity is destroyed is cancelled.
                            Glide.with(this)
                                    .asBitmap()
                                    .load(SharedPreference.getInstance().getSelectedStore()!!.aws_url + "/" + icon_path + "/" + modal.item_icon)
                                    .into(object : CustomTarget<Bitmap>() {
                                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                            // Wrapping with the activity's resources gives the
                                            // drawable the screen density, so the bitmap is scaled
                                            // like other resources.
                                            item.icon = BitmapDrawable(resources, resource)
                                        }

                                        override fun onLoadCleared(placeholder: Drawable?) {}
                                    })
                        } else {
                            navigationView!!.menu.findItem(R.id.action_home).isVisible = false
                        }
                    }

                    if (modal.item_position == 1) {
                        navigationView!!.menu.findItem(R.id.action_search).isVisible = true
                        if (modal.status == 1) {
                            if (modal.is_default == 1) {
                                navigationView!!.selectedItemId = R.id.action_search
                            }
                            navigationView!!.menu.findItem(R.id.action_search).title = modal.item_name


                            if (modal.item_icon_type.equals("light")) {
                                icon_path = SharedPreference.getInstance().getSelectedStore()!!.aws_directory!!.icons!!.light

                            } else if (modal.item_icon_type.equals("regular")) {

                                icon_path = SharedPreference.getInstance().getSelectedStore()!!.aws_directory!!.icons!!.regular

                            } else if (modal.item_icon_type.equals("bold")) {


                                icon_path = SharedPreference.getInstance().getSelectedStore()!!.aws_directory!!.icons!!.bold

                            }

                            val item = findViewById<BottomNavigationView>(R.id.navigation).menu.findItem(R.id.action_search)
                            Glide.with(this)
                                    .asBitmap()
                                    .load(SharedPreference.getInstance().getSelectedStore()!!.aws_url + "/" + icon_path + "/" + modal.item_icon)
                                    .into(object : CustomTarget<Bitmap>() {
                                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                            item.icon = BitmapDrawable(resources, resource)
                                        }

                                        override fun onLoadCleared(placeholder: Drawable?) {}
                                    })
                        } else {
                            navigationView!!.menu.findItem(R.id.action_search).isVisible = false
                        }

                    }
                    if (modal.item_position == 2) {


                        navigationView!!.menu.findItem(R.id.action_category).isVisible = true
                        if (modal.status == 1) {
                            if (modal.is_default == 1) {
                                navigationView!!.selectedItemId = R.id.action_category
                            }
                            navigationView!!.menu.findItem(R.id.action_category).title = modal.item_name


                            if (modal.item_icon_type.equals("light")) {

                                icon_path = SharedPreference.getInstance().getSelectedStore()!!.aws_directory!!.icons!!.light

                            } else if (modal.item_icon_type.equals("regular")) {

                                icon_path = SharedPreference.getInstance().getSelectedStore()!!.aws_directory!!.icons!!.regular

                            } else if (modal.item_icon_type.equals("bold")) {


                                icon_path = SharedPreference.getInstance().getSelectedStore()!!.aws_directory!!.icons!!.bold

                            }

                            val item = findViewById<BottomNavigationView>(R.id.navigation).menu.findItem(R.id.action_category)
                            Glide.with(this)
                                    .asBitmap()
                                    .load(SharedPreference.getInstance().getSelectedStore()!!.aws_url + "/" + icon_path + "/" + modal.item_icon)
                                    .into(object : CustomTarget<Bitmap>() {
                                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                            item.icon = BitmapDrawable(resources, resource)
                                        }

                                        override fun onLoadCleared(placeholder: Drawable?) {}
                                    })
                        } else {
                            navigationView!!.menu.findItem(R.id.action_category).isVisible = false
                        }
                    }

                    if (modal.item_position == 3) {
                        navigationView!!.menu.findItem(R.id.action_cart).isVisible = true
                        if (modal.status == 1) {

                            if (modal.is_default == 1) {
                                navigationView!!.selectedItemId = R.id.action_cart
                            }
                            navigationView!!.menu.findItem(R.id.action_cart).title = modal.item_name

                            if (modal.item_icon_type.equals("light")) {

                                icon_path = SharedPreference.getInstance().getSelectedStore()!!.aws_directory!!.icons!!.light

                            } else if (modal.item_icon_type.equals("regular")) {

                                icon_path = SharedPreference.getInstance().getSelectedStore()!!.aws_directory!!.icons!!.regular

                            } else if (modal.item_icon_type.equals("bold")) {


                                icon_path = SharedPreference.getInstance().getSelectedStore()!!.aws_directory!!.icons!!.bold

                            }

                            val item = findViewById<BottomNavigationView>(R.id.navigation).menu.findItem(R.id.action_cart)
                            Glide.with(this)
                                    .asBitmap()
                                    .load(SharedPreference.getInstance().getSelectedStore()!!.aws_url + "/" + icon_path + "/" + modal.item_icon)
                                    .into(object : CustomTarget<Bitmap>() {
                                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                            item.icon = BitmapDrawable(resources, resource)
                                        }

                                        override fun onLoadCleared(placeholder: Drawable?) {}
                                    })
                        } else {
                            navigationView!!.menu.findItem(R.id.action_cart).isVisible = false
                        }

                    }


                    if (modal.item_position == 4) {

                        navigationView!!.menu.findItem(R.id.action_account).isVisible = true
                        if (modal.status == 1) {
                            if (modal.is_default == 1) {
                                navigationView!!.selectedItemId = R.id.action_account
                            }
                            navigationView!!.menu.findItem(R.id.action_account).title = modal.item_name



                            if (modal.item_icon_type.equals("light")) {

                                icon_path = SharedPreference.getInstance().getSelectedStore()!!.aws_directory!!.icons!!.light

                            } else if (modal.item_icon_type.equals("regular")) {

                                icon_path = SharedPreference.getInstance().getSelectedStore()!!.aws_directory!!.icons!!.regular

                            } else if (modal.item_icon_type.equals("bold")) {


                                icon_path = SharedPreference.getInstance().getSelectedStore()!!.aws_directory!!.icons!!.bold

                            }

                            val item = findViewById<BottomNavigationView>(R.id.navigation).menu.findItem(R.id.action_account)
                            Glide.with(this)
                                    .asBitmap()
                                    .load(SharedPreference.getInstance().getSelectedStore()!!.aws_url + "/" + icon_path + "/" + modal.item_icon)
                                    .into(object : CustomTarget<Bitmap>() {
                                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                            item.icon = BitmapDrawable(resources, resource)
                                        }

                                        override fun onLoadCleared(placeholder: Drawable?) {}
                                    })
                        } else {
                            navigationView!!.menu.findItem(R.id.action_account).isVisible = false
                        }


                    }
                }
                // This is reached when the list is empty, when every entry has a status other than
                // 1, or when no position falls in 0 to 4. It uses the same fallback as the catch.
                if ((!navigationView!!.menu.findItem(R.id.action_home).isVisible && !navigationView!!.menu.findItem(R.id.action_cart).isVisible
                                && !navigationView!!.menu.findItem(R.id.action_account).isVisible && !navigationView!!.menu.findItem(R.id.action_category).isVisible
                                && !navigationView!!.menu.findItem(R.id.action_search).isVisible)) {
                    //menu item is empty
                    //display default home fragment
                    navigationView!!.visibility = View.GONE
                    navigation_line!!.visibility = View.GONE

                    HomeFragment.clickInProgress

                    findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.VISIBLE
                    findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.VISIBLE

                    // This is the same tag check as the other fallbacks, so reaching it after an
                    // earlier path added the fragment does not replace it.
                    if ((supportFragmentManager.findFragmentByTag(Constants.homeFragment) == null)) {
                        supportFragmentManager.beginTransaction().replace(R.id.homeContainer, HomeFragment.newInstance(), Constants.homeFragment).commitNowAllowingStateLoss()

                    }
                    drawer.closeDrawer(Gravity.START)
                }
            }


        } catch (e: Exception) {
            //App  BottomMenu null
            navigationView!!.visibility = View.GONE
            navigation_line!!.visibility = View.GONE

            HomeFragment.clickInProgress


            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.VISIBLE
            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.VISIBLE

            // When an exception is thrown partway through the loop, the menu is hidden here and
            // the home fragment is added only if it is not already present.
            if ((supportFragmentManager.findFragmentByTag(Constants.homeFragment) == null)) {
                supportFragmentManager.beginTransaction().replace(R.id.homeContainer, HomeFragment.newInstance(), Constants.homeFragment).commitNowAllowingStateLoss()

            }
            drawer.closeDrawer(Gravity.START)


        }

    }

}
