/*
 * Shows the activity layout, then fills its container with a new search fragment, on first
 * creation only.
 */
package com.zenlezo.app75223.NewScreens.Fragments

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.zenlezo.app75223.R

/**
 * Hosts BlogSearchFragment in R.id.container.
 */
class BlogSearchReplacementActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blog_search_replacement)
        // On recreation the fragment manager restores the earlier fragment; replacing it here
        // would throw away its saved state.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(R.id.container, BlogSearchFragment()).commit()
    }
}
