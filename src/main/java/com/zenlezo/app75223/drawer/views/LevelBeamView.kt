package com.zenlezo.app75223.drawer.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Draws one thin vertical beam per nesting level of a list row.
 */
class LevelBeamView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    var level = 0
        set(value) {
            field = value
            invalidate()
        }

    private val paint = Paint().apply { color = Color.LTGRAY }

    override fun onDraw(canvas: Canvas) {
        val step = 8 * resources.displayMetrics.density
        for (i in 0 until level) {
            canvas.drawRect(i * step, 0f, i * step + step / 4, height.toFloat(), paint)
        }
    }
}
