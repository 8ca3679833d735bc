/*
 * Wraps the inflated activity_home root, exposing two views through lookups and a set of flags and
 * style values for the home screen to fill in.
 */
package com.zenlezo.app75223.databinding

import android.view.View
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenlezo.app75223.R

/**
 * Stands in for the data-binding class of activity_home: the views HomeActivity reads and the layout
 * variables its dashboard handler sets.
 */
class ActivityHomeBinding private constructor(val root: View) {
    /**
     * Looked up on every access, not cached; a layout without the id makes the access throw.
     */
    val titleTv: TextView get() = root.findViewById(R.id.title_tv)
    val bottomNavView: BottomNavigationView get() = root.findViewById(R.id.bottom_nav_view)
    /**
     * Plain holders: nothing in this class reads them or touches a view when they change.
     */
    var headerType = false
    var categoryType = false
    var storeType = false
    var defaultType = false
    var headerStyleLeft: Any? = null
    var headerStyleRight: Any? = null
    var headerStyleCenter: Any? = null
    var headerStyleShadow: Any? = null
    var enableHeaderBlurBg: Any? = null
    var disableHeaderBlurBg: Any? = null
    var enableCategoryBlurBg: Any? = null
    var disableCategoryBlurBg: Any? = null
    var enableStoreBlurBg: Any? = null
    var disableStoreBlurBg: Any? = null
    var enableDefaultBlurBg: Any? = null
    var disableDefaultBlurBg: Any? = null

    companion object {
        @JvmStatic
        fun bind(root: View) = ActivityHomeBinding(root)
    }
}
