/*
 * One shape serves products, pages, posts and cart lines, so most fields are nullable and each
 * caller reads only what its kind sends. The Title here is this package's own type, separate from
 * the Title in PagesData.
 */
package com.zenlezo.app75223.ModelClasses.products

import com.zenlezo.app75223.ModelClasses.Content

/** An entry of a dashboard section (product, page, post or category), a product, or a cart line. */
class Product {
    var id: Int? = null
    var name: String? = null
    var link: String? = null
    var date: String? = null
    var title: Title? = null
    var content: Content? = null
    var price: String? = null
    var regular_price: String? = null
    var sale_price: String? = null
    var images: ArrayList<ProductImage>? = null
    /**
     * quantity starts at 1, so a newly built Product counts as one unit.
     */
    var reviews: ArrayList<ProductReviews>? = null
    /** How many of it a cart line holds. */
    var quantity: Int = 1
}

class ProductImage {
    var src: String? = null
}

class Title {
    var rendered: String? = null
}
