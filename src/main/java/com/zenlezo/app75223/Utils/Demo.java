/*
 * Declares an empty public class with no fields or methods.
 */
package com.zenlezo.app75223.Utils;

public class Demo {
}
