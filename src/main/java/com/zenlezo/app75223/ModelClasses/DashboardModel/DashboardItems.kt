/*
 * A dashboard section kept in Room under its id. AllPagesFragment picks the row whose name is
 * "new_pages" and lists its value entries. Style only wraps the section's view_type string.
 */
package com.zenlezo.app75223.ModelClasses.DashboardModel

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zenlezo.app75223.ModelClasses.products.Product
import com.zenlezo.app75223.Utils.JsonDeserializerWithOptionsDashboard.FieldRequiredDashBoard

/** One home dashboard section, as the back end sends it and as Room caches it. */
@Entity(tableName = "DashboardItems")
class DashboardItems {
    @PrimaryKey
    var id: Int = 0
    var name: String? = null
    @FieldRequiredDashBoard
    var type: String? = null
    var label: String? = null
    var pos: Int? = null
    /**
     * When this is null, AllPagesFragment keeps the empty list it already has.
     */
    var value: ArrayList<Product>? = null
    var style: Style? = null
    var allow_store_pickup: Boolean = false
    var apiType: String? = null
    var response: String? = null
}

class Style {
    var view_type: String? = null
}
