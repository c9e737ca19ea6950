/*
 * Maps integer codes to unit types; fromInt returns null for unknown codes.
 */
package com.mivatix.ighkeypad.home

enum class Types(val value: Int) {

    LIGHT(0),
    SHUTTER(1),
    POWER(2),
    SENSE(3);

    companion object {
        private val map = Types.values().associateBy(Types::value)
        fun fromInt(type: Int) = map[type]
    }
}
