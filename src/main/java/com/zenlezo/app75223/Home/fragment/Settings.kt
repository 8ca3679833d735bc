package com.zenlezo.app75223.Home.fragment

import androidx.fragment.app.Fragment

import com.zenlezo.app75223.R

class Settings : Fragment(R.layout.fragment_home_settings) {

    companion object {
        fun newInstance(): Fragment {
            return Settings()
        }
    }
}
