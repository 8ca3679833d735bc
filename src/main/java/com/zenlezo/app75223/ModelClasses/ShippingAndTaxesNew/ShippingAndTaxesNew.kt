/*
 * Wraps a response whose data holds taxes and the cart's total rows. Taxes and Shipping are
 * declared here with no fields.
 */
package com.zenlezo.app75223.ModelClasses.ShippingAndTaxesNew

class ShippingAndTaxesNew {
    var data: ShippingAndTaxesData? = null
}

class ShippingAndTaxesData {
    var taxes: ArrayList<Taxes>? = null
    var cart: ArrayList<Cart>? = null
}

/** A row of the cart totals: its label and amount. */
class Cart {
    var title: String? = null
    var amount: Float? = null
}

class Taxes

class Shipping
