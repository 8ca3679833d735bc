package com.zenlezo.app75223.Login.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.zenlezo.app75223.R

class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
    }
}
