/*
 * Drives PostActivity under Robolectric against the local store server from StoreServerRule. It
 * checks three cases: a post id in the launch intent becomes the title and web page shown, a
 * missing connection sends the user to NoInternetActivity, and an unknown id loads nothing.
 * intentFor nests the title and post id in a Bundle under Const.extra. open then waits for the
 * progress dialog to close, so the fetch has ended before anything is asserted.
 */
package com.zenlezo.app75223.Home.activity

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.webkit.WebView
import android.widget.TextView

import androidx.test.core.app.ApplicationProvider

import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Const
import com.zenlezo.app75223.constants.Constants
import com.zenlezo.app75223.idleUntil
import com.zenlezo.app75223.StoreServerRule

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PostActivityTest {
    @get:Rule
    val store = StoreServerRule()

    /**
     * The title and post id go into an inner Bundle attached under Const.extra, not as top-level
     * extras. The title is fixed, so the first test can compare it directly.
     */
    private fun intentFor(postId: String): Intent {
        val extra = Bundle().apply {
            putString(Constants.TITLE, "Spring")
            putString(Constants.POST_ID, postId)
        }
        return Intent(ApplicationProvider.getApplicationContext(), PostActivity::class.java).putExtra(Const.extra, extra)
    }

    private fun open(postId: String): PostActivity {
        val activity = Robolectric.buildActivity(PostActivity::class.java, intentFor(postId)).setup().get()
        // The wait ends only once the dialog held by activity.nc exists and is not showing. A null
        // dialog gives null == false, which is false, so it never counts as finished.
        idleUntil { activity.nc.mprogress?.isShowing == false }
        return activity
    }

    @Test
    fun showsThePostFetchedFromTheStore() {
        val activity = open("501")
        assertEquals("Spring", activity.findViewById<TextView>(R.id.postTitle).text.toString())
        // lastLoadDataWithBaseURL records the last loadDataWithBaseURL call, so the post body is
        // checked as HTML data handed to the WebView rather than as a loaded URL.
        val page = shadowOf(activity.findViewById<WebView>(R.id.postWebView)).lastLoadDataWithBaseURL
        assertTrue(page.data.contains("Linen, light cotton and new dresses"))
    }

    @Test
    fun withoutAConnectionTheNoInternetScreenOpens() {
        val cm = ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network set before setup, the activity starts NoInternetActivity. The
        // test checks this right after setup, with no idle wait.
        shadowOf(cm).setActiveNetworkInfo(null)
        val activity = Robolectric.buildActivity(PostActivity::class.java, intentFor("501")).setup().get()
        assertEquals(NoInternetActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun unknownPostLeavesThePageEmpty() {
        val activity = open("999")
        // A null record means loadDataWithBaseURL was never called for id 999, even after the
        // progress dialog closed.
        assertNull(shadowOf(activity.findViewById<WebView>(R.id.postWebView)).lastLoadDataWithBaseURL)
    }
}
