/*
 * Takes the link out of the Const.extra bundle and hands it to the fragment as its "url" argument.
 * The fragment then replaces whatever sits in the container.
 */
package com.zenlezo.app75223.NewScreens

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.zenlezo.app75223.NewScreens.Fragments.CustomeWebviewFragment
import com.zenlezo.app75223.R
import com.zenlezo.app75223.Utils.Const

/**
 * Hosts CustomeWebviewFragment in R.id.container, opened on the "link" of the "extra" bundle.
 */
class CustomWebviewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_webview)
        val fragment = CustomeWebviewFragment()
        val args = Bundle()
        // If the extra bundle or its link is missing, the fragment gets a null url.
        args.putString("url", intent.getBundleExtra(Const.extra)?.getString("link"))
        fragment.arguments = args
        // This runs on every onCreate, recreation included, so a restored fragment is replaced by
        // a new one with the same url.
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).commit()
    }
}
