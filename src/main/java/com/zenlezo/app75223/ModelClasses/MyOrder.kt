/*
 * One order as MyOrdersFragment parses it from the orders array and lists it.
 */
package com.zenlezo.app75223.ModelClasses

class MyOrder {
    var number: String = ""
    var status: String = ""
    var date_created: String = ""
    var currency: String = ""
    var total: String = ""
}
