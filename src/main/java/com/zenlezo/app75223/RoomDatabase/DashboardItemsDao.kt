/*
 * Room DAO for DashboardItems. It reads all rows as a List and deletes a whole List in one call,
 * besides replace-on-conflict insert, update and clear-all.
 */
package com.zenlezo.app75223.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.zenlezo.app75223.ModelClasses.DashboardModel.DashboardItems

@Dao
interface DashboardItemsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg items: DashboardItems)

    @Update
    fun update(vararg items: DashboardItems)

    /**
     * An empty table gives an empty list, not null.
     */
    @Query("SELECT * FROM DashboardItems")
    fun getDashboardArrayList(): List<DashboardItems>

    @Query("DELETE FROM DashboardItems")
    fun deleteAll()

    @Delete
    fun delete(items: List<DashboardItems>)
}
