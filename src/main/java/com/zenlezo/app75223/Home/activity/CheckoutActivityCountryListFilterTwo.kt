package com.zenlezo.app75223.Home.activity

import com.zenlezo.app75223.ModelClasses.Countries
import com.zenlezo.app75223.ModelClasses.WooCommerceSettings

import kotlin.jvm.internal.Lambda

/**
 * This predicate is true for every country whose code differs from wooCommerceSettings.value. The
 * settings must be non-null whenever it is invoked.
 */
internal class CheckoutActivityCountryListFilterTwo constructor(private val wooCommerceSettings: WooCommerceSettings?) :
    Lambda<Boolean>(1), (Countries) -> Boolean {
        override fun invoke(s: Countries): Boolean {
            return !s.code.equals(wooCommerceSettings!!.value);
        }
    }
