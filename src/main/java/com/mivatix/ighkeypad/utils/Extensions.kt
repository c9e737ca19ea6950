/*
 * String helpers pull fields from delimited records by 1-based position, convert text to and from
 * UTF-8 hex, read three-character values after a key and build outgoing command strings. The View
 * and Int helpers toggle visibility, convert dp to pixels and hand number formatting to GPHelper.
 */
package com.mivatix.ighkeypad.utils

import android.content.Context
import android.view.View
import com.mivatix.ighkeypad.managers.HomeManager
import java.nio.ByteBuffer
import java.nio.charset.Charset
import kotlin.random.Random

/**
 * The delimiter is used as a regex and trailing empty fields are dropped. Splitting "a,b" on ","
 * with index 2 returns "b", and index 3 returns null.
 */
fun String.getProps(index: Int, delimeter: String): String? {
    val toReturn = this.split(delimeter.toRegex()).dropLastWhile { it.isEmpty() }
    if (toReturn.size > index - 1) return toReturn[index - 1]
    return null
}

/**
 * This splits on a literal "|" and returns "" rather than null when out of range. For "A|B||",
 * index 3 gives "" because the trailing empty fields are removed.
 */
fun String.getProps(index: Int): String {
    val toReturn = this.split("|").dropLastWhile { it.isEmpty() }
    if (toReturn.size > index - 1) return toReturn[index - 1]
    return ""
}

fun String.getPropsInt(index: Int, defaultValue: Int): Int = GPHelper.getPropsInt(this, index, defaultValue)

fun String.stringToHex(): String {
    var str = this
    if (str.isEmpty()) return ""

    try {
        val buf = Charset.forName("UTF-8").encode(str)
        str = StringBuilder().apply {
            while (buf.hasRemaining()) {
                val ch = buf.get()
                // Masking keeps each byte in 0..255 and padding gives two digits, so "A" becomes
                // "41".
                append(Integer.toHexString(0xFF and ch.toInt()).padStart(2, '0'))
            }
        }.toString()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return str
}

fun String.hexToString(): String {
    var toReturn = this
    try {
        toReturn = toReturn.replace("\\s+".toRegex(), "")
        toReturn = toReturn.replace("<", "")
        toReturn = toReturn.replace(">", "")
        // Odd-length input comes back stripped but not decoded, and a parse error returns the
        // original receiver.
        if (toReturn.length % 2 != 0) return toReturn

        val bb = ByteBuffer.allocate(toReturn.length / 2)
        var i = 0
        while (i < toReturn.length) {
            bb.put(toReturn.substring(i, i + 2).toInt(16).toByte())
            i += 2
        }
        bb.rewind()
        toReturn = Charset.forName("UTF-8").decode(bb).toString()
    } catch (e: Exception) {
        e.printStackTrace()
        return this
    }

    return toReturn
}

fun String.getValueForKey(key: String, defaultValue: String): String {
    try {
        if (this.contains(key))
            // This skips one separator character after the key and takes the next three, so
            // "T=123" with key "T" yields "123".
            return this.substring(this.indexOf(key) + key.length + 1, this.indexOf(key) + key.length + 4)
    } catch (e: Exception) {
    }

    return defaultValue
}

fun String.toCommand(): String? {
    // For 27-character input, characters 1-3 give the frequency and characters 0, 19 and 20 are
    // left out. Any other input becomes a scene command tagged with a random 0..99.
    if (this.length == 27) {
        val freq = this.substring(1, 4).toIntOrNull() ?: return null
        return "G|O090" + this.substring(1, 19) + this.substring(21, 27) + "|" + HomeManager.home.getIghcForFreq(freq) + "|"
    } else {
        return "AY|SCENE" + Random.nextInt(100) + "|" + this + "|"
    }
}

fun String.getValueInt(key: String, defaultValue: Int): Int {
    return this.getValueForKey(key, defaultValue.toString()).toIntOrNull() ?: defaultValue
}

fun View.setVisibilityBool(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

val View.isVisible get() = visibility == View.VISIBLE

/**
 * The result is truncated, so 10 dp at density 2.75 gives 27 px.
 */
fun Int.dpToPx(context: Context): Int = (this * context.resources.displayMetrics.density).toInt()

fun Int.threeLetters(): String = GPHelper.threeLetters(this)

fun Int.xLetters(digits: Int): String = GPHelper.xLetters(this, digits)
