package com.zenlezo.app75223.ModelClasses.products

import com.zenlezo.app75223.ModelClasses.Content

/** An entry of a dashboard section: product, page, post or category. */
class Product {
    var id: Int? = null
    var name: String? = null
    var link: String? = null
    var date: String? = null
    var title: Title? = null
    var content: Content? = null
}

class Title {
    var rendered: String? = null
}
