/*
 * Distinct integer codes for dashboard section kinds, numbered from 0 in declaration order.
 */
package com.zenlezo.app75223

object Dashboard_Item_Type {
    const val LIST_SECTION = 0
    const val RECENTLY_VIEWD_SECTION = 1
    const val BANNER_SECTION = 2
    const val NEWLY_ADDED_SECTION = 3
    const val SALE_ITEM_SECTION = 4
    const val YOUR_CART_SECTION = 5
}
