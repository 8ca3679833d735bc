package com.zenlezo.app75223.dashboardDemoModel

/**
 * Plain holder with no checks; empty text or color strings are accepted.
 */
class RecentlyModel(
    var text: String,
    var drawable: Int,
    var color: String
)
