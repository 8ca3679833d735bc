/*
 * Shows the top settings entries: a language picker, shown only when the store's language add-on
 * is active, and a store-and-currency entry. Inside SettingsActivity it sets the toolbar title and
 * swaps in StoreAndCurrency; in any other host it opens SettingsActivity instead.
 */
package com.zenlezo.app75223.Home.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.zenlezo.app75223.Home.activity.SettingsActivity
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants

/**
 * The settings' first level: the language (when its add-on is bought) and the store and currency.
 * NewScreens.Fragments.SettingsFragment is this same screen.
 */
open class Settings : Fragment(R.layout.fragment_home_settings) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (activity as? SettingsActivity)?.setToolbarTitle(getString(R.string.settings))
        val language = view.findViewById<View>(R.id.language)
        // A missing store, theme or add-on, or any status other than 1, hides the language row.
        if (SharedPreference.getInstance().selectedStore?.theme?.subscription_add_ons?.language_support_feature?.status != 1) {
            language.visibility = View.GONE
        }
        language.setOnClickListener {
            AlertDialog.Builder(requireContext()).setItems(R.array.languages) { _, which ->
                SharedPreference.getInstance().putString(Constants.languageCode, resources.getStringArray(R.array.language_codes)[which])
                // Recreating the activity builds its screens again after the new code is stored.
                requireActivity().recreate()
            }.show()
        }
        view.findViewById<View>(R.id.storeAndCurrency).setOnClickListener {
            val host = activity
            if (host is SettingsActivity) {
                parentFragmentManager.beginTransaction().replace(R.id.container, StoreAndCurrency.newInstance(), Constants.storeAndCurrency).commit()
            } else {
                startActivity(Intent(host, SettingsActivity::class.java))
            }
        }
    }

    companion object {
        fun newInstance(): Fragment {
            return Settings()
        }
    }
}
