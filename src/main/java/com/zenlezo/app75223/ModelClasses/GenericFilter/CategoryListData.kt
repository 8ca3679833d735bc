package com.zenlezo.app75223.ModelClasses.GenericFilter

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zenlezo.app75223.ModelClasses.GenericDrawer.Data

/** The cached product category tree: one row, replaced by each insert. */
@Entity(tableName = "CategoryListData")
class CategoryListData {
    @PrimaryKey
    var id: Int = 0
    var data: ArrayList<Data>? = null
}
