/*
 * Predicate that keeps every country except the one whose code equals the WooCommerce setting's
 * value.
 */
package com.zenlezo.app75223.Home.activity

import com.zenlezo.app75223.ModelClasses.Countries
import com.zenlezo.app75223.ModelClasses.WooCommerceSettings

internal class CheckoutActivityCountryListFilterTwo constructor(private val wooCommerceSettings: WooCommerceSettings?) :
    (Countries) -> Boolean {
        override fun invoke(country: Countries): Boolean {
            // The settings object must be non-null, or each call throws.
            return !country.code.equals(wooCommerceSettings!!.value)
        }
    }
