/*
 * Callback that receives the id and title of a chosen payment method.
 */
package com.zenlezo.app75223.Home.activity

interface ClickPaymentMethod {
    fun methodclick(id : String, title : String)
}
