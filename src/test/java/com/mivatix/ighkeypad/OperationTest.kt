/*
 * Runs the Operation screen against a controller server that the test can stop, restart and write
 * to. It covers statuses from another client, the connection bar while connecting, dropping and
 * reconnecting, room navigation with back, and taps that operate units while locked. Cell state is
 * read from the colour filter on each cell's image. The connection bar's title, or null when the
 * bar is collapsed, tells the link state.
 */
package com.mivatix.ighkeypad

import android.graphics.PorterDuffColorFilter
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.mivatix.ighkeypad.Ui.cell
import com.mivatix.ighkeypad.Ui.gridTexts
import com.mivatix.ighkeypad.Ui.view
import com.mivatix.ighkeypad.fragments.unitfragments.DmxFragment
import net.cachapa.expandablelayout.ExpandableLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.ControllerStandIn
import java.net.Socket

/** The Operation screen against the controller stand-in: the grid, navigation and operating units. */
@RunWith(RobolectricTestRunner::class)
class OperationTest {
    private var controller = Ui.controller()

    @After
    fun finish() {
        AppRun.finish()
        controller.stop()
    }

    /**
     * Throws when the image has no colour filter, so a read inside until fails the test rather
     * than retrying.
     */
    private fun MainActivity.tint(text: String) = (cell(text).findViewById<ImageView>(R.id.image).colorFilter as PorterDuffColorFilter).color

    private fun color(id: Int) = ContextCompat.getColor(org.robolectric.RuntimeEnvironment.getApplication(), id)

    private fun MainActivity.connectionBar(): String? {
        val bar = view<ExpandableLayout>(R.id.connectingParent)
        return if (bar.isExpanded) view<Toolbar>(R.id.connectingToolbar).title.toString() else null
    }

    /** Another keypad turns the light on at the controller. */
    private fun turnCeilingOn() = Socket("127.0.0.1", controller.port()).use {
        // Written on a separate socket, as another client would: the first line, then the same
        // line a tap on Ceiling sends in tapsOperateUnitsWhileLocked.
        it.getOutputStream().write("NC|4b69746368656e|00|mac|\nG|O080001100001001000001100000|Main|\n".toByteArray())
        Ui.waitFor(controller::received, "G|O080001100001001000001100")
    }

    @Test
    fun statusesAreAppliedAndTheConnectionIsKept() {
        var activity = Ui.syncedApp(controller)
        turnCeilingOn()
        // The status must survive a full relaunch: after reconnecting, Living shows active while
        // Bedroom stays inactive.
        AppRun.finish()
        activity = AppRun.launch()
        Ui.waitFor(controller::received, "WN|")
        AppRun.until { activity.connectionBar() == null }
        AppRun.until { activity.tint("Living") == color(R.color.colorForegroundActive) }
        assertEquals(color(R.color.colorForegroundNotActive), activity.tint("Bedroom"))

        val port = controller.port()
        // Reuses the same port so the address the app already has still reaches the restarted
        // controller; the reconnect may take up to 15 s.
        controller.stop()
        AppRun.until { activity.connectionBar() == "Not connected" }
        controller.start(port)
        AppRun.until(15000) { activity.connectionBar() == null }
    }

    @Test
    fun connectingShowsWhileTheServerIsLookedUp() {
        // a cloud look-up that gets no answer
        java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress()).use { cloud ->
            AppRun.prepare(mapOf("TCP.json" to Ui.tcpJson("Hall", "myhome", "127.0.0.1:${cloud.localPort}")))
            val activity = AppRun.launch()
            AppRun.until { activity.connectionBar() == "Connecting…" }
        }
    }

    @Test
    fun aSilentConnectionIsDropped() {
        // Built from the example home file and started on a free port; it is stored in the field
        // so @After stops it.
        controller = ControllerStandIn(java.nio.file.Paths.get("stubs/controller/example-home.txt"), 0, 3000).also { it.start(0) }
        val activity = Ui.syncedApp(controller)
        AppRun.until { activity.connectionBar() == null }
        val start = System.currentTimeMillis()
        AppRun.until(25000) { activity.connectionBar() == "Not connected" }
        // The drop must come more than 12 s after the bar first hid, though within the 25 s wait.
        assertTrue(System.currentTimeMillis() - start > 12000)
    }

    @Test
    fun roomsOpenAndBackReturnsThenShowsTheToolbar() {
        val activity = Ui.syncedApp(controller)
        activity.cell("Living").performClick()
        AppRun.until { activity.gridTexts() == listOf("Ceiling", "Dimmer", "Socket", "Blind") }
        activity.onBackPressed()
        AppRun.until { activity.gridTexts() == listOf("Living", "Bedroom", "Scenes") }
        // Back from a room shows the rooms with the toolbar still collapsed; a second back expands
        // it.
        assertTrue(!activity.view<ExpandableLayout>(R.id.toolbarParent).isExpanded)
        activity.onBackPressed()
        AppRun.until { activity.view<ExpandableLayout>(R.id.toolbarParent).isExpanded }
    }

    @Test
    fun tapsOperateUnitsWhileLocked() {
        val activity = Ui.syncedApp(controller)
        activity.cell("Living").performClick()
        activity.cell("Ceiling").performClick()
        Ui.waitFor(controller::received, "G|O080001100001001000001100000|Main|")
        AppRun.until { activity.tint("Ceiling") == color(R.color.lightOnColor) }
        activity.cell("Ceiling").performClick()
        Ui.waitFor(controller::received, "G|O080001100001001000001000000|Main|")
        AppRun.until { activity.tint("Ceiling") == color(R.color.colorForegroundNotActive) }

        activity.onBackPressed()
        activity.cell("Scenes").performClick()
        activity.cell("Morning").performClick()
        Ui.waitFor(controller::received, "AY|4d6f726e696e67|S1|")
        AppRun.until { activity.tint("Morning") == color(R.color.colorForegroundActive) }
        // Half a second passes with the scene active before the tap that stops it.
        AppRun.run(500)
        activity.cell("Morning").performClick()
        Ui.waitFor(controller::received, "AX|4d6f726e696e67|")
        AppRun.until { activity.tint("Morning") == color(R.color.colorForegroundNotActive) }

        activity.onBackPressed()
        activity.cell("Bedroom").performClick()
        activity.cell("Aircon").performClick()
        Ui.waitFor(controller::received, "G|O090001100001002000006000024|Main|")
        AppRun.until { activity.tint("Aircon") == color(R.color.colorForegroundActive) }
        // Strip opens its DMX dialog on a tap even while locked.
        activity.cell("Strip").performClick()
        AppRun.until { activity.supportFragmentManager.findFragmentByTag("dialog") is DmxFragment }
    }
}
