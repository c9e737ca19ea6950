/*
 * IGHSwitch models one controllable unit (a light, shutter, sense or power unit) that is built
 * from a pipe-separated config line; it tracks the unit's state and builds the text commands sent
 * to its controller. Incoming status text goes through updateFromMessage or setData. These update
 * iconStatus and current, then post unitProps to changeObserver and ("progress" or "status",
 * value) pairs to data. toggleString and customCommand change the same state before any reply
 * arrives and return a command string built by getMessage. getFragment picks the control fragment,
 * asking the controller over TCP whether a light is dimmable when that is not yet known.
 */
package com.mivatix.ighkeypad.home

import android.content.Context
import android.util.Pair

import androidx.lifecycle.MutableLiveData

import com.mivatix.ighkeypad.KeypadApplication
import com.mivatix.ighkeypad.R
import com.mivatix.ighkeypad.fragments.unitfragments.DimmerFragment
import com.mivatix.ighkeypad.fragments.unitfragments.FragmentListeners
import com.mivatix.ighkeypad.fragments.unitfragments.OnOffFragment
import com.mivatix.ighkeypad.fragments.unitfragments.ShutterFragment
import com.mivatix.ighkeypad.fragments.unitfragments.UnitFragment
import com.mivatix.ighkeypad.managers.HomeManager
import com.mivatix.ighkeypad.managers.TcpClient
import com.mivatix.ighkeypad.utils.GPHelper
import com.mivatix.ighkeypad.utils.getProps
import com.mivatix.ighkeypad.utils.getPropsInt
import com.mivatix.ighkeypad.utils.getValueInt
import com.mivatix.ighkeypad.utils.hexToString
import com.mivatix.ighkeypad.utils.threeLetters

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class IGHSwitch : BaseUnit {

    private val freq: Int
    private val h1h2: Int
    @Transient
    override val changeObserver = MutableLiveData<String>()
    @Transient
    val data = MutableLiveData<Pair<String, Int>>()
    @Transient
    override var iconStatus = 0
    /**
     * A null value means dimmability is unknown; getFragment stores a value only when a probe gets
     * an answer.
     */
    private var dimmable: Boolean? = null
    val room: Int
    val level: Int
    val id: Int
    val type: Types


    /**
     * For non-shutters, the getter reports at least 1 while the unit is on, even if the stored
     * value is 0. For example, iconStatus 1 with a stored value of 0 reads as 1, and iconStatus 0
     * always reads as 0.
     */
    override var current: Int = 0
        get() =
            if (this.type == Types.SHUTTER) field
            else when {
                iconStatus == 0 -> 0
                field == 0 -> 1
                else -> field
            }

    constructor() {
        h1h2 = 0
        level = 0
        room = 0
        freq = 0
        id = 0
        type = Types.LIGHT
    }

    /**
     * Field 2 is hex-decoded into the text passed to the base class. Fields 3–7 and 9 fall back to
     * 0, and an unknown type falls back to LIGHT.
     */
    constructor(line: String) : super(line.getProps(2).hexToString(), -1) {
        h1h2 = GPHelper.getPropsInt(line, 3, 0)
        level = GPHelper.getPropsInt(line, 4, 0)
        room = GPHelper.getPropsInt(line, 5, 0)
        id = GPHelper.getPropsInt(line, 6, 0)
        type = Types.fromInt(GPHelper.getPropsInt(line, 7, 0)) ?: Types.LIGHT
        freq = line.getPropsInt(9, 0)

        if (line.contains("sIcon")) {
            // Takes everything after "sIcon" except the line's last character; a value that cannot
            // be parsed leaves the icon unchanged.
            val iconInline = line.substring(line.indexOf("sIcon") + 5, line.length - 1)
            val iconInt = GPHelper.convertToInt(iconInline, -1)
            if (iconInt != -1)
                setIcon(iconInt)
        }

    }

    /**
     * This multiplier scales the raw CURRENT reading in updateFromMessage. For SENSE and POWER it
     * is chosen from the previous stored current, because it is called before the new value is
     * assigned.
     */
    private fun getCurrentMultiplier(): Double =
        when (type) {
            Types.LIGHT -> 3.566
            Types.SHUTTER -> 0.0
            Types.SENSE, Types.POWER -> {
                when {
                    current <= 10 -> 28.0
                    current <= 20 -> 26.0
                    current <= 50 -> 24.0
                    current <= 80 -> 22.0
                    current <= 120 -> 20.0
                    else -> 16.8
                }
            }
        }

    override val defaultIcon: Int
        get() = when (type) {
            Types.LIGHT -> 0
            Types.SHUTTER -> 52
            else -> 2
        }

    override val tintColor: Int
        get() = when {
            type == Types.SHUTTER -> KeypadApplication.instance.color(if (current == 1) R.color.colorForegroundActive else R.color.colorForegroundNotActive)
            icon == R.drawable.light_on -> KeypadApplication.instance.color(R.color.lightOnColor)
            else -> super.tintColor
        }

    fun setData(data: Pair<String, Int>) {
        // Only "progress" pairs can change iconStatus, and changeObserver fires only when the
        // on/off state actually flips. Every pair is still forwarded to data.
        if (data.first == "progress") {
            val status = if (data.second > 0) 1 else 0
            if (status != iconStatus) {
                iconStatus = status
                changeObserver.postValue(unitProps)
            }
        }
        this.data.postValue(data)
    }


    override suspend fun getFragment(listeners: FragmentListeners, context: Context): UnitFragment<*, *, *> {
        return when {
            type == Types.SHUTTER -> ShutterFragment(this, listeners)
            // Order matters here: shutters are handled first, then non-lights or lights known to
            // be non-dimmable get the on/off fragment. Only a light with unknown dimmability
            // reaches the IO probe below.
            type != Types.LIGHT || dimmable == false -> OnOffFragment(this, listeners)
            dimmable == true -> DimmerFragment(this, listeners)
            else ->
                withContext(Dispatchers.IO) {
                    val dimStatus = getDimmableStatus(false)
                    if (dimStatus != null) {
                        dimmable = dimStatus
                        // The result is saved only after a real answer, so a failed probe is tried
                        // again the next time a fragment is requested.
                        HomeManager.saveCurrentJson()
                    }
                    if (dimStatus == true) DimmerFragment(this@IGHSwitch, listeners) else OnOffFragment(this@IGHSwitch, listeners)
                }

        }
    }

    private fun getRoomLevelId() = "${room.threeLetters()}${level.threeLetters()}${id.threeLetters()}"

    private fun matchMessage(message: String) =
        matchProps(message.getValueInt("LEVEL", -1), message.getValueInt("ROOM", -1), message.getValueInt("ID", -1))

    /**
     * Unless forced, the method first asks for a stored status with a B10 message and reads field
     * 4 of the reply. When that succeeds, the loop wraps it as "VALUE-…" instead of sending
     * command 112. The result is true when the value's last decimal digit is 1, so 21 gives true
     * and 20 gives false. It returns null on a missing or empty reply, or after four replies
     * without a value.
     */
    suspend fun getDimmableStatus(forced: Boolean = false): Boolean? {
        val command = 112
        var response: String?
        var cachedStatus = -1

        if (!forced) {
            val message = "B10|${getRoomLevelId()}|12|"
            response = TcpClient.ighcWriteWithReply(message, message, 2)
            if (response != null)
                cachedStatus = response.getPropsInt(4, -1)
        }

        for (i in 0 until 4) {
            response = if (cachedStatus == -1) {
                val message = getMessage(command, 255, 0)
                TcpClient.ighcWriteWithReply(message, "BOM $command", 5)
            } else {
                "VALUE-${cachedStatus.threeLetters()}"
            }
            if (response == null)
                return null
            // A reply that does not start with VALUE is used only if its LEVEL, ROOM and ID match
            // this unit. Any other non-empty reply leads to another try.
            if (response.startsWith("VALUE") || matchMessage(response)) {
                val value = response.getValueInt("VALUE", -1)
                if (value != -1)
                    return value % 10 == 1
            } else if (response.isEmpty())
                break
        }


        return null
    }

    override fun toggleString(): String? {
        if (type == Types.SHUTTER)
            return null
        // The state flips locally and is posted right away, so the UI shows 100 or 0 before the
        // controller replies.
        iconStatus = if (iconStatus == 1) 0 else 1
        changeObserver.postValue(unitProps)
        val level = if (iconStatus == 1) 100 else 0
        data.postValue(Pair("progress", level))
        return getMessage(0x50, level)
    }

    fun customCommand(cmd: String): String? {
        if (type == Types.SHUTTER) {
            val level = when (cmd.lowercase()) {
                "up" -> 100
                "down" -> 0
                else -> return null
            }
            changeObserver.postValue(unitProps)
            // Shutter status codes are 3 for up, 1 for down and 2 otherwise, matching
            // updateFromMessage. Pressing "up" while the status is 3 gives 2, and otherwise gives
            // 3; "down" behaves the same way with 1.
            var status = (data.value?.second) ?: 2
            status = if (level == 100)
                if (status == 3) 2 else 3
            else
                if (status == 1) 2 else 1
            data.postValue(Pair("status", status))
            return getMessage(0x50, level)
        }
        return null
    }

    override fun toString() = "$text $iconStatus"


    /**
     * Fields appear in the order freq, h1h2 (width 6), room, level, id; getRoomLevelId uses the
     * order room, level, id instead.
     */
    private fun transmitProps() = "${GPHelper.threeLetters(freq)}${GPHelper.xLetters(h1h2, 6)}${GPHelper.threeLetters(room)}${GPHelper.threeLetters(level)}${GPHelper.threeLetters(id)}"

    fun matchProps(level: Int, room: Int, id: Int) = this.level == level && this.room == room && this.id == id

    override val unitProps get() = "U${transmitProps()}"

    fun updateFromMessage(line: String, largeStatus: Boolean = true) {
        if (type == Types.SHUTTER) {
            // The status is reduced modulo 50, so 61 becomes 11: the shutter state becomes 3 and
            // current becomes 1, which turns on the active tint.
            val status = line.getValueInt("STATUS", 0) % 50
            iconStatus = if (status == 1) 1 else 0
            current = if (status == 11 || status == 21) 1 else 0
            val stat: Int = when (status) {
                11 -> 3
                21 -> 1
                else -> 2
            }
            data.postValue(Pair("status", stat))
            // When largeStatus is true, changeObserver is not notified; the shutter's data pair is
            // posted in either case.
            if (!largeStatus)
                changeObserver.postValue(unitProps)
        } else {
            val stat = line.getValueInt("STAT", -1)
            iconStatus = if (stat == 2) 1 else 0
            // The stored value is an integer, so the product is truncated. For example, a light
            // with CURRENT 10 gives 10 × 3.566 = 35.66, stored as 35.
            current = (line.getValueInt("CURRENT", 0) * getCurrentMultiplier()).toInt()
            if (!largeStatus) {
                changeObserver.postValue(unitProps)
                data.postValue(Pair("progress", if (stat == 2) 100 else 0))
            }
        }
    }

    /**
     * The command has the form "G|O" + cmd1 + transmitProps + cmd2 + cmd3 + "|" + the controller
     * id looked up for this unit's freq + "|". Toggles and shutter moves use cmd1 0x50 with the
     * level 0 or 100 as cmd2.
     */
    fun getMessage(cmd1: Int, cmd2: Int, cmd3: Int = 0): String {
        val ighcId = HomeManager.home.getIghcForFreq(freq)
        val props = transmitProps()
        val cm1 = GPHelper.threeLetters(cmd1)
        val cm2 = GPHelper.threeLetters(cmd2)
        val cm3 = GPHelper.threeLetters(cmd3)
        return "G|O$cm1$props$cm2$cm3|$ighcId|"
    }

}
