/*
 * Callback that receives a cart total as a Double.
 */
package com.zenlezo.app75223.NewScreens.Fragments

interface CartSetTotal {
    fun cartSetTotal(total: Double)
}
