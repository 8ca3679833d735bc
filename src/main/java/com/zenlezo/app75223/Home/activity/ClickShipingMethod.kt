/*
 * Callback that receives the id, method id, cost and title of a chosen shipping method.
 */
package com.zenlezo.app75223.Home.activity

interface ClickShipingMethod {
    fun methodclick(id : String,method_id:String, cost:Float, title : String)
}
