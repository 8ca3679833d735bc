package com.zenlezo.app75223.Home.activity

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenlezo.app75223.ForcedUpdateChecker
import com.zenlezo.app75223.Home.fragment.HomeFragment
import com.zenlezo.app75223.NewScreens.Fragments.AllPagesFragment
import com.zenlezo.app75223.NewScreens.Fragments.BlogCategoryFragment
import com.zenlezo.app75223.NewScreens.Fragments.BlogSearchFragment
import com.zenlezo.app75223.NewScreens.Fragments.CartFragment
import com.zenlezo.app75223.NewScreens.Fragments.CustomeWebviewFragment
import com.zenlezo.app75223.NewScreens.Fragments.MyAccountFragment
import com.zenlezo.app75223.NewScreens.Fragments.MyOrdersFragment
import com.zenlezo.app75223.NewScreens.Fragments.ProductCategoryFragment
import com.zenlezo.app75223.NewScreens.Fragments.SearchFragment
import com.zenlezo.app75223.NewScreens.Fragments.SettingsFragment
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Network.NetworkCall
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.drawer.data.BaseItem
import com.zenlezo.app75223.drawer.data.CustomDataProvider
import com.zenlezo.app75223.presenter.ScreenRemove
import com.zenlezo.app75223.structure.MultiLevelListAdapter

/**
 * Hosts the store's main screens in homeContainer and handles the bottom navigation bar. Which
 * screen a tab opens comes from the selected store's bottom menu settings, not from the tab ids.
 */
class HomeActivity : AppCompatActivity(),
    View.OnClickListener,
    NetworkCall.MyNetworkCallBack,
    ForcedUpdateChecker.OnUpdateNeededListener,
    BottomNavigationView.OnNavigationItemSelectedListener, ScreenRemove {

    companion object

    // Each bottom navigation slot opens the screen configured for its position in the store's bottom menu
    override fun onNavigationItemSelected(p0: MenuItem): Boolean {

        // The five menu ids stand for slot positions 0 to 4, in this order: action_home,
        // action_search, action_category, action_cart, action_account. A tab named search can open
        // the cart or any other screen if the store settings put that type at position 1.
        when (p0.itemId) {
            R.id.action_home -> {
                // Every step of this chain is forced with !!, so a missing selected store, theme,
                // app settings, bottom menu or item list throws a NullPointerException on the
                // first tab tap. The loop does not stop at the first match. If two items share a
                // position, both screens are added, one over the other. If no item has the
                // position, nothing is opened and the tap still counts as handled.
                for(one in SharedPreference.instance.selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!){

                    // equals is used instead of ==, so this is a boxed comparison against the Int
                    // 0. It matches only when item_position holds an Int; a Long or String zero
                    // would never match.
                    if (one.item_position.equals(0)){
                        // Type names are matched exactly and case-sensitively. An item_type not
                        // listed in this chain is skipped without opening anything.
                        if (one.item_type.equals("home")){
                            // Only the home screen shows the top and bottom ad areas and the app
                            // bar; every other type hides all three. Each branch sets them again,
                            // so going back to home from any other tab restores them. These ids
                            // must exist in the activity layout, or setting visibility throws.
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.VISIBLE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.VISIBLE

                            // add() puts the new fragment on top of whatever is already in
                            // homeContainer, and earlier fragments stay attached. No back stack
                            // entry is recorded, so Back does not return to the previous tab.
                            val addPaymentFragment = HomeFragment()
                            // commit() is applied later on the main thread. It throws
                            // IllegalStateException if called after the activity has saved its
                            // state.
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            // The message gives slot and type, for example "0-home" for position 0
                            // opening the home screen. Filtering logcat by the tag "Transaction"
                            // shows which slot opened which screen.
                            Log.e("Transaction", "0-home")

                        }else if (one.item_type.equals("cart")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = CartFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "0-cart")

                        }else if (one.item_type.equals("pages")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = AllPagesFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "0-pages")

                        }else if (one.item_type.equals("settings")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = SettingsFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "0-settings")

                        }else if (one.item_type.equals("profile")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = MyAccountFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "0-profile")

                        }else if (one.item_type.equals("product_categories")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = ProductCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "0-product_category")

                        }else if (one.item_type.equals("product_search")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = SearchFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "0-product_search")

                        }else if (one.item_type.equals("post_categories")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = BlogCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "0-blog_category")

                        }else if (one.item_type.equals("post_search")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = BlogSearchFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "0-blog_search")

                        }else if (one.item_type.equals("orders")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = MyOrdersFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "0-orders")

                        }else if (one.item_type.equals("web_view")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val mBundle = Bundle()
                            // web_view_protocol 0 selects http, and any other value, including
                            // negative ones, selects https. The stored web_view_url is appended
                            // directly after the scheme, so it must not carry its own scheme
                            // prefix.
                            if (one.web_view_protocol == 0) {
                                mBundle.putString("url", "http://" + one.web_view_url)
                            } else {
                                mBundle.putString("url", "https://" + one.web_view_url)
                            }
                            // The full address reaches CustomeWebviewFragment in its arguments
                            // under the key "url". Any change to the key has to be made on both
                            // sides.
                            val fragment = CustomeWebviewFragment()
                            fragment.arguments = mBundle
                            supportFragmentManager.beginTransaction().add(R.id.homeContainer, fragment, "").commit()
                            Log.e("Transaction", "0-web_view")

                        }
                    }
                }

            }

            // Second slot, position 1. It uses the same dispatch as position 0, so the screen
            // depends only on the item_type configured there.
            R.id.action_search -> {
                for(one in SharedPreference.instance.selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!){
                    // Only items configured for position 1 act here. Every matching item adds its
                    // screen.
                    if (one.item_position.equals(1)){
                        if (one.item_type.equals("home")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.VISIBLE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.VISIBLE

                            val addPaymentFragment = HomeFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "1-home")

                        }else if (one.item_type.equals("cart")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = CartFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "1-cart")

                        }else if (one.item_type.equals("pages")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = AllPagesFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "1-pages")

                        }else if (one.item_type.equals("settings")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = SettingsFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "1-settings")

                        }else if (one.item_type.equals("profile")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = MyAccountFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "1-profile")

                        }else if (one.item_type.equals("product_categories")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = ProductCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "1-product_category")

                        }else if (one.item_type.equals("product_search")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = SearchFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "1-product_search")

                        }else if (one.item_type.equals("post_categories")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = BlogCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "1-blog_category")

                        }else if (one.item_type.equals("post_search")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = BlogSearchFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "1-blog_search")

                        }else if (one.item_type.equals("orders")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = MyOrdersFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "1-orders")

                        }else if (one.item_type.equals("web_view")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val mBundle = Bundle()
                            // Same scheme rule as position 0: 0 gives http, anything else gives
                            // https.
                            if (one.web_view_protocol == 0) {
                                mBundle.putString("url", "http://" + one.web_view_url)
                            } else {
                                mBundle.putString("url", "https://" + one.web_view_url)
                            }
                            val fragment = CustomeWebviewFragment()
                            fragment.arguments = mBundle
                            supportFragmentManager.beginTransaction().add(R.id.homeContainer, fragment, "").commit()
                            Log.e("Transaction", "1-web_view")

                        }
                    }
                }

            }
            // Third slot, position 2. The id says category, but the opened screen still comes from
            // item_type.
            R.id.action_category -> {
                for(one in SharedPreference.instance.selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!){

                    // Only items configured for position 2 act here.
                    if (one.item_position.equals(2)){
                        if (one.item_type.equals("home")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.VISIBLE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.VISIBLE

                            val addPaymentFragment = HomeFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "2-home")

                        }else if (one.item_type.equals("cart")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = CartFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "2-cart")

                        }else if (one.item_type.equals("pages")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = AllPagesFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()

                        }else if (one.item_type.equals("settings")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = SettingsFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "2-settings")

                        }else if (one.item_type.equals("profile")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = MyAccountFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "2-profile")

                        }else if (one.item_type.equals("product_categories")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = ProductCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "2-product_category")

                        }else if (one.item_type.equals("product_search")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = SearchFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "2-product_search")

                        }else if (one.item_type.equals("post_categories")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = BlogCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "2-blog_category")

                        }else if (one.item_type.equals("post_search")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = BlogSearchFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "2-blog_search")

                        }else if (one.item_type.equals("orders")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = MyOrdersFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "2-orders")

                        }else if (one.item_type.equals("web_view")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val mBundle = Bundle()
                            // Same scheme rule: 0 gives http, anything else gives https.
                            if (one.web_view_protocol == 0) {
                                mBundle.putString("url", "http://" + one.web_view_url)
                            } else {
                                mBundle.putString("url", "https://" + one.web_view_url)
                            }
                            val fragment = CustomeWebviewFragment()
                            fragment.arguments = mBundle
                            supportFragmentManager.beginTransaction().add(R.id.homeContainer, fragment, "").commit()
                            Log.e("Transaction", "2-web_view")

                        }
                    }
                }

            }
            // Fourth slot, position 3. The id says cart, but the opened screen still comes from
            // item_type.
            R.id.action_cart -> {
                for(one in SharedPreference.instance.selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!){

                    // Only items configured for position 3 act here.
                    if (one.item_position.equals(3)){
                        if (one.item_type.equals("home")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.VISIBLE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.VISIBLE

                            val addPaymentFragment = HomeFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "3-home")

                        }else if (one.item_type.equals("cart")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = CartFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "3-cart")

                        }else if (one.item_type.equals("pages")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = AllPagesFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "3-pages")

                        }else if (one.item_type.equals("settings")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = SettingsFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "3-settings")

                        }else if (one.item_type.equals("profile")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = MyAccountFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "3-profile")

                        }else if (one.item_type.equals("product_categories")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = ProductCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "3-product_category")

                        }else if (one.item_type.equals("product_search")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = SearchFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "3-product_search")

                        }else if (one.item_type.equals("post_categories")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = BlogCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "3-blog_category")

                        }else if (one.item_type.equals("post_search")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = BlogSearchFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "3-blog_search")

                        }else if (one.item_type.equals("orders")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = MyOrdersFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "3-orders")

                        }else if (one.item_type.equals("web_view")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val mBundle = Bundle()
                            // Same scheme rule: 0 gives http, anything else gives https.
                            if (one.web_view_protocol == 0) {
                                mBundle.putString("url", "http://" + one.web_view_url)
                            } else {
                                mBundle.putString("url", "https://" + one.web_view_url)
                            }
                            val fragment = CustomeWebviewFragment()
                            fragment.arguments = mBundle
                            supportFragmentManager.beginTransaction().add(R.id.homeContainer, fragment, "").commit()
                            Log.e("Transaction", "3-web_view")

                        }
                    }
                }

            }
            // Fifth slot, position 4. The id says account, but the opened screen still comes from
            // item_type.
            R.id.action_account -> {

                for(one in SharedPreference.instance.selectedStore!!.theme!!.app_settings!!.app_bottom_menu!!.bottom_menu_items!!){

                    // Only items configured for position 4 act here.
                    if (one.item_position.equals(4)){
                        if (one.item_type.equals("home")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.VISIBLE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.VISIBLE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.VISIBLE

                            val addPaymentFragment = HomeFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "4-home")

                        }else if (one.item_type.equals("cart")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = CartFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "4-cart")

                        }else if (one.item_type.equals("pages")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = AllPagesFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "4-pages")

                        }else if (one.item_type.equals("settings")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = SettingsFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "4-settings")

                        }else if (one.item_type.equals("profile")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = MyAccountFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "4-profile")

                        }else if (one.item_type.equals("product_categories")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = ProductCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "4-product_category")

                        }else if (one.item_type.equals("product_search")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = SearchFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "4-product_search")

                        }else if (one.item_type.equals("post_categories")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = BlogCategoryFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "4-blog_category")

                        }else if (one.item_type.equals("post_search")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = BlogSearchFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "4-blog_search")

                        }else if (one.item_type.equals("orders")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val addPaymentFragment = MyOrdersFragment()
                            supportFragmentManager.beginTransaction()
                                    .add(R.id.homeContainer, addPaymentFragment, "")
                                    .commit()
                            Log.e("Transaction", "4-orders")

                        }else if (one.item_type.equals("web_view")){
                            findViewById<RelativeLayout>(R.id.adViewTop).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.adViewBottom).visibility = View.GONE

                            findViewById<AppBarLayout>(R.id.appBar)!!.visibility = View.GONE

                            val mBundle = Bundle()
                            // Same scheme rule: 0 gives http, anything else gives https.
                            if (one.web_view_protocol == 0) {
                                mBundle.putString("url", "http://" + one.web_view_url)
                            } else {
                                mBundle.putString("url", "https://" + one.web_view_url)
                            }
                            val fragment = CustomeWebviewFragment()
                            fragment.arguments = mBundle
                            supportFragmentManager.beginTransaction().add(R.id.homeContainer, fragment, "").commit()
                            Log.e("Transaction", "4-web_view")

                        }
                    }
                }

            }
        }
        // Returning true makes the bottom bar mark the tapped item as selected. This happens even
        // when no item matched and no screen was added.
        return true
    }

    override fun screenValue(any: String) {

    }

    private fun getUserDetails() {
    }

    /**
     * Adapter for the multi-level list. It casts every object it receives to BaseItem without
     * checking, so any other type throws ClassCastException.
     */
    private inner class ListAdapter : MultiLevelListAdapter() {

        override fun getSubObjects(pObject: Any): List<Any> {
            // The !! turns a null result from getSubItems into a NullPointerException. The
            // provider must return a non-null list for every item whose children are requested.
            return CustomDataProvider.getSubItems(pObject as BaseItem)!!
        }

        override fun isExpandable(pObject: Any): Boolean {
            // Whether a row can expand is decided only by CustomDataProvider, from the BaseItem.
            return CustomDataProvider.isExpandable(pObject as BaseItem)
        }
    }
}
