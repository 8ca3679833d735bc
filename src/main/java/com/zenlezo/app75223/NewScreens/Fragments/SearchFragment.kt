package com.zenlezo.app75223.NewScreens.Fragments

import androidx.fragment.app.Fragment

import com.zenlezo.app75223.R

class SearchFragment : Fragment(R.layout.fragment_search) {

    companion object {
        fun newInstance(): Fragment {
            return SearchFragment()
        }
    }
}
