/*
 * Reads freq and name from one text line, decoding the name from hex.
 */
package com.mivatix.ighkeypad.home

import com.mivatix.ighkeypad.utils.GPHelper

class IGHC(line: String) {
    val freq: Int = GPHelper.getPropsInt(line, 4, 0)
    val name: String = GPHelper.hexToString(GPHelper.getProps(line, 2))
}
