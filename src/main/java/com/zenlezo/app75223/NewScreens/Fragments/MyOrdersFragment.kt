package com.zenlezo.app75223.NewScreens.Fragments

import androidx.fragment.app.Fragment

import com.zenlezo.app75223.R

class MyOrdersFragment : Fragment(R.layout.fragment_my_orders)
