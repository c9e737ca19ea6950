/*
 * Models a room that groups units and is built either empty or from a property line giving room
 * number, level, name and picture number. Units are wrapped as they are added, and their combined
 * current becomes the room's current, which picks the tint colour. Call addUnitObservers after the
 * units are added: it hooks each unit's changeObserver into this room's MediatorLiveData, so any
 * unit change reruns updateCurrent, which posts unitProps only when the sum changes.
 */
package com.mivatix.ighkeypad.home

import android.graphics.Color

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

import com.mivatix.ighkeypad.KeypadApplication
import com.mivatix.ighkeypad.R
import com.mivatix.ighkeypad.utils.getProps
import com.mivatix.ighkeypad.utils.getPropsInt
import com.mivatix.ighkeypad.utils.hexToString

class Room : Displayable {
    /**
     * Wrappers whose unit may be null; such entries add nothing to current and addUnitObservers
     * skips them.
     */
    val units = ArrayList<Unit>()
    /**
     * Picture number read by icon; -1 and any unlisted value fall back to pic2.
     */
    var pic = -1

    private val level: Int
    var name: String = ""

    override var rating: Int = 999

    @field:Transient
    override val changeObserver = MediatorLiveData<String>()
    var room = 0


    /** Standard constructor */
    constructor() {
        level = 0
    }

    /** Constructor which takes a string parses the building information inside
     * @param line information to construct the object from
     */
    constructor(line: String) {
        // Room and level together identify the room in matchProps and unitProps.
        room = line.getPropsInt(5, 0)
        level = line.getPropsInt(4, 0)
        name = line.getProps(2).hexToString()
        pic = line.getPropsInt(6, 99)

        // A trailing sIcon number overrides pic: the text after "sIcon", minus its final
        // character, is parsed, so "sIcon12;" gives 12, and a non-number leaves pic unchanged.
        if (line.contains("sIcon")) {
            val s = line.substring(line.indexOf("sIcon") + 5, line.length - 1)
            s.toIntOrNull()?.let { pic = it }
        }
    }

    /**
     * True only when both level and room match; the same room number on another level does not
     * match.
     */
    fun matchProps(level: Int, room: Int): Boolean {
        return this.room == room && this.level == level
    }
    override val tintColor: Int
        get() {
            // Thresholds on the summed current: 0 gives the inactive colour, 1 to 199 the active
            // colour, 200 to 499 orange, and 500 and above red, so a sum of 350 is orange.
            // Negative sums fall into the active branch.
            return if (current == 0) {
                KeypadApplication.instance.color(R.color.colorForegroundNotActive)
            } else if (current < ROOM_BLUE) {
                KeypadApplication.instance.color(R.color.colorForegroundActive)
            } else if (current < ROOM_ORANGE) {
                Color.rgb(255, 120, 0)
            } else {
                Color.RED
            }
        }

    override val unitProps: String
        get() {
            return "ROOM${level},${room}"
        }

    override fun compareTo(other: Displayable): Int {
        return super.compareTo(other)
    }

    /**
     * Transient, so the computed sum is not serialized; updateCurrent rebuilds it.
     */
    @field:Transient
    override var current: Int = 0

    @field:Transient
    override var fav: Boolean = false

    /**
     * Units whose unit is null add 0. A value is posted only when the sum changes, so an
     * unchanged recompute notifies nobody. postValue lets this run off the main thread.
     */
    fun updateCurrent() {
        val prevCurrent : Int = current
        // Reset before summing so the total is rebuilt from the units rather than added on top of
        // the last result.
        current = 0
        units.forEach { x ->
            current += (x.unit?.current ?: 0)
        }

        if (prevCurrent != current)
            changeObserver.postValue(unitProps)
    }

    fun addUnitObservers() {
        // Units added after this call are not observed. Each call makes a new observer object, so
        // a second call with the same sources makes addSource throw IllegalArgumentException.
        // Sources deliver only while changeObserver has an active observer.
        units.map { it.unit }.forEach { dev ->
            dev?.let {
                changeObserver.addSource(it.changeObserver, object :
                    Observer<String> {
                    override fun onChanged(string: String) {
                        updateCurrent()
                    }
                })
            }
        }
    }

    /**
     * The wrapper keeps only recognised unit types; any other type becomes a null unit.
     */
    fun add(unit: Displayable) {
        units.add(Unit(unit))
    }

    override val icon: Int get() = when(pic) {
        47 -> {
            R.drawable.sun2
        }
        48 -> {
            R.drawable.moon
        }

        53/*Fav*/ -> {
            R.drawable.fav_room
        }
        46 -> {
            R.drawable.sceneoff
        }
        1 -> {
            R.drawable.pic1
        }
        2 -> {
            R.drawable.pic2
        }
        3 -> {
            R.drawable.pic3
        }
        4 -> {
            R.drawable.pic4
        }
        5 -> {
            R.drawable.pic5
        }
        6 -> {
            R.drawable.pic6
        }
        7 -> {
            R.drawable.pic7
        }
        8 -> {
            R.drawable.pic8
        }
        // Two picture numbers share one drawable here, as in the 10, 11 branch.
        9, 17 -> {
            R.drawable.pic9
        }
        10, 11 -> {
            R.drawable.pic11
        }
        12 -> {
            R.drawable.pic12
        }
        13 -> {
            R.drawable.pic13
        }
        14 -> {
            R.drawable.pic14
        }
        15 -> {
            R.drawable.pic15
        }
        16 -> {
            R.drawable.pic16
        }
        18 -> {
            R.drawable.pic18
        }
        19 -> {
            R.drawable.pic19
        }
        20 -> {
            R.drawable.pic20
        }
        21 -> {
            R.drawable.pic21
        }
        22 -> {
            R.drawable.pic22
        }
        23 -> {
            R.drawable.pic23
        }
        24 -> {
            R.drawable.pic24
        }
        25 -> {
            R.drawable.pic25
        }
        26 -> {
            R.drawable.pic26
        }
        27 -> {
            R.drawable.pic27
        }
        28 -> {
            R.drawable.pic28
        }
        29 -> {
            R.drawable.pic29
        }
        30 -> {
            R.drawable.pic30
        }
        31 -> {
            R.drawable.pic31
        }
        32 -> {
            R.drawable.pic32
        }
        33 -> {
            R.drawable.pic33
        }
        34 -> {
            R.drawable.pic34
        }
        35 -> {
            R.drawable.pic35
        }
        36 -> {
            R.drawable.pic36
        }
        37 -> {
            R.drawable.pic37
        }
        38 -> {
            R.drawable.pic38
        }
        39 -> {
            R.drawable.pic39
        }
        40 -> {
            R.drawable.pic40
        }
        41 -> {
            R.drawable.pic41
        }
        42 -> {
            R.drawable.pic42
        }
        43 -> {
            R.drawable.pic43
        }
        44 -> {
            R.drawable.pic44
        }
        45 -> {
            R.drawable.pic45
        }
        else -> R.drawable.pic2
    }
    override val text: String
        get() {
            return name

        }

    companion object {
        /**
         * Lower bounds of the orange and red tint ranges in tintColor.
         */
        const val ROOM_BLUE = 200
        const val ROOM_ORANGE = 500
    }

    override fun toString(): String {
        return "Room{" +
                "name='" + name + '\'' +
                '}'
    }
}
