/*
 * Shows NewCheckoutActivity's strings as multiple-choice rows, each drawn in the supplied
 * typeface.
 */
package com.zenlezo.app75223.Home.activity

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

internal class ShippingFontAdapter(private val font: Typeface, private val activity: NewCheckoutActivity, list: List<String>) : ArrayAdapter<String>(activity, android.R.layout.simple_list_item_multiple_choice, list) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        val myTextView = view.findViewById<TextView>(android.R.id.text1)
        // Applied on every call, recycled views included, since android.R.id.text1 otherwise keeps
        // the default typeface.
        myTextView.typeface = font
        return view
    }
}
