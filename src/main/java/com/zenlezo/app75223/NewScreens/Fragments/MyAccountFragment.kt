package com.zenlezo.app75223.NewScreens.Fragments

import androidx.fragment.app.Fragment

import com.zenlezo.app75223.R

class MyAccountFragment : Fragment(R.layout.fragment_my_account)
