/*
 * A Room row keyed by id that caches the drawer's Data nodes together with a json string.
 */
package com.zenlezo.app75223.ModelClasses.GenericDrawer

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "DrawerItemsModel")
class DrawerItems {
    @PrimaryKey
    var id: Int = 0
    var data: Array<Data>? = null
    var json: String? = null
}
