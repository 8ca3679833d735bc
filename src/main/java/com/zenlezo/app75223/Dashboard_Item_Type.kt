package com.zenlezo.app75223

object Dashboard_Item_Type {
    const val RECENTLY_VIEWD_SECTION = 1
}
