package com.zenlezo.app75223.drawer.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** The nesting-level marker of a drawer row. */
class LevelBeamView(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
