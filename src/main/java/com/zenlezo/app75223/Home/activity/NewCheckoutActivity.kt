package com.zenlezo.app75223.Home.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.zenlezo.app75223.R

class NewCheckoutActivity : AppCompatActivity() {
    internal var adapter: BillingFontAdapter? = null
    internal var shippingAdapter: ShippingFontAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_checkout)
    }
}
