/*
 * A Room entity row that holds a nullable list of products, keyed by an id that Room generates on
 * insert while it is still 0.
 */
package com.zenlezo.app75223.ModelClasses

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zenlezo.app75223.ModelClasses.products.Product

/** Shape fixed by RoomDatabase/RecentlyViewedDao_Impl.java. */
@Entity(tableName = "recently_viewed_products")
class RecentlyViewedProducts {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
    @JvmField
    var recentlyViewedProducts: ArrayList<Product>? = null
}
