// Stands in for the synthetic view accessors of the removed kotlin-android-extensions plugin: one
// property per activity_home view id that HomeActivity reads.
package kotlinx.android.synthetic.main.activity_home

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.zenlezo.app75223.R

/**
 * Each property runs findViewById again on the activity's current content view every time it is
 * read. Nothing is cached, so the value follows whatever layout is set at that moment.
 */
val Activity.title_tv: TextView get() = findViewById(R.id.title_tv)
val Activity.bottom_nav_view: BottomNavigationView get() = findViewById(R.id.bottom_nav_view)
val Activity.title_content: View get() = findViewById(R.id.title_content)
/**
 * The property names match the view ids as they stand, and every call site reads them by those
 * names.
 */
val Activity.enableddashboard_blur_bg: View get() = findViewById(R.id.enableddashboard_blur_bg)
val Activity.disabledashboard_blur_bg: View get() = findViewById(R.id.disabledashboard_blur_bg)
val Activity.dashnoboarddd: ImageView get() = findViewById(R.id.dashnoboarddd)
