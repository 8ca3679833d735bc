/*
 * Settings under another class name, with newInstance returning a fresh instance typed as
 * Fragment.
 */
package com.zenlezo.app75223.NewScreens.Fragments

import androidx.fragment.app.Fragment

import com.zenlezo.app75223.Home.fragment.Settings

class SettingsFragment : Settings() {

    companion object {
        fun newInstance(): Fragment {
            return SettingsFragment()
        }
    }
}
