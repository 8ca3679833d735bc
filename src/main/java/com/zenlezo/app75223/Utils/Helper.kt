/*
 * Stateless helpers used across screens: colour checking, hiding and showing the soft keyboard
 * through InputMethodManager, picking a Gson with a model-specific deserializer, dp-to-pixel
 * conversion and date reformatting. Nothing is kept between calls.
 */
package com.zenlezo.app75223.Utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.zenlezo.app75223.ModelClasses.DashboardModel.DashboardItems
import com.zenlezo.app75223.ModelClasses.GenericDrawer.Banners
import com.zenlezo.app75223.ModelClasses.GenericDrawer.Data

import java.text.SimpleDateFormat
import java.util.Locale

object Helper {
    /** A colour code Color.parseColor accepts: the given one (with "#" added if missing), else black. */
    fun colorcodeverify(color: String?): String {
        // Trimmed and prefixed before parsing: "ff0000" becomes "#ff0000" and passes, while null
        // becomes "#", which parseColor rejects, so black comes back. A colour name such as "red"
        // also turns into "#red" and falls to black.
        val code = color?.trim().orEmpty().let { if (it.startsWith("#")) it else "#$it" }
        return try {
            Color.parseColor(code)
            code
        } catch (e: IllegalArgumentException) {
            "#000000"
        }
    }

    fun closeKeyboard(activity: Activity) {
        // When nothing has focus, a new View stands in so hideSoftInputFromWindow still gets a
        // view to take a token from.
        val view = activity.currentFocus ?: View(activity)
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showKeyboard(activity: Activity) {
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    /** A Gson that checks the required fields of the given model class with its deserializer. */
    fun getGson(cls: Class<*>): Gson {
        val deserializer: JsonDeserializer<*> = when (cls) {
            DashboardItems::class.java -> JsonDeserializerWithOptionsDashboard<Any>()
            Data::class.java -> JsonDeserializerWithOptionsCategories<Any>()
            Banners::class.java -> JsonDeserializerWithOptionsBanner<Any>()
            else -> JsonDeserializerWithOptions<Any>()
        }
        // registerTypeAdapter binds the deserializer to exactly cls; other classes met inside the
        // JSON keep Gson's default handling.
        return GsonBuilder().registerTypeAdapter(cls, deserializer).create()
    }

    /**
     * Truncates toward zero: 10 dp at density 2.75 is 27.5, returned as 27.
     */
    fun getPixelsForDp(resources: Resources, dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    /** "2024-05-01 10:20:30" as "May 01, 2024"; text in another format is returned as it is. */
    fun ChangeDateToString(date: String): CharSequence = try {
        // Parses with Locale.US but formats with the device locale, so the month abbreviation
        // follows the user's language; parse reads from the start and leaves trailing text, such
        // as fractional seconds, unread.
        SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
            .format(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date)!!)
    } catch (e: Exception) {
        date
    }
}
