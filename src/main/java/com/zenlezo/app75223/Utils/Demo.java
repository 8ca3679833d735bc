package com.zenlezo.app75223.Utils;

/**
 * Declares no fields or methods; only the implicit default constructor exists.
 */
public class Demo {
}
