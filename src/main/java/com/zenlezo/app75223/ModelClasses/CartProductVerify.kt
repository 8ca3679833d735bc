/*
 * Holds the store's answer to a cart check, which CartFragment parses with Gson and matches to
 * cart products by id.
 */
package com.zenlezo.app75223.ModelClasses

/** The store's check of the cart lines: each product's price now and whether its quantity is in stock. */
class CartProductVerify {
    var data: ArrayList<CartProductVerifyData>? = null
}

class CartProductVerifyData {
    var id: Int? = null
    var price: String? = null
    var in_stock: Boolean? = null
}
