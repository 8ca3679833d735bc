/*
 * Room DAO for the DrawerItemsModel table, with one read, per-object writes and a clear of the
 * whole table.
 */
package com.zenlezo.app75223.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zenlezo.app75223.ModelClasses.GenericDrawer.DrawerItems

@Dao
interface DrawerItemsDao {

    @Query("SELECT *FROM DrawerItemsModel")
    fun getDrawer(): DrawerItems

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg drawerItems: DrawerItems)

    @Update
    fun update(vararg drawerItems: DrawerItems)

    @Delete
    fun delete(vararg drawerItems: DrawerItems)

    /**
     * Removes every row in one statement, while delete removes only rows whose primary keys match
     * the objects passed in.
     */
    @Query("DELETE FROM DrawerItemsModel")
    fun deleteAll()
}
