/*
 * Room DAO for the BlogCategoryListData table, with insert-or-replace, update, clear-all and
 * delete by entity.
 */
package com.zenlezo.app75223.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.zenlezo.app75223.ModelClasses.GenericFilter.BlogCategoryListData

@Dao
interface BlogCategoryListDao {
    /**
     * REPLACE overwrites an existing row with the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg categoryLists: BlogCategoryListData)

    @Update
    fun update(vararg categoryLists: BlogCategoryListData)

    /**
     * The return type is a single object, so Room returns only the first row the query yields.
     */
    @Query("SELECT * FROM BlogCategoryListData")
    fun getCategorydata(): BlogCategoryListData

    @Query("DELETE FROM BlogCategoryListData")
    fun deleteAll()

    @Delete
    fun delete(vararg categoryLists: BlogCategoryListData)
}
