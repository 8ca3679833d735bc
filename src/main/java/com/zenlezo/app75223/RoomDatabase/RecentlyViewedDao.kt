/*
 * Room DAO for the RecentlyViewedProducts table: it reads one row and inserts, replaces, updates,
 * deletes or clears rows.
 */
package com.zenlezo.app75223.RoomDatabase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zenlezo.app75223.ModelClasses.RecentlyViewedProducts

@Dao
interface RecentlyViewedDao {

    /**
     * The return type is a single object, so Room maps only the first row the query yields.
     */
    @Query("SELECT *FROM RecentlyViewedProducts")
    fun getRecentlyViewedProducts(): RecentlyViewedProducts

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg recentlyViewed: RecentlyViewedProducts)

    @Update
    fun update(vararg recentlyViewed: RecentlyViewedProducts)

    @Delete
    fun delete(vararg recentlyViewed: RecentlyViewedProducts)

    /**
     * Empties the whole table at once, while delete removes only the rows that match the given
     * objects.
     */
    @Query("DELETE FROM RecentlyViewedProducts")
    fun deleteAll()
}
