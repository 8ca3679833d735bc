/*
 * A page whose title and body each wrap an HTML rendered string. content starts as an empty
 * Content rather than null.
 */
package com.zenlezo.app75223.ModelClasses

/** A CMS page from the pages list. */
class PagesData {
    var id: Int? = null
    var date: String? = null
    var link: String? = null
    var title: Title? = null
    var content: Content = Content()
}

class Title(var rendered: String? = null)

/** HTML body of a page or product. */
class Content {
    var rendered: String? = null
}
