/*
 * Unlike BlogCategoryListData, the data list here is nullable, so readers must handle a row that
 * has no list.
 */
package com.zenlezo.app75223.ModelClasses.GenericFilter

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zenlezo.app75223.ModelClasses.GenericDrawer.Data

/** A cached product category list: one row per category id, 0 for the whole tree. */
@Entity(tableName = "CategoryListData")
class CategoryListData {
    @PrimaryKey
    var id: Int = 0
    var data: ArrayList<Data>? = null
}
