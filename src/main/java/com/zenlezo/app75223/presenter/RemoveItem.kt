/*
 * Declares no members, so implementing it adds no methods to a class.
 */
package com.zenlezo.app75223.presenter

interface RemoveItem
