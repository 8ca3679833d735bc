/*
 * Sets up process-wide state at start-up, in an order later code relies on.
 */
package com.zenlezo.app75223.Utils

import android.app.Application
import android.content.Context

import com.google.firebase.FirebaseApp
import com.zenlezo.app75223.constants.Constants

class wacApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // Set first: API.getInstance reads this context, and SharedPreference must exist before it
        // is read below.
        context = this
        SharedPreference.init(this)
        // Stores IS_GUEST as true when it is absent; a stored false stays false.
        if (SharedPreference.getInstance().getBoolean(Constants.IS_GUEST, true)) SharedPreference.getInstance().putBoolean(Constants.IS_GUEST, true)
        FirebaseApp.initializeApp(this)
    }

    companion object {
        val IS_DEMO = false
        lateinit var context: Context
    }
}
