/*
 * Declares the app's Room database, which holds six entity tables at schema version 1, with
 * DataConverter for type conversions. It also hands out a DAO for each table. Callers get the
 * shared instance through getAppDatabase and then reach tables through the DAO accessors.
 */
package com.zenlezo.app75223.RoomDatabase

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.zenlezo.app75223.ModelClasses.CountryCodeArrayList
import com.zenlezo.app75223.ModelClasses.DashboardModel.DashboardItems
import com.zenlezo.app75223.ModelClasses.GenericDrawer.DrawerItems
import com.zenlezo.app75223.ModelClasses.GenericFilter.BlogCategoryListData
import com.zenlezo.app75223.ModelClasses.GenericFilter.CategoryListData
import com.zenlezo.app75223.ModelClasses.RecentlyViewedProducts

/**
 * Room checks the stored schema against these entities when it opens the database. Changing any of
 * them means raising the version and giving a migration path.
 */
@Database(
    entities = [
        DashboardItems::class,
        CountryCodeArrayList::class,
        DrawerItems::class,
        RecentlyViewedProducts::class,
        CategoryListData::class,
        BlogCategoryListData::class,
    ],
    exportSchema = false,
    version = 1
)
@TypeConverters(DataConverter::class)
abstract class AppDataBase : RoomDatabase() {

    companion object {
        /**
         * Volatile makes a write by one thread visible to the unlocked isInitialized check in
         * another thread.
         */
        @Volatile
        private lateinit var instance: AppDataBase

        fun getAppDatabase(context: Context): AppDataBase {
            // synchronized - It makes Room as a single instance
            if (!this::instance.isInitialized) {
                synchronized(AppDataBase::class) {
                    // Checked again under the lock, so two threads that both passed the outer
                    // check build only one database. applicationContext keeps the singleton from
                    // holding on to an activity.
                    if (!this::instance.isInitialized) instance = Room.databaseBuilder(
                        context.applicationContext,
                        AppDataBase::class.java,
                        "appmysite_db"
                    )
                        .build()
                }
            }
            return this.instance
        }
    }
    abstract fun dashboardItemsDao(): DashboardItemsDao
    abstract fun countryCodesDao(): CountryCodesDao
    abstract fun drawerItemsDao(): DrawerItemsDao
    open fun recentlyViewedDao(): RecentlyViewedDao = RecentlyViewedDao_Impl(this)
    abstract fun categorylist(): CategoryListDao
    abstract fun blogcategorylist(): BlogCategoryListDao
}
