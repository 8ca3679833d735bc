/*
 * Sends the user to HomeActivity's login screen when execute runs; no network login happens here.
 */
package com.zenlezo.app75223.Login

import com.zenlezo.app75223.Home.activity.HomeActivity

/**
 * The login step of HomeActivity's refresh-token flow: this app logs in on its login screen.
 */
class AsyncTaskLogin(pojoLogin: HomeActivity.PojoLogin, private val activity: HomeActivity) {
    fun execute() = activity.sendToLoginScreen()
}
