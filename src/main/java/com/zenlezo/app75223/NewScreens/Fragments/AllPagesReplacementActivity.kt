package com.zenlezo.app75223.NewScreens.Fragments

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.zenlezo.app75223.R

/**
 * Hosts AllPagesFragment in R.id.container.
 */
class AllPagesReplacementActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_pages_replacement)
        supportFragmentManager.beginTransaction().replace(R.id.container, AllPagesFragment()).commit()
    }
}
