package com.mivatix.ighkeypad.home

import com.mivatix.ighkeypad.home.remotes.AcRemote

/**
 * Keeps only a Scenario, IGHSwitch, AcRemote, Room or DMXUnit. Any other Displayable leaves every
 * field null, so unit is null.
 */
class Unit(unit: Displayable) : Comparable<Unit> {
    private var scenario: Scenario? = null
    private var ighSwitch: IGHSwitch? = null
    private var acRemote: AcRemote? = null
    private var room: Room? = null
    private var dmxUnit : DMXUnit? = null

    init {

        if (unit is Scenario) scenario = unit else if (unit is IGHSwitch) ighSwitch = unit else if (unit is AcRemote) acRemote = unit else if (unit is Room) room = unit else if (unit is DMXUnit) dmxUnit = unit

    }

    override fun compareTo(other: Unit): Int {
        if (other.unit != null && unit != null) {
            return unit!!.compareTo(other.unit!!)
        }

        // A Unit with a null unit compares equal to any other Unit.
        return 0
    }

    // init sets at most one field, so the order of these fallbacks never changes the result.
    val unit: Displayable?
        get() = scenario ?: (acRemote ?: (ighSwitch ?: (room ?: dmxUnit)))

    override fun toString(): String {
        return unit?.toString() ?: ""
    }
}
