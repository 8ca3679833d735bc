/*
 * Displays the activity_apps_pages_test_app layout and nothing more; the activity keeps no state
 * and makes no calls.
 */
package com.zenlezo.app75223.Login.TestAppModule.Acitvities

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.zenlezo.app75223.R

class AppsPagesTestApp : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apps_pages_test_app)
    }
}
