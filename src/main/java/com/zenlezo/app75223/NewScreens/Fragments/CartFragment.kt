package com.zenlezo.app75223.NewScreens.Fragments

import androidx.fragment.app.Fragment

import com.zenlezo.app75223.R

class CartFragment : Fragment(R.layout.fragment_cart) {

    companion object {
        fun newInstance(): Fragment {
            return CartFragment()
        }
    }
}
