/*
 * Hands the trimmed keyword to ProductsActivity under the "searchKeyword" extra; the search itself
 * runs there.
 */
package com.zenlezo.app75223.NewScreens.Fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText

import androidx.fragment.app.Fragment

import com.zenlezo.app75223.Home.activity.ProductsActivity
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Helper

/** A search box whose keyword opens the products screen's search, as the home header does. */
class SearchFragment : Fragment(R.layout.fragment_search) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val search = view.findViewById<EditText>(R.id.searchEditText)
        search.setOnEditorActionListener { _, actionId, _ ->
            val keyword = search.text.toString().trim { it <= ' ' }
            // A blank keyword opens nothing. The keyboard is closed before the products screen
            // starts.
            if (actionId == EditorInfo.IME_ACTION_SEARCH && keyword != "") {
                Helper.closeKeyboard(requireActivity())
                startActivity(Intent(context, ProductsActivity::class.java).putExtra("searchKeyword", keyword))
            }
            // Returning true for the search action consumes it even when blank, so the editor's
            // default handling is skipped.
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
    }

    companion object {
        /**
         * Builds the fragment with no arguments, because the layout and listener need nothing
         * passed in.
         */
        fun newInstance(): Fragment {
            return SearchFragment()
        }
    }
}
