/*
 * Single-line mutable record of label text, drawable resource id and color string.
 */
package com.zenlezo.app75223.dashboardDemoModel

class SaleItemModel(var text: String, var drawable: Int, var color: String)
