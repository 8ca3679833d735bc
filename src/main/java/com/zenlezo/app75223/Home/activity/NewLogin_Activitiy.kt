/*
 * Activity that only shows the activity_newlogin layout; it sets no listeners and keeps no state.
 */
package com.zenlezo.app75223.Home.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.zenlezo.app75223.R

class NewLogin_Activitiy : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_newlogin)


    }
}
