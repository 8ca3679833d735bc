/*
 * Gson type token for a HashMap of String keys to nullable values.
 */
package com.zenlezo.app75223.Home.activity

import com.google.gson.reflect.TypeToken

class CheckNullMapTypeToken : TypeToken<java.util.HashMap<String, Any?>>() {}
