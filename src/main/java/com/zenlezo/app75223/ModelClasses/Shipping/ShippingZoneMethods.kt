package com.zenlezo.app75223.ModelClasses.Shipping

class ShippingZoneMethods {
    var title: String? = null
    var cost: Float? = null
}
