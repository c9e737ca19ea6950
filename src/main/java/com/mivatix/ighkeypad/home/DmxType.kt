/*
 * Colour roles a DMX channel can carry.
 */
package com.mivatix.ighkeypad.home

enum class DmxType {
    Red,
    Green,
    Blue,
    Other,

}
