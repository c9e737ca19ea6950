/*
 * Base class for controllable units in the home list. It holds a display name and an icon number,
 * and turns the subclass's iconStatus into a drawable and a tint colour. Subclasses supply the
 * status, the props string, the change LiveData, a default icon and an optional detail fragment.
 * The icon and tintColor values are recomputed from iconStatus on every read, so they follow state
 * changes without extra bookkeeping.
 */
package com.mivatix.ighkeypad.home

import android.content.Context
import androidx.lifecycle.LiveData
import com.mivatix.ighkeypad.KeypadApplication
import com.mivatix.ighkeypad.R
import com.mivatix.ighkeypad.fragments.unitfragments.FragmentListeners
import com.mivatix.ighkeypad.fragments.unitfragments.UnitFragment

abstract class BaseUnit : Displayable {
    /**
     * The backing field is transient, so serializers that honour that modifier skip the favourite
     * flag.
     */
    @Transient
    override var fav = false
    /**
     * The default of 999 sorts a unit after any unit with a lower rating in Displayable.compareTo.
     */
    override var rating = 999
    private val name: String

    /**
     * A value of -1 means defaultIcon is used. The String/Int constructor or setIcon can replace
     * it.
     */
    var iconNum : Int = 0
    /**
     * Leaves the name empty and the icon number at 0, the light icon.
     */
    protected constructor() : super() {
        name = ""
    }

    constructor(name: String, icon : Int) {
        this.name = name
        iconNum = icon
    }

    override val text: String
    get() = name

    /**
     * Resolved on every read from iconStatus, so a state change swaps the drawable without storing
     * it.
     */
    override val icon: Int
        get() =  getIcon(iconStatus)

    /**
     * May return null when a unit has no detail screen. It suspends, so callers must be in a
     * coroutine.
     */
    abstract suspend fun getFragment(listeners: FragmentListeners, context: Context) : UnitFragment<*, *, *>?
    abstract fun toggleString():String?


    @Transient
    override var current: Int = 0
        get() = iconStatus
    set(value) {
        // The getter never reads this field, so reading current always yields iconStatus.
        field = value
    }

    /**
     * 0 means inactive and any other value means active. It selects both the drawable variant and
     * the tint colour.
     */
    abstract var iconStatus : Int
    abstract override val unitProps : String
    abstract override val changeObserver: LiveData<String>

    protected fun setIcon(icon: Int) {
        iconNum = icon
    }



    /**
     * For example, a DMX unit named "Hall" at start address 10 gives "Hall DMX10".
     */
    override fun toString(): String {
        return name + " " + unitProps
    }

    // an icon number of -1 means the unit's default icon is used
    private fun getIcon(status: Int): Int {
        // For example, iconNum -1 with defaultIcon 54 while inactive resolves to R.drawable.dmx.
        return drawableFromIcon(if (iconNum == -1) defaultIcon else iconNum, status)
    }

    /**
     * Any non-zero iconStatus gives the active foreground colour, not only 1.
     */
    override val tintColor: Int
        get() = if (iconStatus == 0) {
            KeypadApplication.instance.color(R.color.colorForegroundNotActive)
        } else {
            KeypadApplication.instance.color(R.color.colorForegroundActive)
        }

    protected abstract val defaultIcon : Int

    /**
     * Maps an icon number and a status to a drawable resource. Status 0 uses the full off table.
     * Any other status checks a short list of icons with separate on artwork and otherwise
     * recurses with status 0.
     */
    private fun drawableFromIcon(icon: Int, status: Int): Int {
        return if (status == 0) {
            // Numbers outside 0..57 fall back to R.drawable.coldoff.
            when (icon) {
                0 -> R.drawable.light_off
                1 -> R.drawable.coldoff
                2 -> R.drawable.multimediaoff
                3 -> R.drawable.sceneoff
                4 -> R.drawable.sensor
                5 -> R.drawable.cam
                6 -> R.drawable.wifi
                7 -> R.drawable.bath
                8 -> R.drawable.bottle
                9 -> R.drawable.ceiling
                10 -> R.drawable.chandalier
                11 -> R.drawable.coffee
                12 -> R.drawable.oven
                13 -> R.drawable.cooker
                14 -> R.drawable.curtains
                15 -> R.drawable.dining
                16 -> R.drawable.dishwasher
                17 -> R.drawable.door
                18 -> R.drawable.doorhandle
                19 -> R.drawable.light2
                20 -> R.drawable.fridge
                21 -> R.drawable.frongateclosed
                22 -> R.drawable.heating
                23 -> R.drawable.icy
                24 -> R.drawable.lamp
                25 -> R.drawable.microwave
                26 -> R.drawable.mirror2
                27 -> R.drawable.movie
                28 -> R.drawable.pavilion
                29 -> R.drawable.pipe
                30 -> R.drawable.subwoofer
                31 -> R.drawable.toaster
                32 -> R.drawable.tv2
                33 -> R.drawable.warehouse
                34 -> R.drawable.appliances
                35 -> R.drawable.water
                36 -> R.drawable.unit36
                37 -> R.drawable.unit37
                38 -> R.drawable.unit38
                39 -> R.drawable.unit39
                40 -> R.drawable.unit40
                41 -> R.drawable.unit41
                42 -> R.drawable.unit42
                43 -> R.drawable.unit43
                44 -> R.drawable.unit44
                45 -> R.drawable.unit45
                46 -> R.drawable.unit46
                47 -> R.drawable.unit47
                48 -> R.drawable.remoteoff
                49 -> R.drawable.musicnote
                50 -> R.drawable.ighbutton
                51 -> R.drawable.keypad
                52 -> R.drawable.shutterclose
                53 -> R.drawable.fav_room
                54 -> R.drawable.dmx
                55 -> R.drawable.rgb
                56 -> R.drawable.sun2
                57 -> R.drawable.moon
                else -> R.drawable.coldoff
            }
        } else {
            // Only 52, 21, 1 and 0 get distinct on images. For example, icon 10 when active
            // recurses and returns R.drawable.chandalier.
            when (icon) {
                52 -> R.drawable.shutteropen
                21 -> R.drawable.frontgateopen
                6 -> R.drawable.wifi
                5 -> R.drawable.cam
                4 -> R.drawable.sensor
                2 -> R.drawable.multimediaoff
                1 -> R.drawable.coldon
                0 -> R.drawable.light_on
                else -> drawableFromIcon(icon, 0)
            }
        }
    }


}
