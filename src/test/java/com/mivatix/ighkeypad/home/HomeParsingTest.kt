/*
 * Loads TestHome's layout through HomeManager.saveFile after AppRun.prepare, then checks the
 * rooms, units, remotes and scenes built from it, and the hex helpers. The second test adds a
 * favourite and a side entry, reads HOME.json back into a fresh Home, and then round-trips
 * TcpClient's settings through their file.
 */
package com.mivatix.ighkeypad.home

import com.mivatix.ighkeypad.AppRun
import com.mivatix.ighkeypad.R
import com.mivatix.ighkeypad.home.remotes.AcRemote
import com.mivatix.ighkeypad.managers.HomeManager
import com.mivatix.ighkeypad.managers.TcpClient
import com.mivatix.ighkeypad.utils.hexToString
import com.mivatix.ighkeypad.utils.stringToHex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The layout records, HOME.json and TCP.json. */
@RunWith(RobolectricTestRunner::class)
class HomeParsingTest {
    private val layout = TestHome.layout

    /**
     * The !! fails the test if a room entry holds no unit.
     */
    private fun unitsOf(room: Room) = room.units.map { it.unit!! }

    @Test
    fun everyRecordKindBecomesRoomsUnitsAndScenes() {
        AppRun.prepare()
        HomeManager.saveFile(layout)
        val rooms = HomeManager.roomList
        // The Nowhere record names room 9, which has no R record, and no room is built for it;
        // Scenes comes from the CODE:SCENES.txt section.
        assertEquals(listOf("Living", "Bedroom", "Scenes"), rooms.map { it.name })
        // The 3 in Living's record gives pic3, while Bedroom's sIcon12 tag gives it pic 12 in
        // place of its 5.
        assertEquals(R.drawable.pic3, rooms[0].icon)
        assertEquals(12, rooms[1].pic)

        val (ceiling, blind, socket) = unitsOf(rooms[0]).map { it as IGHSwitch }
        assertEquals(listOf("Ceiling", "Blind", "Socket"), listOf(ceiling, blind, socket).map { it.text })
        assertEquals(listOf(Types.LIGHT, Types.SHUTTER, Types.POWER), listOf(ceiling, blind, socket).map { it.type })
        // The props end in the record's unit id: Ceiling's id 1 gives ...000001, and UnitRulesTest
        // finds Blind (id 4) and Socket (id 3) by ...000004 and ...000003.
        assertEquals("U001100001001000001", ceiling.unitProps)
        assertEquals(R.drawable.light_off, ceiling.icon)
        assertEquals(R.drawable.frongateclosed, blind.icon)
        assertEquals("G|O080001100001001000001100000|Main|", ceiling.getMessage(0x50, 100))

        val (strip, aircon, fan) = unitsOf(rooms[1])
        strip as DMXUnit
        // The palette entry at -1 comes first, then the four channels encoded in the record's
        // payload at addresses 10 to 13.
        assertEquals(listOf("RGB" to -1, "Red" to 10, "Green" to 11, "Blue" to 12, "White" to 13), strip.channels.map { it.name to it.address })
        assertEquals(DmxType.Other, strip.channels[4].type)
        // Aircon's key list starts with 0 and Fan's with 2, and only Fan comes out as a toggler.
        assertEquals(listOf("Aircon" to false, "Fan" to true), listOf(aircon, fan).map { (it as AcRemote).text to it.toggler })
        // There are ten keys, Off plus nine temperatures, with codes ending 000000 for Off and
        // 000030 for 30.
        assertEquals(10, (aircon as AcRemote).channels.size)
        assertTrue(aircon.channels[0].endsWith("000000") && aircon.channels[9].endsWith("000030"))

        assertEquals(listOf("Morning"), unitsOf(rooms[2]).map { it.text })
        // Lets work posted to the main looper run before the scene's state is read.
        AppRun.run(50)
        assertEquals("AY|${"Morning".stringToHex()}|S1|", (unitsOf(rooms[2])[0] as Scenario).toggleString())
        // a byte below 16 keeps its two hex digits
        assertEquals("Tab\tName", "Tab\tName".stringToHex().hexToString())
    }

    @Test
    fun savedHomeAndSettingsAreReadBack() {
        AppRun.prepare()
        HomeManager.saveFile(layout)
        HomeManager.addFavorite(HomeManager.roomList[0].units[0].unit!!)
        HomeManager.updateSide(2, "U001100001001000001")
        val app = RuntimeEnvironment.getApplication()
        val json = app.openFileInput(HomeManager.FILENAME).readBytes().decodeToString()
        HomeManager.home = Home()
        HomeManager.fromJson(json)
        // After fixFavorites the Favorites room is first in the list, ahead of the three rooms
        // from the layout.
        HomeManager.fixFavorites()
        assertEquals(listOf("Favorites", "Living", "Bedroom", "Scenes"), HomeManager.roomList.map { it.name })
        assertEquals(listOf("Ceiling"), HomeManager.favList!!.map { it.text })
        assertEquals("U001100001001000001", HomeManager.home.sides[2])
        assertTrue(HomeManager.getUnitForProps("DMX10") is DMXUnit)

        TcpClient.settings.apply { name = "Hall"; dns = "myhome"; saveSsid("Home-WiFi", "192.168.1.20") }
        TcpClient.saveFile()
        // A fresh TcpSettings is put in place so that the values checked below can only come from
        // the saved file.
        TcpClient.settings = com.mivatix.ighkeypad.managers.TcpSettings()
        TcpClient.openFile(app)
        assertEquals("Hall" to "192.168.1.20", TcpClient.settings.name to TcpClient.settings.getIpToConnect("Home-WiFi"))
        // Room 9 exists only in the Nowhere unit record, so the look-up returns null.
        assertNull(HomeManager.home.getRoom(0, 9))
    }
}
