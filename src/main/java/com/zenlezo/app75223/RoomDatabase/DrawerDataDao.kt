/*
 * Room DAO for the Data rows of the DrawerDataModel table, with one read and Room-generated
 * insert, update and delete.
 */
package com.zenlezo.app75223.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zenlezo.app75223.ModelClasses.GenericDrawer.Data

@Dao
interface DrawerDataDao {

    @Query("SELECT *FROM DrawerDataModel")
    fun getDrawer(): Data

    /**
     * A row whose primary key already exists is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg drawerData: Data)

    @Update
    fun update(vararg drawerData: Data)

    @Delete
    fun delete(vararg drawerData: Data)
}
