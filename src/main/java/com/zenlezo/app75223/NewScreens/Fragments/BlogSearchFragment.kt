package com.zenlezo.app75223.NewScreens.Fragments

import androidx.fragment.app.Fragment

import com.zenlezo.app75223.R

class BlogSearchFragment : Fragment(R.layout.fragment_blog_search)
