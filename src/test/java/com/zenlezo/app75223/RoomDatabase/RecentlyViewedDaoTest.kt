/*
 * Round-trips a RecentlyViewedProducts row through an in-memory Room database. An empty table
 * reads as null, a stored product list comes back field for field, and inserting the read row
 * again with a new list changes what the next read returns.
 */
package com.zenlezo.app75223.RoomDatabase

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.zenlezo.app75223.ModelClasses.RecentlyViewedProducts
import com.zenlezo.app75223.ModelClasses.products.Product
import com.zenlezo.app75223.ModelClasses.products.Title
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecentlyViewedDaoTest {
    @Test
    fun recentlyViewedRowIsStoredAndReadBack() {
        val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AppDataBase::class.java)
            .allowMainThreadQueries().build()
        val dao = db.recentlyViewedDao()
        assertNull(dao.getRecentlyViewedProducts())

        val row = RecentlyViewedProducts()
        row.recentlyViewedProducts = arrayListOf(Product().apply {
            id = 42
            name = "Green tea"
            title = Title().apply { rendered = "Green &amp; tea" }
        })
        dao.insert(row)

        val back = dao.getRecentlyViewedProducts()
        assertEquals(1, back.id)
        val product = back.recentlyViewedProducts!!.single()
        assertEquals(42, product.id)
        assertEquals("Green tea", product.name)
        // The HTML entity comes back exactly as stored, so the stored list's conversion does no
        // unescaping.
        assertEquals("Green &amp; tea", product.title!!.rendered)

        back.recentlyViewedProducts = arrayListOf(Product().apply { id = 7 })
        dao.insert(back)
        assertEquals(7, dao.getRecentlyViewedProducts().recentlyViewedProducts!!.single().id)
        db.close()
    }
}
