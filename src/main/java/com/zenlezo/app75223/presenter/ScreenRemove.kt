/*
 * One-method callback through which an implementer receives a string value.
 */
package com.zenlezo.app75223.presenter

interface ScreenRemove {
    fun screenValue(any: String)
}
