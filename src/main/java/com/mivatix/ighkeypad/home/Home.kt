/*
 * Holds the in-memory model of a home: rooms with their units, IGHC entries, and saved per-unit
 * preferences keyed by a props string. Ratings, custom icons and deletions are stored first and
 * applied to the rooms by updateFromSavedData, so rooms must be loaded before that call. Two
 * special rooms are found by room number: -2 for favorites, kept at the front, and -1 for
 * scenarios, appended at the end.
 */
package com.mivatix.ighkeypad.home

import android.content.Context
import com.mivatix.ighkeypad.KeypadApplication
import com.mivatix.ighkeypad.R
import com.mivatix.ighkeypad.managers.HomeManager

class Home {
    val rooms = mutableListOf<Room>()
    private val ighcs = ArrayList<IGHC>()
    val favorites = mutableListOf<String>()

    /**
     * Props of deleted units or rooms; only resetDeletedUnits empties it.
     */
    private val deletedUnits = mutableSetOf<String>()
    private val ratings = mutableMapOf<String, Int>()
    val sides = arrayOfNulls<String>(4)
    private val customIcons = HashMap<String, Int>()

    fun addRoom(line: String) {
        rooms.add(Room(line))
    }

    fun updateSide(index: Int, unitProps: String?) {
        // Out-of-range indexes are ignored; passing null clears the slot.
        if (index in 0..3)
            sides[index] = unitProps
    }

    /**
     * Only stored; the icon reaches a room or unit on the next updateFromSavedData.
     */
    fun changeIcon(props: String, newIcon: Int) {
        customIcons[props] = newIcon
    }

    /**
     * Saved ratings, icons, deletions, favorites and sides are kept, so they can be reapplied to
     * rooms loaded afterwards.
     */
    fun clearHome() {
        rooms.clear()
        ighcs.clear()
    }

    fun putRating(props: String, rating: Int) {
        ratings[props] = rating
    }

    /**
     * Walks every room and its units with iterators, so entries can be removed mid-walk. Unrated
     * entries get 999 and keep any existing icon.
     */
    fun updateFromSavedData() {
        val iterator = rooms.iterator()
        while (iterator.hasNext()) {
            val room = iterator.next()

            if (room.unitProps in deletedUnits) {
                iterator.remove()
                continue
            }

            room.rating = ratings[room.unitProps] ?: 999

            val customIcon = customIcons[room.unitProps]
            if (customIcon != null) {
                room.pic = customIcon
            }

            val unitIterator = room.units.iterator()
            while (unitIterator.hasNext()) {
                val unit = unitIterator.next().unit
                if (unit != null) {
                    if (unit.unitProps in deletedUnits) {
                        unitIterator.remove()
                        continue
                    }

                    unit.rating = ratings[unit.unitProps] ?: 999

                    val customUnitIcon = customIcons[unit.unitProps]
                    // Units that are not BaseUnit keep their icon, though their rating is still
                    // updated.
                    if (customUnitIcon != null && unit is BaseUnit) {
                        unit.iconNum = customUnitIcon
                    }
                }
            }
        }
    }

    fun resetDeletedUnits() {
        deletedUnits.clear()
    }

    /**
     * Clears the unit from favorites first, then from its owning room. A direct favorites entry is
     * removed without being recorded; one inside a room nested in favorites is recorded.
     */
    fun deleteUnit(props: String) {
        getFavoriteRoom(false)?.let { room ->
            val iterator = room.units.iterator()
            while (iterator.hasNext()) {
                val unit = iterator.next().unit
                if (unit?.unitProps == props)
                    iterator.remove()
                // Checked even after the entry was removed above, so a nested room is still
                // searched.
                if (unit is Room) {
                    val nestedIterator = unit.units.iterator()
                    while (nestedIterator.hasNext()) {
                        val nestedUnit = nestedIterator.next().unit
                        if (nestedUnit?.unitProps == props) {
                            deletedUnits.add(props)
                            nestedIterator.remove()
                            break
                        }
                    }
                }
            }
        }

        val iterator = rooms.iterator()
        item@ while (iterator.hasNext()) {
            val room = iterator.next()
            // -2 marks the favorites room
            if (room.room == -2)
                continue
            if (room.unitProps == props) {
                deletedUnits.add(props)
                iterator.remove()
                return
            }
            val unitIterator = room.units.iterator()
            while (unitIterator.hasNext()) {
                if (unitIterator.next().unit?.unitProps == props) {
                    deletedUnits.add(props)
                    unitIterator.remove()
                    // Only the first match is removed; the labelled break also ends the room loop.
                    break@item
                }
            }
        }
    }

    fun addIghc(ighc: IGHC) {
        ighcs.add(ighc)
    }

    // -1 marks the scenarios room
    val sceneRoom: Room?
        get() {
            for (r in rooms) {
                if (r.room == -1)
                    return r
            }
            return null
        }

    /**
     * Returning right after removeAt avoids reading shifted indexes; a favorites room with units
     * is kept.
     */
    fun deleteFavRoomIfEmpty() {
        for (i in rooms.indices) {
            if (rooms[i].room == -2 && rooms[i].units.size == 0) {
                rooms.removeAt(i)
                return
            }
        }
    }

    /**
     * When none exists and createIfNeeded is true, builds one with rating -1 and inserts it at
     * index 0; otherwise returns null.
     */
    fun getFavoriteRoom(createIfNeeded: Boolean): Room? {
        for (r in rooms) {
            if (r.room == -2)
                return r
        }
        if (createIfNeeded) {
            val room = Room()
            room.run {
                name = KeypadApplication.instance.getString(R.string.favorites)
                this.room = -2
                pic = 53
                rating = -1
            }

            if (rooms.size == 0)
                rooms.add(room)
            else
                rooms.add(0, room)

            return room
        }
        return null
    }

    /**
     * Creates the scenario room on first use, then adds the scenario.
     */
    fun addScene(scenario: Scenario, context: Context) {
        var r = sceneRoom
        if (r == null) {
            r = Room().apply {
                name = context.getString(R.string.scenarioRoomName)
                room = -1
                pic = 46
            }
            rooms.add(r)
        }
        r.add(scenario)
    }

    fun getRoom(level: Int, room: Int): Room? {
        for (r in rooms) {
            if (r.matchProps(level, room))
                return r
        }
        return null
    }

    fun getRoom(ighSwitch: IGHSwitch): Room? {
        for (r in rooms) {
            if (r.matchProps(ighSwitch.level, ighSwitch.room))
                return r
        }
        return null
    }

    /**
     * Name of the first IGHC whose freq matches, or an empty string.
     */
    fun getIghcForFreq(freq: Int): String {
        for (ighc in ighcs) {
            if (ighc.freq == freq)
                return ighc.name
        }
        return ""
    }

    /**
     * Favorites units keep their order; the rest, then the room list, use their natural ordering.
     */
    fun sortByRating() {
        rooms.forEach { room ->
            if (room.room != -2) {
                room.units.sort()
            }
        }
        rooms.sort()
    }

    /**
     * Searches HomeManager.home rather than this instance, checking each room's props before its
     * direct units; nested units are not searched.
     */
    fun getUnitForProps(props: String): Displayable? {
        HomeManager.home.rooms.forEach { room ->
            if (room.unitProps == props) return room
            room.units.forEach {
                if (it.unit?.unitProps == props) return it.unit
            }
        }
        return null
    }

    /**
     * Returns the first channel of any DMX unit in HomeManager.home with this address, or null.
     */
    fun getDmxChannelWithAddress(address: Int): DMXChannel? {
        HomeManager.home.rooms.forEach { room ->
            room.units.forEach { unit ->
                (unit.unit as? DMXUnit)?.channels?.forEach {
                    if (it.address == address) return it
                }
            }
        }
        return null
    }
}
