/*
 * Builds one home's layout as the array of records a controller sends, with each name hex-encoded
 * through stringToHex. Besides ordinary rooms and units, it holds a unit in room 9, which has no R
 * record, remote records with different key lists, and scene and status sections after CODE:
 * markers.
 */
package com.mivatix.ighkeypad.home

import com.mivatix.ighkeypad.utils.stringToHex

/** A home's layout records as the controller sends them. */
object TestHome {
    private fun hex(s: String) = s.stringToHex()

    /**
     * Each key is paired with a fixed R code followed by 0000 and the temperature, so 20 gives
     * R00110000100200000600000020 and Off gives R00110000100200000600000000.
     */
    private val ac = (listOf("Off" to "000000") + listOf(16, 18, 20, 22, 24, 25, 26, 28, 30).map { "$it" to "0000$it" })
        .joinToString(";") { (key, code) -> "$key,R00110000100200000600$code" }

    val layout = arrayOf(
        "RN|",
        "R|${hex("Living")}|x|0|1|3|",
        "R|${hex("Bedroom")}|x|0|2|5|sIcon12;",
        "U|${hex("Ceiling")}|100001|0|1|1|0|x|1||",
        "U|${hex("Blind")}|100001|0|1|4|1|x|1||sIcon21;",
        "U|${hex("Socket")}|100001|0|1|3|2|x|1||",
        "U|${hex("Nowhere")}|100001|0|9|3|2|x|1||",
        "U|${hex("Strip")}|100001|0|2|5|7|x|1|${hex("10|;;Red;0;0;255;1|Green;1;0;255;2|Blue;2;0;255;3|White;5;0;100;4|")}|",
        "I|${hex("Main")}|x|1|",
        "Y|${hex("NoKeys")}|100001|0|2|9|4|1||",
        "Y|${hex("Aircon")}|100001|0|2|6|1|1|0;$ac|",
        "Y|${hex("Fan")}|100001|0|2|7|2|1|2;Off/On,R00110000100200100700000000|",
        "Y|${hex("Other")}|100001|0|2|8|3|1|5;Off,R00110000100200100800000000|",
        "CODE:SCENES.txt",
        "${hex("Morning")}|S1|",
        "CODE:STATUSES.txt",
        "${hex("Ignored")}|S2|",
    )

}
