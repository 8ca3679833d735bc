/*
 * Every instance replaces its typeface with the bundled light font asset while it is constructed,
 * so layouts need no font attribute.
 */
package com.zenlezo.app75223.CustomViews

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/** A text view in the app's light font, fonts/Poppins-Light.ttf. */
class AppTextViewLight(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    init {
        typeface = Typeface.createFromAsset(context.assets, "fonts/Poppins-Light.ttf")
    }
}
