/*
 * Holds the single in-memory Home model and keeps it in step with the controller. processLines
 * rebuilds it from a dump of text lines, and updateStatus applies incoming status messages to the
 * matching units. The favorite, side and file methods edit home and then call saveCurrentJson,
 * which serializes it to the app's private HOME.json. fromJson replaces home from such JSON and
 * reattaches unit observers. All methods share the one home field, so a load through fromJson
 * drops any earlier state.
 */
package com.mivatix.ighkeypad.managers

import android.content.Context

import com.mivatix.ighkeypad.KeypadApplication
import com.mivatix.ighkeypad.home.DMXUnit
import com.mivatix.ighkeypad.home.Displayable
import com.mivatix.ighkeypad.home.Home
import com.mivatix.ighkeypad.home.IGHC
import com.mivatix.ighkeypad.home.IGHSwitch
import com.mivatix.ighkeypad.home.Room
import com.mivatix.ighkeypad.home.Scenario
import com.mivatix.ighkeypad.home.Scenario.ScenarioLoadingType
import com.mivatix.ighkeypad.home.remotes.AcRemote
import com.mivatix.ighkeypad.utils.getProps
import com.mivatix.ighkeypad.utils.getPropsInt
import com.mivatix.ighkeypad.utils.getValueInt
import com.mivatix.ighkeypad.utils.GPHelper

import java.io.IOException
import java.io.OutputStreamWriter

/**
 * Home Manager
 */
object HomeManager {

    const val FILENAME = "HOME.json"

    var home = Home()

    val roomList: List<Room>
        get() = home.rooms

    /**
     * Reads the favorite room without creating it, so this is null when there is none; entries
     * whose unit is null are filtered out before the !! unwrap.
     */
    val favList: List<Displayable>?
        get() = home.getFavoriteRoom(false)
            ?.units?.filter {
                it.unit != null
            }
            ?.map { favUnit -> favUnit.unit!! }

    private val scenarioRoom: Room?
        get() = home.sceneRoom

    fun saveFile(lines: Array<String>) {
        processLines(lines)
        saveCurrentJson()
    }

    /**
     * Removing and then adding the props keeps a single favorites entry for the unit and moves it
     * to the end. Passing true lets the room be created; if that still gives null, nothing is
     * saved.
     */
    fun addFavorite(unit: Displayable) {
        home.getFavoriteRoom(true)?.let { fRoom ->
            home.favorites.remove(unit.unitProps)
            home.favorites.add(unit.unitProps)
            fRoom.add(unit)
            saveCurrentJson()
        }
    }

    /**
     * Only the first room entry whose unit props match is removed. The favorite room is then
     * deleted if it is left empty, and the result is saved.
     */
    fun removeFavorite(unit: Displayable) {
        home.getFavoriteRoom(false)?.let { fRoom ->
            home.favorites.remove(unit.unitProps)
            for (i in fRoom.units.indices) {
                if (fRoom.units[i].unit?.unitProps == unit.unitProps) {
                    fRoom.units.removeAt(i)
                    break
                }
            }
            home.deleteFavRoomIfEmpty()
            saveCurrentJson()
        }
    }

    fun updateSide(side: Int, unitProps: String?) {
        home.updateSide(side, unitProps)
        saveCurrentJson()
    }

    /**
     * The favorite room is taken out of rooms so that the JSON does not contain it, and it is
     * rebuilt from favorites on the next parse. When getJson gives null, nothing is written.
     */
    fun saveCurrentJson() {
        val fav = home.getFavoriteRoom(false)
        if (fav != null) {
            home.rooms.remove(fav)
        }
        getJson()?.let { json ->
            if (fav != null) {
                if (home.rooms.size == 0)
                    home.rooms.add(fav)
                else
                    home.rooms.add(0, fav)
            }
            try {
                // MODE_PRIVATE replaces the whole file on each save. An IOException is only
                // printed, so callers are not told that the write failed.
                OutputStreamWriter(KeypadApplication.instance.openFileOutput(FILENAME, Context.MODE_PRIVATE)).use { outfile ->
                    outfile.write(json)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * home is cleared first, so the lines fully replace all rooms, units and scenes.
     */
    private fun processLines(lines: Array<String>) {
        home.clearHome()
        // 0: units, 1: scenes, 2: statuses (ignored)
        var section = 0
        lines.forEach { line ->
            if (section == 0) {
                // Units are placed through getRoom and dropped when no room matches, so room lines
                // must come before their units.
                if (line.startsWith("R|")) {
                    home.addRoom(line)
                } else if (line.startsWith("U|")) {
                    // Field 7 picks the unit type: 0 to 3 give a switch and 7 gives a DMX unit. A
                    // missing field defaults to 0, and any other value is skipped.
                    when (GPHelper.getPropsInt(line, 7, 0)) {
                        0, 1, 2, 3 -> { // "IGHS"
                            val u = IGHSwitch(line)
                            home.getRoom(u)?.add(u)
                        }
                        7 -> {
                            val u = DMXUnit(line)
                            home.getRoom(u.level, u.room)?.add(u)
                        }
                    }
                } else if (line.startsWith("I|")) {
                    home.addIghc(IGHC(line))
                } else if (line.startsWith("CODE:SCENES.txt")) {
                    section = 1
                } else if (line.startsWith("Y|")) {
                    // The first character of field 9 is the remote type. Types 0 and 2 build an
                    // AcRemote, with the flag true only for 2. Other digits are only printed, and
                    // a non-digit is skipped.
                    line.getProps(9).take(1).toIntOrNull()?.let { remoteType ->
                        if (remoteType == 0 || remoteType == 2) {
                            AcRemote(line, remoteType == 2).apply {
                                home.getRoom(level, room)?.add(this)
                            }
                        } else {
                            println("NIY remote type(${remoteType})")
                        }
                    }
                }
            } else if (section == 1) {
                if (line.startsWith("CODE:STATUSES.txt")) {
                    section = 2
                } else {
                    // Every line up to the statuses marker becomes a scenario, blank lines
                    // included.
                    home.addScene(Scenario(line), KeypadApplication.instance)
                }
            }
        }
        // Saved data is merged first, then favorites are rebuilt from the merged units, and
        // sorting comes last so that the favorite room is sorted too.
        home.updateFromSavedData()
        fixFavorites()
        home.sortByRating()
    }

    private fun addRoomObservers() {
        roomList.forEach { r ->
            r.addUnitObservers()
        }
    }

    /**
     * Update Status - change status of units
     */
    fun updateStatus(line: String, largeStatus: Boolean = false) {
        // The IA message is tested first because it also starts with "BOM".
        if (line.startsWith("BOM IA EOM")) {
            // Ignored
        } else if (line.startsWith("BOM")) {
            val level = line.getValueInt("LEVEL", -1)
            val room = line.getValueInt("ROOM", -1)
            val id = line.getValueInt("ID", -1)
            // Characters 4 to 6 hold an ASCII code, and a non-numeric code returns at once. Only
            // codes 69, 82, 84 and 87 reach the first switch that matches the level, room and id.
            when (line.substring(4, 7).toIntOrNull() ?: return) {
                69 /* E */, 82 /* R */, 84 /* T */, 87 /* W */ -> {
                    getIghUnitForProps(level, room, id)?.updateFromMessage(line, largeStatus)
                }
            }
        } else if (line.startsWith("WN|")) {
            // Each piece is handled again as a large status. The leading "WN" piece matches no
            // prefix and is ignored.
            line.split("|")
                .dropLastWhile { it.isEmpty() }.forEach { l ->
                    updateStatus(l, true)
                }
        } else if (line.startsWith("BDMX")) {
            // For example, "BDMX,12,255" becomes "|12|255". A missing address defaults to -2 and a
            // missing value to 0, and every DMX unit in every room is offered the pair.
            val props = line.substring(4).replace(",", "|")
            val address = props.getPropsInt(1, -2)
            val value = props.getPropsInt(2, 0)
            // The unit that holds the address takes the value and tells its observers.
            roomList.forEach { room ->
                room.units.mapNotNull { it.unit as? DMXUnit }.forEach { it.changeProgress(address, value) }
            }
        } else if (line.startsWith("AS|")) {
            // Without a scenario room the message is ignored.
            val scenarioRoom = scenarioRoom ?: return
            // Field 2 lists the running scenarios by hexName, separated by ";;".
            line.getProps(2).split(";;").let { scenarios ->
                scenarioRoom.units.mapNotNull { ru ->
                    ru.unit as? Scenario
                }.let { scenes ->
                    scenes.forEach { scene ->
                        scene.tmpValue = ScenarioLoadingType.STOPPED
                    }
                    // Every scene is reset to STOPPED first, so any scene that is not listed ends
                    // stopped. Each listed name marks only the first scene with that hexName, and
                    // unknown names are ignored.
                    scenarios.forEach { name ->
                        scenes.firstOrNull { scene ->
                            scene.hexName == name
                        }?.let { scene ->
                            scene.tmpValue = ScenarioLoadingType.RUNNING
                        }
                    }
                    // Posting happens only after all the flags are settled.
                    scenes.forEach { scene ->
                        scene.postIfNeeded()
                    }
                }
            }
        } else if (line.startsWith("BREM,") || line.startsWith("BIR|")) {
            // A BREM message carries its command after the comma, and a BIR message carries it in
            // field 2.
            val command = if (line.startsWith("BREM,")) line.substring(5) else line.getProps(2)
            roomList.forEach { room ->
                room.units.mapNotNull { remoteUnit ->
                    remoteUnit.unit as? AcRemote
                }.forEach { remote ->
                    if (remote.matchSceneProps(command)) {
                        //  find command
                        val ix = remote.channels.indexOf(command)
                        // Index 0 sets iconStatus 0. Indices 1 to 9 set iconStatus 1 and map to a
                        // temperature, for example index 4 gives 22. Index 10 or more leaves this
                        // remote through return@forEach without posting, although iconStatus has
                        // already been set to 1.
                        if (ix != -1) {
                            if (ix == 0) {
                                remote.iconStatus = 0
                            } else {
                                remote.iconStatus = 1
                                remote.currentTemp = when (ix) {
                                    1 -> 16
                                    2 -> 18
                                    3 -> 20
                                    4 -> 22
                                    5 -> 24
                                    6 -> 25
                                    7 -> 26
                                    8 -> 28
                                    9 -> 30
                                    else -> return@forEach
                                }
                            }
                            // Observers receive the remote's unitProps as the change signal.
                            remote.changeObserver.postValue(remote.unitProps)
                        }
                    }
                }
            }
        }
    }

    private fun getJson(): String? {
        return GPHelper.toJson(home)
    }

    /**
     * When parsing gives null, the current home is kept. Observers are added only for the rooms of
     * the new home.
     */
    fun fromJson(json: String) {
        GPHelper.fromJson(json, Home::class.java)?.let { home ->
            this.home = home
            addRoomObservers()
            println(json)
        }
    }

    /**
     * Rooms and units are searched in list order, and the first switch that matches is returned.
     */
    private fun getIghUnitForProps(level: Int, room: Int, id: Int): IGHSwitch? {
        home.rooms.forEach { rm ->
            rm.units.forEach { item ->
                (item.unit as? IGHSwitch)?.let { ighSwitch ->
                    if (ighSwitch.matchProps(level, room, id)) {
                        return ighSwitch
                    }
                }
            }
        }
        return null
    }

    fun getUnitForProps(props: String): Displayable? {
        return home.getUnitForProps(props)
    }

    /**
     * The favorite room is created only when the first stored props value resolves to a unit.
     * Props with no unit stay in favorites but are not shown, and every unit found is marked fav.
     */
    fun fixFavorites() {
        var favRoom: Room? = null
        home.favorites.forEach { uProps ->
            getUnitForProps(uProps)?.let { unit ->
                if (favRoom == null)
                    favRoom = home.getFavoriteRoom(true)
                favRoom!!.add(unit)
                unit.fav = true
            }
        }
    }
}
