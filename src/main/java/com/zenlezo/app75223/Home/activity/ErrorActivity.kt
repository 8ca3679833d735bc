package com.zenlezo.app75223.Home.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.zenlezo.app75223.R

class ErrorActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_error)
    }
}
