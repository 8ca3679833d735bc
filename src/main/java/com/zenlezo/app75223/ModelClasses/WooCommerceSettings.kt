/*
 * Gson fills the Any value with whatever JSON type arrives, so readers must check its type before
 * use.
 */
package com.zenlezo.app75223.ModelClasses

/** One shop setting: value is a string ("yes", "left", ...) or any other JSON value. */
class WooCommerceSettings {
    var id: String? = null
    var value: Any? = null
}
