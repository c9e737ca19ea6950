/*
 * Models an air-conditioner remote built from a property line: the constructor reads addressing
 * numbers and an ordered list of command strings, and toggleString and changeTemperature choose
 * which command to send. Both methods update iconStatus or currentTemp and post unitProps to
 * changeObserver so observers can refresh.
 */
package com.mivatix.ighkeypad.home.remotes

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.mivatix.ighkeypad.fragments.unitfragments.AcRemoteFragment
import com.mivatix.ighkeypad.fragments.unitfragments.FragmentListeners
import com.mivatix.ighkeypad.fragments.unitfragments.UnitFragment
import com.mivatix.ighkeypad.home.BaseUnit
import com.mivatix.ighkeypad.utils.GPHelper
import com.mivatix.ighkeypad.utils.getProps
import com.mivatix.ighkeypad.utils.getPropsInt
import com.mivatix.ighkeypad.utils.hexToString

class AcRemote: BaseUnit {

    private val freq: Int
    private val h1h2: Int
    val level: Int
    val room: Int
    val id: Int

    private val remoteId: Int
    val toggler: Boolean
    val channels: List<String>

    constructor(): super() {
        freq = 0
        h1h2 = 0
        level = 0
        room = 0
        id = 0
        remoteId = 0
        toggler = false
        channels = emptyList()
    }

    /**
     * Field 2 is hex-decoded for the base constructor; fields 3 to 8 are read as integers with 0
     * as the default.
     */
    constructor(line: String, toggle: Boolean = false): super(line.getProps(2).hexToString(), -1) {
        h1h2 = line.getPropsInt(3, 0)
        level = line.getPropsInt(4, 0)
        room = line.getPropsInt(5, 0)
        id = line.getPropsInt(6, 0)

        remoteId = line.getPropsInt(7, 0)
        freq = line.getPropsInt(8, 0)

        toggler = toggle

        val offKey = if (toggle) "Off/On" else "Off"
        channels = line.getProps(9).split(";")
            .filter { it.contains(",") }
            .map {
                val idx = it.indexOf(",")
                val key = it.substring(0, idx)
                // Field 9 holds ';'-separated 'key,command' pairs, and each key picks a sort slot:
                // the off key gives 0, numbers stay as they are, '24 - cold' gives 24, '24 - hot'
                // gives 25 and anything else gives 999. For example, '2,B;Off,A;1,C' yields
                // channels [A, C, B].
                val keyIndex = when (key) {
                    offKey -> 0
                    "24 - cold" -> 24
                    "24 - hot" -> 25
                    else -> key.toIntOrNull() ?: 999
                }
                GraphicChannel(keyIndex, it.substring(idx + 1))
            }
            .sorted()
            .map { it.command }

    }

    @Transient
    protected override val defaultIcon = 1

    @Transient override val changeObserver = MutableLiveData<String>()

    /**
     * In toggler mode the getter reports 0 whatever value is stored.
     */
    @Transient
    override var iconStatus = 0
        get() = if (toggler) 0 else field

    /**
     * 'R', then the transmit header, then remoteId; matchSceneProps compares only the header part.
     */
    override val unitProps: String
        get() = "R${transmitProps()}$remoteId"

    @Transient
    var currentTemp = 24

    // Channel index of the current temperature; index 0 holds the off command
    private val tempIndex: Int
        get() = when(currentTemp) {
            16 -> 1
            18 -> 2
            20 -> 3
            22 -> 4
            24 -> 5
            25 -> 6
            26 -> 7
            28 -> 8
            else -> 9
        }

    init {
        changeObserver.postValue(unitProps)
    }

    /**
     * Skips the first character and compares the next 18 with this unit's header, so shorter
     * strings never match.
     */
    fun matchSceneProps(cmd: String) = if (cmd.length < 19) false else cmd.substring(1, 19) == transmitProps()

    override fun toggleString(): String? {
        // Returns null without changing state when the temperature slot is missing or disabled,
        // that is, when its command starts with '-'.
        if (toggler) {
            // Off command followed by the command for the current temperature
            return if (tempIndex < channels.size && !channels[tempIndex].startsWith("-")) "${channels[0]}899900001099999999999999999${channels[tempIndex]}" else null
        }
        var retStr: String? = null

        // Non-toggler units alternate: when off, the current temperature command is sent and the
        // unit is marked on; when on, channels[0] (the off command) is sent and the unit is marked
        // off.
        if (iconStatus == 0 ) {
            if (tempIndex < channels.size) {
                retStr = channels[tempIndex]
                iconStatus = 1
            } else
                return null
        }
        else {
            retStr = channels[0]
            iconStatus = 0
        }
        changeObserver.postValue(unitProps)
        return retStr
    }

    override suspend fun getFragment(listeners: FragmentListeners, context: Context): UnitFragment<*, *, *> {
        return AcRemoteFragment(this, listeners)
    }

    private fun transmitProps() = "${GPHelper.threeLetters(freq)}${GPHelper.xLetters(h1h2, 6)}${GPHelper.threeLetters(room)}${GPHelper.threeLetters(level)}${GPHelper.threeLetters(id)}"

    fun changeTemperature(offset: Int): String? {
        // An unit that is off is switched on at the current temperature instead of being stepped.
        if (!toggler && iconStatus == 0) {
            return toggleString()
        }
        do {
            currentTemp += offset
            // Only even temperatures and 25 have slots, so an odd value steps again: 24+1 gives
            // 25, while 26+1 gives 27 and then 28.
            if (currentTemp % 2 == 1 && currentTemp != 25)
                currentTemp += offset

            // A value outside the range is clamped and null is returned, so nothing is sent at the
            // limits.
            if (currentTemp > 30) {
                currentTemp = 30
                break
            }
            if (currentTemp < 16) {
                currentTemp = 16
                break
            }
            // A slot past the end of the channel list ends the search with null.
            if (tempIndex < channels.size) {
                val retStr = channels[tempIndex]
                // A disabled slot makes the loop take another step.
                if (retStr.startsWith("-"))
                    continue
                iconStatus = 1

                changeObserver.postValue(unitProps)
                return retStr

            } else
                break
        } while (true)
        return null
    }
}
