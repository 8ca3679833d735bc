package com.zenlezo.app75223.Home.activity

import com.zenlezo.app75223.ModelClasses.Countries

/**
 * Matches every country whose code differs from the given one
 */
internal class CountryCodeFilter(private val code: String) : Function1<Countries, Boolean> {
    /**
     * The match is exact and case-sensitive, so "us" keeps "US".
     */
    override fun invoke(it: Countries): Boolean
            = it.code != code
}
