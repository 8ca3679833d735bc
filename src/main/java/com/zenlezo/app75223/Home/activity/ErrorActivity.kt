/*
 * Shows a fixed error layout whose back button only finishes this activity, returning to the
 * screen that started it.
 */
package com.zenlezo.app75223.Home.activity

import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import com.zenlezo.app75223.R

/**
 * Opened when the store's data could not be read; its button goes back to the screen beneath.
 */
class ErrorActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_error)
        findViewById<Button>(R.id.back).setOnClickListener { finish() }
    }
}
