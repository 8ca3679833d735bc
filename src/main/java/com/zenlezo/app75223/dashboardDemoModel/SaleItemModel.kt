package com.zenlezo.app75223.dashboardDemoModel

/**
 * Same shape as RecentlyModel; every field can be reassigned after construction.
 */
class SaleItemModel(var text: String, var drawable: Int, var color: String)
