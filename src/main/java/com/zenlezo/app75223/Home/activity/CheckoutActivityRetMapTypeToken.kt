/*
 * Gson type token for parsing JSON into a HashMap of String to Any.
 */
package com.zenlezo.app75223.Home.activity

import com.google.gson.reflect.TypeToken

internal class CheckoutActivityRetMapTypeToken : TypeToken<HashMap<String, Any>>() {

}
