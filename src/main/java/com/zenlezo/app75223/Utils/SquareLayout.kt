/*
 * Passes the width spec as the height spec, so a slot 120 px wide also measures 120 px tall.
 */
package com.zenlezo.app75223.Utils

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

/** A layout as tall as it is wide. */
class SquareLayout(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
