package com.zenlezo.app75223.NewScreens.Fragments

import androidx.fragment.app.Fragment

import com.zenlezo.app75223.R

class SettingsFragment : Fragment(R.layout.fragment_settings) {

    companion object {
        fun newInstance(): Fragment {
            return SettingsFragment()
        }
    }
}
