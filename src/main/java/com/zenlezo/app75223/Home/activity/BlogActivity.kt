package com.zenlezo.app75223.Home.activity

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.zenlezo.app75223.R
import com.zenlezo.app75223.constants.Constants

/**
 * Blog post list of the category in the "blogs" bundle, titled with its section label.
 */
class BlogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blog)
        findViewById<TextView>(R.id.screenTitle).text = intent.getBundleExtra("blogs")?.getString(Constants.SECTION_NAME_LABEL)
    }
}
