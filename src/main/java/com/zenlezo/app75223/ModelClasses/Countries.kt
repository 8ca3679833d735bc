/*
 * A country as a code and a display name; both start as empty strings, not null.
 */
package com.zenlezo.app75223.ModelClasses

class Countries {
    var code: String = ""
    var name: String = ""
}
