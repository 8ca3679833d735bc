/*
 * A plain AppCompat text view that adds nothing to its superclass.
 */
package com.zenlezo.app75223.CustomViews

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class AppTextViewRegular(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs)
