/*
 * Checks HomeManager and the unit classes against TestHome's layout, which load saves afresh after
 * AppRun.prepare before each test. The getters look units up again through HomeManager each time
 * they are read, by props or by room and text, so each test sees the objects built from the latest
 * layout. The tests feed status lines to updateStatus and read state back, step remote
 * temperatures, pack DMX colours, build command strings, delete and restore entries, and keep
 * custom icons and ratings across a new layout. Values read through data are read only after
 * AppRun.run(50).
 */
package com.mivatix.ighkeypad.home

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.mivatix.ighkeypad.AppRun
import com.mivatix.ighkeypad.R
import com.mivatix.ighkeypad.home.remotes.AcRemote
import com.mivatix.ighkeypad.managers.HomeManager
import com.mivatix.ighkeypad.utils.toCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules the Operation screen and the editing rest on. */
@RunWith(RobolectricTestRunner::class)
class UnitRulesTest {
    @Before
    fun load() {
        AppRun.prepare()
        HomeManager.saveFile(TestHome.layout)
    }

    /**
     * With reified T the cast is checked, so a unit of the wrong kind fails at once with
     * ClassCastException.
     */
    private inline fun <reified T> unit(props: String) = HomeManager.getUnitForProps(props) as T
    private val ceiling get() = unit<IGHSwitch>("U001100001001000001")
    private val blind get() = unit<IGHSwitch>("U001100001001000004")
    private val socket get() = unit<IGHSwitch>("U001100001001000003")
    private val strip get() = unit<DMXUnit>("DMX10")
    /**
     * Aircon is found by its text in Bedroom, the second room, and not by props.
     */
    private val aircon get() = HomeManager.roomList[1].units.map { it.unit }.first { it?.text == "Aircon" } as AcRemote
    private val morning get() = HomeManager.home.sceneRoom!!.units[0].unit as Scenario
    private fun color(id: Int) = ContextCompat.getColor(RuntimeEnvironment.getApplication(), id)

    @Test
    fun statusLinesOfEachKind() {
        // One WN| line carries two BOM readings. Ceiling's CURRENT=010 reads as 35, and the
        // socket's CURRENT=005 reads as 140, which is 5 times 28.
        HomeManager.updateStatus("WN|BOM 069 LEVEL=000 ROOM=001 ID=001 STAT=002 CURRENT=010 EOM|BOM 082 LEVEL=000 ROOM=001 ID=003 STAT=002 CURRENT=005 EOM|")
        assertEquals(1 to 35, ceiling.iconStatus to ceiling.current)
        assertEquals(1 to 140, socket.iconStatus to socket.current)
        // STATUS=011 sets the blind's current to 1 at once, but its data only shows 3 after the
        // looper has run.
        HomeManager.updateStatus("BOM 087 LEVEL=000 ROOM=001 ID=004 STATUS=011 EOM")
        assertEquals(1, blind.current)
        AppRun.run(50)
        assertEquals(3, blind.data.value!!.second)
        HomeManager.updateStatus("BOM 084 LEVEL=000 ROOM=001 ID=004 STATUS=001 EOM")
        assertEquals(1 to 0, blind.iconStatus to blind.current)
        // Neither the garbled 0x9 code, the 070 line with STAT=000, nor the bare BOM IA changes
        // the ceiling's icon status of 1, which its earlier 069 line set.
        HomeManager.updateStatus("BOM 0x9 LEVEL=000 ROOM=001 ID=001 STAT=000 CURRENT=000 EOM")
        HomeManager.updateStatus("BOM 070 LEVEL=000 ROOM=001 ID=001 STAT=000 CURRENT=000 EOM")
        HomeManager.updateStatus("BOM IA EOM")
        assertEquals(1, ceiling.iconStatus)

        // An AS| line with the scene's hex name marks it RUNNING, and an empty name marks it
        // STOPPED.
        HomeManager.updateStatus("AS|${morning.hexName}|")
        AppRun.run(50)
        assertEquals(Scenario.ScenarioLoadingType.RUNNING to 1, morning.data.value to morning.iconStatus)
        HomeManager.updateStatus("AS||")
        AppRun.run(50)
        assertEquals(Scenario.ScenarioLoadingType.STOPPED, morning.data.value)

        // channels[3] is the fourth key (Off, 16, 18, 20), so the report gives 20 and turns the
        // remote on; the Off code in a BIR| line turns it off.
        HomeManager.updateStatus("BREM,${aircon.channels[3]}")
        assertEquals(1 to 20, aircon.iconStatus to aircon.currentTemp)
        HomeManager.updateStatus("BIR|${aircon.channels[0]}|")
        assertEquals(0, aircon.iconStatus)

        // Address 11 is Green, so 128 there also repacks the palette entry as rgb(0, 128, 0).
        HomeManager.updateStatus("BDMX11,128")
        assertEquals(128, strip.channels[2].currentValue)
        assertEquals(Color.rgb(0, 128, 0), strip.channels[0].currentValue)
    }

    @Test
    fun roomColourTiers() {
        // A fresh room shows the inactive colour, 199 the active colour, 200 orange and 500 red.
        val room = Room()
        assertEquals(color(R.color.colorForegroundNotActive), room.tintColor)
        room.current = 199
        assertEquals(color(R.color.colorForegroundActive), room.tintColor)
        room.current = 200
        assertEquals(Color.rgb(255, 120, 0), room.tintColor)
        room.current = 500
        assertEquals(Color.RED, room.tintColor)

        val living = HomeManager.roomList[0]
        // Ceiling's 10 counts 35, and the socket's CURRENT=020 counts 560, so the room totals 595,
        // which is in the red tier.
        HomeManager.updateStatus("WN|BOM 069 LEVEL=000 ROOM=001 ID=001 STAT=002 CURRENT=010 EOM|BOM 069 LEVEL=000 ROOM=001 ID=003 STAT=002 CURRENT=020 EOM|")
        living.updateCurrent()
        // a power switch's current is weighted by the bracket of its last reading: 20 * 28
        assertEquals(35 + 560, living.current)
        assertEquals(Color.RED, living.tintColor)
    }

    @Test
    fun acTemperatureSteppingAndBounds() {
        val ac = aircon
        // One step up returns channels[5], the key for 24, and turns the remote on.
        assertEquals(ac.channels[5], ac.changeTemperature(1))
        assertEquals(24 to 1, ac.currentTemp to ac.iconStatus)
        assertEquals(listOf(25, 26, 28, 30), (1..4).map { ac.changeTemperature(1); ac.currentTemp })
        // At 30 a further step up returns null and the temperature stays; at the bottom, 16
        // behaves the same way.
        assertNull(ac.changeTemperature(1))
        assertEquals(30, ac.currentTemp)
        assertEquals(listOf(28, 26, 25, 24, 22, 20, 18, 16), (1..8).map { ac.changeTemperature(-1); ac.currentTemp })
        assertNull(ac.changeTemperature(-1))
        assertEquals(16, ac.currentTemp)

        // a key the remote lacks ("-") is stepped over
        val keys = listOf("Off", "16", "18", "20", "22", "24").joinToString(";") { if (it == "22") "22,-" else "$it,C$it" }
        val gaps = AcRemote("Y|41|100001|0|2|9|1|1|0;$keys|")
        gaps.currentTemp = 20
        // toggleString runs once before stepping. From 20, one step up passes over 22, whose code
        // is -, and returns C24.
        gaps.toggleString()
        assertEquals("C24", gaps.changeTemperature(1))
        assertEquals(24, gaps.currentTemp)
    }

    @Test
    fun dmxPalettePacking() {
        // Address -1 splits the colour into Red, Green and Blue, the second to fourth channels.
        strip.changeProgress(-1, Color.rgb(255, 128, 64))
        assertEquals(listOf(255, 128, 64), strip.channels.drop(1).take(3).map { it.currentValue })
        assertEquals(1, strip.iconStatus)
        // Changing only Red (address 10) to 10 repacks the palette as rgb(10, 128, 64).
        strip.changeProgress(10, 10)
        assertEquals(Color.rgb(10, 128, 64), strip.channels[0].currentValue)
        // the palette keeps a packed colour, but with every channel at 0 the unit is off
        (10..12).forEach { strip.changeProgress(it, 0) }
        assertEquals(0, strip.iconStatus)
    }

    @Test
    fun commandStringsOfEachUnit() {
        // The first toggle sends the value 100 and the second sends 000, so the switch alternates
        // between on and off.
        assertEquals("G|O080001100001001000001100000|Main|", ceiling.toggleString())
        assertEquals("G|O080001100001001000001000000|Main|", ceiling.toggleString())
        // The blind has no toggle; up and down send 100 and 000, and its data goes from 3 after
        // the first up to 2 after the second.
        assertNull(blind.toggleString())
        assertEquals("G|O080001100001001000004100000|Main|", blind.customCommand("up"))
        AppRun.run(50)
        assertEquals(3, blind.data.value!!.second)
        blind.customCommand("up")
        AppRun.run(50)
        assertEquals(2, blind.data.value!!.second)
        assertEquals("G|O080001100001001000004000000|Main|", blind.customCommand("down"))
        // The value 55 is padded to 055.
        assertEquals("G|O080001100001001000003055000|Main|", socket.getMessage(80, 55))
        // Through toCommand the remote's toggle code becomes a G| line that starts with O090,
        // where switch lines start with O080.
        assertEquals("G|O090001100001002000006000024|Main|", aircon.toggleString()!!.toCommand())
        assertNull(strip.toggleString())
        AppRun.run(50)
        // A stopped scene toggles with an AY| start line that carries S1; once AS| marks it
        // running, it toggles with AX|.
        assertEquals("AY|${morning.hexName}|S1|", morning.toggleString())
        HomeManager.updateStatus("AS|${morning.hexName}|")
        AppRun.run(50)
        assertEquals("AX|${morning.hexName}|", morning.toggleString())
        val fan = HomeManager.roomList[1].units.map { it.unit }.first { it?.text == "Fan" } as AcRemote
        fan.currentTemp = 16
        // Fan is a toggler, and with currentTemp at 16 it gives no command.
        assertNull(fan.toggleString())
    }

    @Test
    fun deletingRoomsUnitsAndFavourites() {
        // Bedroom and Ceiling become favourites first, so that deleting them must also clear them
        // from the favourites.
        HomeManager.addFavorite(HomeManager.roomList.first { it.name == "Bedroom" })
        HomeManager.addFavorite(ceiling)
        HomeManager.home.deleteUnit(ceiling.unitProps)
        assertEquals(listOf("Bedroom"), HomeManager.favList!!.map { it.text })
        assertEquals(listOf("Blind", "Socket"), HomeManager.roomList.first { it.name == "Living" }.units.map { it.unit!!.text })
        HomeManager.home.deleteUnit("DMX10")
        assertEquals(listOf("Aircon", "Fan"), HomeManager.roomList.first { it.name == "Bedroom" }.units.map { it.unit!!.text })
        // ROOM0,2 is the key for Bedroom, the room whose record has id 2.
        HomeManager.home.deleteUnit("ROOM0,2")
        assertEquals(listOf("Favorites", "Living", "Scenes"), HomeManager.roomList.map { it.name })

        // a new layout keeps them deleted, until they are reset
        HomeManager.saveFile(TestHome.layout)
        // With Bedroom and Ceiling gone the favourites list is empty, and no Favorites room
        // appears. After the reset, Bedroom returns, and because it is still a favourite,
        // Favorites returns with it.
        assertEquals(listOf("Living", "Scenes"), HomeManager.roomList.map { it.name })
        HomeManager.home.resetDeletedUnits()
        HomeManager.saveFile(TestHome.layout)
        assertEquals(listOf("Favorites", "Living", "Bedroom", "Scenes"), HomeManager.roomList.map { it.name })
    }

    @Test
    fun customIconsAndRatingsOutliveANewLayout() {
        // ROOM0,1 is Living and ROOM0,2 is Bedroom; with ratings 1 and 2, Bedroom comes before
        // Living after the new layout.
        HomeManager.home.changeIcon("ROOM0,1", 7)
        HomeManager.home.changeIcon(ceiling.unitProps, 24)
        HomeManager.home.putRating("ROOM0,2", 1)
        HomeManager.home.putRating("ROOM0,1", 2)
        HomeManager.saveFile(TestHome.layout)
        assertEquals(listOf("Bedroom", "Living", "Scenes"), HomeManager.roomList.map { it.name })
        assertEquals(R.drawable.pic7, HomeManager.roomList[1].icon)
        assertEquals(R.drawable.lamp, ceiling.icon)
        // A switch parsed fresh from the same record still shows light_off, so the icon 24 (lamp)
        // does not come from the record itself.
        assertEquals(R.drawable.light_off, IGHSwitch(TestHome.layout[3]).icon)
        // the icon a record names (sIcon21) has its own open state
        assertEquals(R.drawable.frongateclosed, blind.icon)
        // STATUS=001 sent straight to the blind switches it to its open picture.
        blind.updateFromMessage("BOM 069 LEVEL=000 ROOM=001 ID=004 STATUS=001 EOM")
        assertEquals(R.drawable.frontgateopen, blind.icon)
    }
}
