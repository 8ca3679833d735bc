/*
 * Predicate that keeps each country whose code differs from the value of the given
 * WooCommerceSettings entry.
 */
package com.zenlezo.app75223.Home.activity

import com.zenlezo.app75223.ModelClasses.Countries
import com.zenlezo.app75223.ModelClasses.WooCommerceSettings

class CountryValueFilter(val settings: WooCommerceSettings)
    : Function1<Countries, Boolean> {
    override fun invoke(it: Countries): Boolean {
        return it.code != settings.value
    }
}
