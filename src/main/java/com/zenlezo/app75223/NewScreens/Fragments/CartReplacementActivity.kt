/*
 * Hosts the cart screen: on first creation it puts a cart fragment into R.id.container, colors the
 * header and status bar from the selected store's base style, and decides whether the Sign-in text
 * is shown. initViews must run before setUiColor, because setUiColor uses the views that initViews
 * looks up. The three WooCommerce flags are filled from the store's account_settings and are read
 * only by the visibility chain in initViews. Tapping Sign-in opens LoginActivity and closes this
 * screen, and a touch on ll_back also closes it. The companion holds values for the whole process
 * that any caller can read or set.
 */
package com.zenlezo.app75223.NewScreens.Fragments

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment

import com.zenlezo.app75223.Login.activity.LoginActivity
import com.zenlezo.app75223.ModelClasses.CartProductVerify
import com.zenlezo.app75223.ModelClasses.StoreModel.BaseStyle
import com.zenlezo.app75223.ModelClasses.StoreModel.StoreData
import com.zenlezo.app75223.ModelClasses.StoreModel.Theme
import com.zenlezo.app75223.ModelClasses.WooCommerceSettings
import com.zenlezo.app75223.NewScreens.SocialSignIn
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Helper
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants

class CartReplacementActivity : AppCompatActivity(), View.OnClickListener {
    private var signIn: TextView? = null

    private var back: ImageView? = null
    private var title: TextView? = null
    private var toolbar: CardView? = null
    private var baseStyle: BaseStyle? = null
    private var ll_back: LinearLayout? = null
    /**
     * Set by addFrag to the fragment it builds; it stays null when the activity is recreated from
     * saved state, because addFrag is skipped then.
     */
    var mFragment: Fragment? = null
    internal var wooCommerceSettingsList = ArrayList<WooCommerceSettings>()

    /**
     * Each flag stays false unless initViews finds its setting with the String value "yes"; none
     * of them is ever set to null.
     */
    var woocommerce_enable_myaccount_registration: Boolean? = false
    var woocommerce_enable_checkout_login_reminder: Boolean? = false
    var woocommerce_enable_guest_checkout: Boolean? = false

    /**
     * Returns a new CartFragment on every read, so addFrag reads it once and keeps the result in
     * mFragment.
     */
    private val fragment: Fragment
        get() = CartFragment.newInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart_replacement)

        initViews()
        // Skipped on recreation because the fragment manager restores the fragment already in the
        // container; replacing it would throw away that restored fragment's state.
        if (savedInstanceState == null) addFrag()
        setUiColor()

        baseStyle = SharedPreference.getInstance().selectedStore?.theme?.base_style

        // Runs after setUiColor and sets the status bar again from the raw header_primary_color;
        // if that value is null or can't be parsed, parseColor throws before the assignment, the
        // catch swallows it and the color set by setUiColor stays.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.parseColor(baseStyle?.header_primary_color)
            }
        } catch (ignored: Exception) {
        }
    }

    private fun initViews() {
        ll_back = findViewById(R.id.ll_back)
        toolbar = findViewById(R.id.toolbar)
        toolbar!!.visibility = View.GONE

        back = findViewById(R.id.back)
        title = findViewById(R.id.title)
        title!!.setText(R.string.cart)
        signIn = findViewById(R.id.signIn)
        signIn!!.setText(R.string._signin)
        signIn!!.setOnClickListener(this)

        try {
            val storeData = SharedPreference.getInstance().selectedStore
            // A null selected store or null account_settings throws here; the catch below then
            // leaves all three flags false.
            val account_settings = storeData!!.account_settings
            // If a setting id appears more than once, the last match wins; a value that is not a
            // String is skipped and leaves the flag as it was.
            for (setting in account_settings!!) {
                if (setting.id.equals("woocommerce_enable_signup_and_login_from_checkout") && setting.value is String) {
                    if ((setting.value as String).equals("yes")) woocommerce_enable_myaccount_registration = true
                    else woocommerce_enable_myaccount_registration = false
                }
            }


            for (setting in account_settings) {
                if (setting.id.equals("woocommerce_enable_guest_checkout") && setting.value is String) {
                    if ((setting.value as String).equals("yes")) woocommerce_enable_guest_checkout = true
                    else woocommerce_enable_guest_checkout = false
                }
            }


            for (setting in account_settings) {
                if (setting.id.equals("woocommerce_enable_checkout_login_reminder") && setting.value is String) {
                    if ((setting.value as String).equals("yes")) woocommerce_enable_checkout_login_reminder = true
                    else woocommerce_enable_checkout_login_reminder = false
                }
            }


        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Sign-in is shown only to guests when the checkout login reminder is enabled
        if (woocommerce_enable_checkout_login_reminder == true && woocommerce_enable_guest_checkout == true && woocommerce_enable_myaccount_registration == true) {
            // The flags are never null, so exactly one of the eight branches runs, and the
            // registration and guest-checkout flags never change the result: reminder true, guest
            // checkout false and registration false with IS_GUEST true lands in the sixth branch
            // and shows Sign-in, the same as the first branch.
            if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
                signIn!!.visibility = View.VISIBLE
            } else {
                signIn!!.visibility = View.GONE
            }
        } else if (woocommerce_enable_checkout_login_reminder == true && woocommerce_enable_guest_checkout == true && woocommerce_enable_myaccount_registration == false) {
            if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
                signIn!!.visibility = View.VISIBLE
            } else {
                signIn!!.visibility = View.GONE
            }
        } else if (woocommerce_enable_checkout_login_reminder == false && woocommerce_enable_guest_checkout == true && woocommerce_enable_myaccount_registration == true) {
            if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
                signIn!!.visibility = View.GONE
            } else {
                signIn!!.visibility = View.GONE
            }
        } else if (woocommerce_enable_checkout_login_reminder == false && woocommerce_enable_guest_checkout == true && woocommerce_enable_myaccount_registration == false) {
            if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
                signIn!!.visibility = View.GONE
            } else {
                signIn!!.visibility = View.GONE
            }
        } else if (woocommerce_enable_checkout_login_reminder == true && woocommerce_enable_guest_checkout == false && woocommerce_enable_myaccount_registration == true) {
            if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
                signIn!!.visibility = View.VISIBLE
            } else {
                signIn!!.visibility = View.GONE
            }
        } else if (woocommerce_enable_checkout_login_reminder == true && woocommerce_enable_guest_checkout == false && woocommerce_enable_myaccount_registration == false) {
            if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
                signIn!!.visibility = View.VISIBLE
            } else {
                signIn!!.visibility = View.GONE
            }
        } else if (woocommerce_enable_checkout_login_reminder == false && woocommerce_enable_guest_checkout == false && woocommerce_enable_myaccount_registration == true) {
            if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
                signIn!!.visibility = View.GONE
            } else {
                signIn!!.visibility = View.GONE
            }
        } else if (woocommerce_enable_checkout_login_reminder == false && woocommerce_enable_guest_checkout == false && woocommerce_enable_myaccount_registration == false) {
            if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST)) {
                signIn!!.visibility = View.GONE
            } else {
                signIn!!.visibility = View.GONE
            }
        }



        // finish() fires on ACTION_DOWN, so the screen closes as soon as the finger touches, not
        // on release; the event is still handed to the view's own onTouchEvent so its default
        // handling runs, and true is returned only when the view is null.
        ll_back!!.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                finish()
            }
            v?.onTouchEvent(event) ?: true
        }
    }


    private fun setUiColor() {
        // A missing store or theme falls back to new default objects, so this chain cannot throw
        // on null; base_style can still be null, and then the header views keep their layout
        // colors.
        baseStyle = ((SharedPreference.getInstance().selectedStore ?: StoreData()).theme ?: Theme()).base_style

        if (baseStyle != null) {
            back!!.drawable.setTint(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            title!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            signIn!!.setTextColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_secondary_color)))
            toolbar!!.setBackgroundColor(Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color)))
        }

        // The status bar is set even when baseStyle is null, in which case null is passed to
        // Helper.colorcodeverify.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = Color.parseColor(Helper.colorcodeverify(baseStyle?.header_primary_color))
        }

    }


    /**
     * Reads the fragment once; a SocialSignIn instance is swapped for a fresh CartFragment tagged
     * Constants.cartFragment and added to the back stack, while any other fragment replaces the
     * container with no tag and no back-stack entry.
     */
    private fun addFrag() {
        mFragment = fragment
        if (mFragment != null) {
            if (mFragment is SocialSignIn) {
                supportFragmentManager.beginTransaction().replace(R.id.container, CartFragment.newInstance(), Constants.cartFragment).addToBackStack(Constants.cartFragment)
                        .commit()
            } else {
                supportFragmentManager.beginTransaction().replace(R.id.container, mFragment!!).commit()
            }
        }
    }

    override fun onClick(v: View?) {
        // v is asserted non-null; in initViews only signIn is given this listener.
        if (v!!.id == R.id.signIn) {
            val intent = Intent(this@CartReplacementActivity, LoginActivity::class.java)
            startActivity(intent)
            // Stores "cart" under Constants.location after LoginActivity is launched; finish()
            // then removes this screen, so going back from login does not return here.
            SharedPreference.getInstance().putString(Constants.location,"cart")
            finish()
            Helper.closeKeyboard(this@CartReplacementActivity)
        }
    }




    companion object {
        /**
         * Companion fields last for the whole process and are shared by every instance of this
         * activity; shipping_Amount is an empty string until setShipping_Amount is called.
         */
        var cartproductverify: CartProductVerify? = null
        private var shipping_Amount = ""

        fun setShipping_Amount(shipping_Amount: String) {
            this.shipping_Amount = shipping_Amount
        }

        fun getShipping_Amount(): String {
            return shipping_Amount
        }


    }
}
