package com.zenlezo.app75223.Home.fragment

import androidx.fragment.app.Fragment

import com.zenlezo.app75223.R

class StoreFragment : Fragment(R.layout.fragment_store)
