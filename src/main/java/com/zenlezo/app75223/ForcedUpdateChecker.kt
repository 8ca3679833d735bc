/*
 * A Builder collects an optional listener, and its check() creates a checker that asks Play's
 * update manager for update info asynchronously. The listener is called only when an update is
 * available and immediate updates are allowed, and it gets a Play Store page URL built from this
 * app's package name.
 */
package com.zenlezo.app75223

import android.content.Context

import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * Asks the Play Store whether an update that must be installed at once (an immediate update) is
 * available, and tells the listener with the app's store page.
 */
class ForcedUpdateChecker(private val context: Context, private val onUpdateNeededListener: OnUpdateNeededListener?) {

    interface OnUpdateNeededListener {
        fun onUpdateNeeded(updateUrl: String?)
    }

    /**
     * Returns a new Builder for the given context; this checker's own context and listener play no
     * part in it.
     */
    fun with(context: Context): Builder? = Builder(context)

    fun check() {
        // Without a listener nothing is queried.
        val listener = onUpdateNeededListener ?: return
        // Only a successful query is handled; a failed one calls nothing.
        AppUpdateManagerFactory.create(context).appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                listener.onUpdateNeeded("https://play.google.com/store/apps/details?id=" + context.packageName)
            }
        }
    }

    class Builder(private val context: Context) {
        private var onUpdateNeededListener: OnUpdateNeededListener? = null

        fun onUpdateNeeded(onUpdateNeededListener: OnUpdateNeededListener): Builder? {
            this.onUpdateNeededListener = onUpdateNeededListener
            return this
        }

        /**
         * Calling check() before onUpdateNeeded leaves the listener null, so no query is made.
         */
        fun check() = ForcedUpdateChecker(context, onUpdateNeededListener).check()
    }
}
