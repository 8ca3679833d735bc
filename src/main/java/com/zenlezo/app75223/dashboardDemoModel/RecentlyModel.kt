/*
 * Mutable record of a label, a drawable resource id and a color string.
 */
package com.zenlezo.app75223.dashboardDemoModel

class RecentlyModel(
    var text: String,
    var drawable: Int,
    var color: String
)
