package com.mivatix.ighkeypad.utils

import android.animation.ValueAnimator
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson

/**
 * Helpers shared by the home model, the managers and the views.
 */
object GPHelper {
    private val gson = Gson()

    fun getProps(line: String, index: Int): String = line.getProps(index)

    /**
     * The 1-based "|" field as a number, or defaultValue when it is missing or not a number.
     */
    fun getPropsInt(line: String, index: Int, defaultValue: Int): Int =
        convertToInt(line.getProps(index), defaultValue)

    fun hexToString(hex: String): String = hex.hexToString()

    fun convertToInt(value: String, defaultValue: Int): Int = value.trim().toIntOrNull() ?: defaultValue

    /**
     * Zero-padded to three digits, as the controller's fields are: 7 gives "007".
     */
    fun threeLetters(value: Int): String = xLetters(value, 3)

    fun xLetters(value: Int, digits: Int): String = value.toString().padStart(digits, '0')

    /**
     * Joins a command and its fields the way the controller reads them: ("AX", "41") gives "AX|41|".
     */
    fun constructMessage(vararg parts: String): String = parts.joinToString("|", postfix = "|")

    fun toJson(data: Any): String = gson.toJson(data)

    /**
     * Null when the text is not valid JSON for the class.
     */
    fun <T> fromJson(json: String, type: Class<T>): T? = try {
        gson.fromJson(json, type)
    } catch (e: Exception) {
        null
    }

    /**
     * True for addresses of this network or machine: 10.x, 172.16-31.x, 192.168.x and 127.x.
     */
    fun isLocalIp(ip: String): Boolean {
        val parts = ip.split(".").map { it.toIntOrNull() ?: return false }
        if (parts.size != 4) return false
        return parts[0] == 10 || parts[0] == 127 || (parts[0] == 192 && parts[1] == 168) || (parts[0] == 172 && parts[1] in 16..31)
    }

    fun loadImageDrawable(drawableId: Int, imageView: ImageView) {
        imageView.setImageDrawable(ContextCompat.getDrawable(imageView.context, drawableId))
    }

    fun fixRecyclerView(layoutManager: RecyclerView.LayoutManager, recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    /**
     * Fades the view's background to the colour, from fromColor or else from its current one.
     */
    fun animateColorChange(view: View, color: Int, fromColor: Int?) {
        val start = fromColor ?: (view.background as? ColorDrawable)?.color ?: color
        ValueAnimator.ofArgb(start, color).apply {
            duration = 300
            addUpdateListener { view.setBackgroundColor(it.animatedValue as Int) }
            start()
        }
    }
}
