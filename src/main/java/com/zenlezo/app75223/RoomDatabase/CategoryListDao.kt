/*
 * Room DAO for CategoryListData: insert-or-replace, update, delete, clear-all, and reads of one
 * row either unfiltered or by id.
 */
package com.zenlezo.app75223.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.zenlezo.app75223.ModelClasses.GenericFilter.CategoryListData

@Dao
interface CategoryListDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg categoryLists: CategoryListData)

    @Update
    fun update(vararg categoryLists: CategoryListData)

    /**
     * With a single-object return type, only the first row is kept.
     */
    @Query("SELECT * FROM CategoryListData")
    fun getCategorydata(): CategoryListData

    /**
     * Room binds the id argument to :id and matches rows on that column.
     */
    @Query("SELECT * FROM CategoryListData WHERE id = :id")
    fun getCategorydata(id: Int): CategoryListData

    @Query("DELETE FROM CategoryListData")
    fun deleteAll()

    @Delete
    fun delete(vararg categoryLists: CategoryListData)
}
