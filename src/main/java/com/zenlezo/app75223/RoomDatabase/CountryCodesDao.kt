/*
 * Room DAO for the CountryCodeArrayList table. It offers replace-on-conflict inserts, updates, a
 * full clear and entity deletes, plus a read of one row.
 */
package com.zenlezo.app75223.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.zenlezo.app75223.ModelClasses.CountryCodeArrayList

@Dao
interface CountryCodesDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg countryCodeLists: CountryCodeArrayList)

    /**
     * Update and Delete match rows by primary key; entities with no matching row are left alone.
     */
    @Update
    fun update(vararg countryCodeLists: CountryCodeArrayList)

    @Query("SELECT * FROM CountryCodeArrayList")
    fun getCountryCodeArrayList(): CountryCodeArrayList

    @Query("DELETE FROM CountryCodeArrayList")
    fun deleteAll()

    @Delete
    fun delete(vararg countryCodeLists: CountryCodeArrayList)
}
