package com.zenlezo.app75223.Home.activity

import com.zenlezo.app75223.ModelClasses.Countries

import kotlin.jvm.internal.Lambda

/**
 * This predicate is true for every country whose code differs from countryCode.
 */
internal class  CheckoutActivityCountryListFilterOne constructor(private val countryCode: String?) :
    Lambda<Boolean>(1), (Countries) -> Boolean {
        public override operator fun invoke(s: Countries): Boolean {
            return !s.code.equals(countryCode)
        }
    }
