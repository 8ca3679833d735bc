/*
 * Shows the settings screen inside its own activity and puts a SettingsFragment into
 * R.id.container when there is no saved state. It then reads the selected store from
 * SharedPreference and colors the status bar from the theme's base style. If that fails, the
 * default color stays. The Up button and the back key share one path: finish with custom
 * animations.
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

class SettingsReplacementActivity : AppCompatActivity() {


    /**
     * Set only by addFrag; it is still null when the activity was recreated from saved state.
     */
    var mFragment: Fragment? = null
    private var baseStyle: BaseStyle? = null
    private fun getFragment(): Fragment? {
        return SettingsFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_replacement)

        // Skipped when state is restored, because the fragment manager brings back the fragment it
        // already held; adding again would duplicate it.
        if (savedInstanceState == null) addFrag()
        val store = SharedPreference.getInstance().getSelectedStore()
        baseStyle = store?.theme?.base_style

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // statusBarColor has an effect only when the window draws system bar backgrounds
                // and the translucent status flag is off.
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
                    .replace(R.id.container, SettingsFragment.newInstance(), Constants.settingsFragment)
                    .addToBackStack(Constants.settingsFragment)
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
            // Consumes the Up press so the framework does not pass it on.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        finish()
        // Placed after finish so the closing animation pair replaces the default one.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        super.onBackPressed()
    }

}
