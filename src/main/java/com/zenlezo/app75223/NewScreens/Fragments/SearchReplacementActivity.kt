/*
 * Hosts the search screen in a one-fragment activity. On first creation it puts a SearchFragment
 * into R.id.container. It then colors the status bar from the selected store's
 * header_primary_color. The toolbar Up button and the back key both end in onBackPressed, which
 * closes the activity with custom animations; Up also closes the keyboard.
 */
package com.zenlezo.app75223.NewScreens.Fragments

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.zenlezo.app75223.ModelClasses.StoreModel.BaseStyle
import com.zenlezo.app75223.NewScreens.SocialSignIn
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Helper
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants

class SearchReplacementActivity : AppCompatActivity() {

    /**
     * Holds the fragment chosen by addFrag and stays null after a recreation, because addFrag is
     * then skipped.
     */
    var mFragment: Fragment? = null
    private var baseStyle: BaseStyle? = null
    private fun getFragment(): Fragment? {
        return SearchFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_replacement)

        // Runs only on first creation. After a configuration change the fragment manager restores
        // its fragment, so adding again would stack a second copy.
        if (savedInstanceState == null) addFrag()
        val store = SharedPreference.getInstance().getSelectedStore()
        baseStyle = store?.theme?.base_style

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The status bar color is drawn only with this flag set and translucency cleared,
                // so statusBarColor needs both steps first.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = Color.parseColor(baseStyle?.header_primary_color)
            }
        } catch (e: Exception) {
            // a missing or invalid store color keeps the default status bar
        }

    }

    private fun addFrag() {
         mFragment = getFragment()
        if (mFragment != null) {
            if (mFragment is SocialSignIn) {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container, SettingsFragment.newInstance(), Constants.searchFragment)
                    .addToBackStack(Constants.searchFragment)
                    .commit()
            } else {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container, mFragment!!).commit()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == android.R.id.home) {
            onBackPressed()

            Helper.closeKeyboard(this)

            // Returning true marks the Up press as handled, so no further menu processing follows.
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        finish()
        // Called right after finish, so closing uses slide_in_left and slide_out_right instead of
        // the default transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        super.onBackPressed()
    }

}
