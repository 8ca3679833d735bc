/*
 * Helpers shared by the screen tests. idleUntil pumps the main looper while background work
 * finishes. startStoreServer, called directly or through StoreServerRule, empties the database and
 * points the app at a fresh server.
 */
package com.zenlezo.app75223

import android.os.Looper

import androidx.test.core.app.ApplicationProvider

import com.zenlezo.app75223.RoomDatabase.AppDataBase
import com.zenlezo.app75223.Utils.SharedPreference
import com.zenlezo.app75223.constants.Constants

import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

import stubs.server.StoreServer

/** Runs the main looper until done() holds: Ion and Glide answer through it. */
fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        // done() is checked before the deadline, so a condition that already holds returns at
        // once; a timeout throws IllegalStateException.
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/**
 * Starts the store stand-in on a free loopback port and points the app's API base URL at it. The Room
 * database outlives a test (one instance per class loader), so its tables are emptied first.
 */
fun startStoreServer(): StoreServer = StoreServer.start(0).also {
    val db = AppDataBase.getAppDatabase(ApplicationProvider.getApplicationContext())
    // Room refuses clearAllTables on the main thread unless main-thread queries are allowed, so a
    // worker thread runs it and join waits for it to finish.
    Thread { db.clearAllTables() }.apply { start(); join() }
    SharedPreference.getInstance().putString(Constants.BASE_URL_SP_KEY, it.baseUrl())
}

/** A test's store stand-in: started as startStoreServer() does before each test, stopped after it. */
class StoreServerRule : ExternalResource() {
    lateinit var server: StoreServer

    override fun before() {
        server = startStoreServer()
    }

    override fun after() = server.stop()
}
