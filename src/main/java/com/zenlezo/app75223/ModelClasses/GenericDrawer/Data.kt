/*
 * A recursive node: sub_categories holds further Data nodes, so a tree can nest to any depth. The
 * backticks let the field use the keyword object as its name.
 */
package com.zenlezo.app75223.ModelClasses.GenericDrawer

/** A menu node or category: product/blog categories and the side menu's entries. */
class Data {
    var id: Int? = null
    var title: String? = null
    var type: String? = null
    var `object`: String? = null
    var url: String? = null
    var post_content: String? = null
    var sub_categories: ArrayList<Data>? = null
}
