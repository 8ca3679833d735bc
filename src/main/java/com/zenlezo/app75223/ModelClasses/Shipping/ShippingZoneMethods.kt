/*
 * One shipping method of a zone: its ids, its title and a numeric cost.
 */
package com.zenlezo.app75223.ModelClasses.Shipping

class ShippingZoneMethods {
    var id: String? = null
    var method_id: String? = null
    var title: String? = null
    var cost: Float? = null
}
