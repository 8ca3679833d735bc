package com.zenlezo.app75223.Home.fragment

import androidx.fragment.app.Fragment

import com.zenlezo.app75223.R

class StoreAndCurrency : Fragment(R.layout.fragment_store_and_currency) {

    companion object {
        fun newInstance(): Fragment {
            return StoreAndCurrency()
        }
    }
}
