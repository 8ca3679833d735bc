/*
 * Keeps the crumbs in a list and rebuilds the whole row of views from it after every change,
 * whether to the items or to a style setting. The click listener gets no argument, so it must use
 * size or items to learn where the trail stands, and it removes no crumbs itself. After each
 * rebuild the view scrolls to its right end so the newest crumb shows.
 */
package com.zenlezo.app75223.breadcrumbs.krumbsview

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.zenlezo.app75223.breadcrumbs.model.Krumb

/**
 * A breadcrumb trail in one scrolling row: the crumbs left to right with a separator between them.
 * The last crumb is the current one; tapping any earlier crumb calls the previous-item listener.
 */
class KrumbsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    /**
     * The single child a HorizontalScrollView allows; every crumb and separator view lives here.
     */
    private val row = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
    private val krumbs = ArrayList<Krumb>()
    private var krumbTypeface: Typeface? = null
    /**
     * 0 means no icon set, which makes separator fall back to a text arrow.
     */
    private var separatorIcon = 0
    /**
     * Null leaves separators in their default colour.
     */
    private var separatorTint: Int? = null
    private var previousItemTextColor = Color.GRAY
    private var onPreviousItemClick: (() -> Unit)? = null

    val size: Int
        get() = krumbs.size

    /**
     * Returns the live list, not a copy, so it reflects later additions and removals.
     */
    val items: List<Krumb>
        get() = krumbs

    init {
        isHorizontalScrollBarEnabled = false
        addView(row)
    }

    fun addItem(krumb: Krumb) {
        krumbs.add(krumb)
        render()
    }

    fun removeLastItem() {
        // An empty trail is left as it is, yet the row is still rebuilt.
        if (krumbs.isNotEmpty()) krumbs.removeAt(krumbs.size - 1)
        render()
    }

    fun removeAllItems() {
        krumbs.clear()
        render()
    }

    fun setOnPreviousItemClickListener(listener: () -> Unit) {
        onPreviousItemClick = listener
    }

    /** [path] names a font file in the app's assets. */
    fun setTypeface(path: String) {
        // Loads the font at once; a path with no matching asset makes createFromAsset throw.
        krumbTypeface = Typeface.createFromAsset(context.assets, path)
        render()
    }

    fun setSeparatorTintColor(@ColorInt color: Int) {
        separatorTint = color
        render()
    }

    fun setSeparatorIcon(@DrawableRes icon: Int) {
        separatorIcon = icon
        render()
    }

    fun setPreviousItemTextColor(@ColorInt color: Int) {
        previousItemTextColor = color
        render()
    }

    private fun render() {
        row.removeAllViews()
        // 6 dp in pixels: at density 3 each side gets 18 px.
        val padding = (6 * resources.displayMetrics.density).toInt()
        krumbs.forEachIndexed { i, krumb ->
            if (i > 0) row.addView(separator())
            row.addView(TextView(context).apply {
                text = krumb.title
                setPadding(padding, padding, padding, padding)
                krumbTypeface?.let { setTypeface(it) }
                // Only crumbs before the last get the faded colour and the listener; with three
                // crumbs, indexes 0 and 1 are tappable and 2 is not.
                if (i < krumbs.size - 1) {
                    setTextColor(previousItemTextColor)
                    setOnClickListener { onPreviousItemClick?.invoke() }
                }
            })
        }
        // Posted so the scroll runs after the rebuilt row is laid out and its full width is known.
        post { fullScroll(View.FOCUS_RIGHT) }
    }

    private fun separator(): View {
        val tint = separatorTint
        if (separatorIcon == 0) {
            return TextView(context).apply {
                text = "›"
                if (tint != null) setTextColor(tint)
            }
        }
        return ImageView(context).apply {
            setImageResource(separatorIcon)
            if (tint != null) setColorFilter(tint)
        }
    }
}
