package com.zenlezo.app75223.Utils

import android.app.Application
import android.content.Context

import com.google.firebase.FirebaseApp

class wacApp : Application() {
    override fun onCreate() {
        super.onCreate()
        context = this
        SharedPreference.init(this)
        FirebaseApp.initializeApp(this)
    }

    companion object {
        val IS_DEMO = false
        lateinit var context: Context
    }
}
