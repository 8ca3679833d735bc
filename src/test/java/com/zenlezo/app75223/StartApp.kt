/*
 * Native graphics mode makes drawing into a Bitmap produce real pixels, and the tall qualifier
 * lays much of the home screen out at once. start() waits for a saved store, follows a relaunch if
 * one occurs, and lets three more seconds of requests settle. It then passes the window to
 * visibleTexts and screenshot.
 */
package com.zenlezo.app75223

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zenlezo.app75223.Home.activity.HomeActivity
import com.zenlezo.app75223.Utils.SharedPreference

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

import java.io.File

/**
 * The app's start under Robolectric (its host here): the store stand-in on loopback, then the launcher,
 * HomeActivity, until the store's answers have arrived; prints the texts shown and writes a screenshot.
 * Run by the README's start command; kept out of `mvn test`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1800dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val server = startStoreServer()
        try {
            var activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            idleUntil(15_000) { SharedPreference.getInstance().selectedStore != null }
            // A first launch opens HomeActivity again once the store is saved.
            shadowOf(activity).nextStartedActivity?.let { activity = Robolectric.buildActivity(HomeActivity::class.java, it).setup().get() }
            val settle = System.currentTimeMillis() + 3_000
            // The 15-second limit can't trip here, because the condition turns true after three
            // seconds of idling the looper.
            idleUntil(15_000) { System.currentTimeMillis() > settle }
            visibleTexts(activity.window.decorView).forEach { println("START text: $it") }
            screenshot(activity, "target/screenshots/home.png")
            println("START screenshot: target/screenshots/home.png")
        } finally {
            server.stop()
        }
    }

    private fun screenshot(activity: Activity, path: String) {
        val root = activity.window.decorView
        // With w360dp-h1800dp-xhdpi (density 2), the decor view measures 720 by 3600 pixels, so
        // the bitmap is that size.
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        // PNG is lossless, so the quality argument is ignored; mkdirs creates target/screenshots
        // on a first run.
        File(path).apply { parentFile?.mkdirs() }.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun visibleTexts(v: View): List<String> = when {
        // A view is skipped with its whole subtree when it or an ancestor is hidden, or when no
        // part of it lies on screen.
        !v.isShown || !v.getGlobalVisibleRect(Rect()) -> emptyList()
        // This branch comes before the ViewGroup branch, so any TextView subclass, such as a
        // Button, counts as one text.
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { visibleTexts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
