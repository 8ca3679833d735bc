/*
 * The fragment is added only on first creation. After recreation the FragmentManager restores the
 * existing MyAccountFragment, so the check avoids a second copy.
 */
package com.zenlezo.app75223.NewScreens.Fragments

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.zenlezo.app75223.R

/**
 * Hosts MyAccountFragment in R.id.container.
 */
class MyAccountReplacementActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_account_replacement)
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().replace(R.id.container, MyAccountFragment()).commit()
    }
}
