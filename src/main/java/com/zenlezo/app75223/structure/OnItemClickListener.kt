/*
 * Callback contract for taps in a MultiLevelListView, with separate calls for plain items and
 * group items.
 */
package com.zenlezo.app75223.structure

import android.view.View

interface OnItemClickListener {

    fun onItemClicked(parent: MultiLevelListView, view: View, item: Any, itemInfo: ItemInfo)

    fun onGroupItemClicked(parent: MultiLevelListView, view: View, item: Any, itemInfo: ItemInfo)
}
