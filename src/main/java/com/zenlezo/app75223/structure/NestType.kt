/*
 * Enum with a single constant, MULTIPLE, naming a kind of nesting.
 */
package com.zenlezo.app75223.structure

enum class NestType {
    MULTIPLE
}
