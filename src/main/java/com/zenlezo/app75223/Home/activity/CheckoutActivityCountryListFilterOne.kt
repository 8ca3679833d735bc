/*
 * Predicate that keeps every country except the one with the given code.
 */
package com.zenlezo.app75223.Home.activity

import com.zenlezo.app75223.ModelClasses.Countries

internal class CheckoutActivityCountryListFilterOne constructor(private val countryCode: String?) :
    (Countries) -> Boolean {
        override fun invoke(country: Countries): Boolean {
            // Passed to filter, a code removes only countries with that code.
            return !country.code.equals(countryCode)
        }
    }
