/*
 * Hosts the settings screens in R.id.container and maps back presses onto a fixed path between
 * them. The activity opens on StoreAndCurrency on first creation. On recreation it leaves the
 * container to the fragment manager. StoreFragment and CurrencyFragment go back to
 * StoreAndCurrency, StoreAndCurrency goes back to Settings, and Settings finishes the activity.
 * The toolbar home button goes through the same onBackPressed, and setToolbarTitle lets callers
 * set the custom title view.
 */
package com.zenlezo.app75223.Home.activity

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.zenlezo.app75223.CustomViews.AppTextViewMedium
import com.zenlezo.app75223.Home.fragment.CurrencyFragment
import com.zenlezo.app75223.Home.fragment.Settings
import com.zenlezo.app75223.Home.fragment.StoreAndCurrency
import com.zenlezo.app75223.Home.fragment.StoreFragment
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Helper
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants

class SettingsActivity : AppCompatActivity() {
    /**
     * Holds the fragment chosen by addFrag.
     */
    var mFragment: Fragment? = null
    /**
     * Every read builds a new StoreAndCurrency instance: the settings open this screen on it.
     */
    private val fragment: Fragment
        get() = StoreAndCurrency.newInstance()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        initviews()
        // After recreation the fragment manager restores the container itself, and adding again
        // would place a second fragment on top.
        if (savedInstanceState == null) addFrag()
        // Must follow initviews, because supportActionBar only exists after setSupportActionBar.
        supportActionBar!!.setHomeAsUpIndicator(resources.getDrawable(R.mipmap.back))
    }

    private fun initviews() {


        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
    }

    /**
     * Settings is added with a tag and a back-stack entry. Any other fragment replaces the
     * container with neither.
     */
    private fun addFrag() {
        mFragment = fragment
        if (mFragment != null) {
            if (mFragment is Settings) {
                supportFragmentManager.beginTransaction().replace(R.id.container, Settings.newInstance(), Constants.settings).addToBackStack(Constants.settings).commit()
            } else {
                supportFragmentManager.beginTransaction().replace(R.id.container, mFragment!!).commit()
            }
        }
    }

    /**
     * Each handled case replaces the container and pushes a back-stack entry rather than popping
     * one. Only Settings finishes the activity, and an unlisted fragment falls through to the
     * default back handling.
     */
    override fun onBackPressed() {
        val frag = supportFragmentManager.findFragmentById(R.id.container)
        if (frag is Settings) {
            finish()
        } else if (frag is StoreFragment) {
            supportFragmentManager.beginTransaction().replace(R.id.container, StoreAndCurrency.newInstance(), Constants.storeAndCurrency).addToBackStack(Constants.storeAndCurrency).commit()
        } else if (frag is StoreAndCurrency) {
            // Both temporary selections are set to null before moving to Settings.
            SharedPreference.getInstance().setTempSelectedStore(null);
            SharedPreference.getInstance().setTempSelectedCurrency(null);
            supportFragmentManager.beginTransaction().replace(R.id.container, Settings.newInstance(), Constants.settings).addToBackStack(Constants.settings).commit()
        } else if (frag is CurrencyFragment) {
            supportFragmentManager.beginTransaction().replace(R.id.container, StoreAndCurrency.newInstance(), Constants.storeAndCurrency).addToBackStack(Constants.storeAndCurrency).commit()
        } else {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                // The keyboard is closed after the back handling has run.
                Helper.closeKeyboard(this)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Sets the text of the toolbar_title view, not the toolbar's own title.
     */
    fun setToolbarTitle(title: String) {
        findViewById<AppTextViewMedium>(R.id.toolbar_title).text = title

    }
}
