/*
 * Shared string constants for HTTP method names, response checks and key names, plus a dialog that
 * asks the user to update the app.
 */
package com.zenlezo.app75223.Utils

import android.content.Context

import androidx.appcompat.app.AlertDialog

object Const {
    const val GET = "GET"
    const val POST = "POST"
    const val SUCCESS = "success"
    const val TRUE = "true"
    const val DATA = "data"
    const val extra = "extra"
    const val SEARCHED_QUERY = "searched_query"
    const val cookie_hash = "cookie_hash"
    const val wordpress_logged_in_ = "wordpress_logged_in_"
    const val wordpress_ = "wordpress_"

    /**
     * The OK button has no listener, so tapping it only closes the dialog.
     */
    fun basicAlert(context: Context) {
        AlertDialog.Builder(context)
            .setTitle("New version available")
            .setMessage("Please, update app to new version.")
            .setPositiveButton(android.R.string.ok, null)
            .create().show()
    }
}
