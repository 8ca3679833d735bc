/*
 * A Room row that keeps a whole list of CountryCodes under one integer key.
 */
package com.zenlezo.app75223.ModelClasses

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "CountryCodeArrayList")
class CountryCodeArrayList {
    @PrimaryKey
    var id: Int = 0
    var countryCodes: ArrayList<CountryCodes>? = null
}

class CountryCodes
