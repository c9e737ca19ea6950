/*
 * Opens each unit's dialog from the grid with a long press and checks that operating it makes the
 * controller receive the exact line for that action, and that the dialog's views follow. One test
 * swaps in a blocking writer to check a level set during a pending write. Another writes to the
 * controller's port to push a value back into a channel.
 */
package com.mivatix.ighkeypad

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.mivatix.ighkeypad.Ui.cell
import com.mivatix.ighkeypad.fragments.unitfragments.AcRemoteFragment
import com.mivatix.ighkeypad.fragments.unitfragments.DimmerFragment
import com.mivatix.ighkeypad.fragments.unitfragments.DmxFragment
import com.mivatix.ighkeypad.fragments.unitfragments.OnOffFragment
import com.mivatix.ighkeypad.fragments.unitfragments.ScenarioFragment
import com.mivatix.ighkeypad.fragments.unitfragments.ShutterFragment
import com.mivatix.ighkeypad.managers.TcpClient
import com.mivatix.ighkeypad.viewmodels.unitModels.DimmerViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.BufferedWriter
import java.net.Socket
import java.util.concurrent.CountDownLatch
import kotlin.math.cos
import kotlin.math.sin

/** Each unit's dialog, opened by a long press in the grid. */
@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    private val controller = Ui.controller(shutterMs = 1500)

    @After
    fun finish() {
        AppRun.finish()
        controller.stop()
    }

    /**
     * Taps the room, long-presses the unit and waits until the fragment tagged "dialog" has a
     * view, then gives the looper 600 ms more before returning its root view.
     */
    private fun open(room: String, unit: String): Pair<MainActivity, View> {
        val activity = Ui.syncedApp(controller)
        activity.cell(room).performClick()
        activity.cell(unit).performLongClick()
        AppRun.until { (activity.supportFragmentManager.findFragmentByTag("dialog") as? DialogFragment)?.view != null }
        AppRun.run(600)
        return activity to (activity.supportFragmentManager.findFragmentByTag("dialog") as DialogFragment).requireView()
    }

    private fun dialogOf(activity: MainActivity) = activity.supportFragmentManager.findFragmentByTag("dialog")

    /**
     * The first point is ACTION_DOWN, the last ACTION_UP and any between ACTION_MOVE, all sharing
     * one down time and 20 ms apart; a single point sends only a down, since index 0 is matched
     * first.
     */
    private fun touch(view: View, vararg points: Pair<Float, Float>) {
        val down = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; points.size - 1 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20L, action, x, y, 0))
        }
    }

    private fun sent(line: String) = Ui.waitFor(controller::received, line)

    @Test
    fun onOffSwitch() {
        val (activity, view) = open("Living", "Ceiling")
        assertTrue(dialogOf(activity) is OnOffFragment)
        // Opening the dialog already makes the app send this line, before any control is touched.
        sent("B10|001000001|12|")
        view.findViewById<View>(R.id.onOffSwitch).performClick()
        sent("G|O080001100001001000001100000|Main|")
        AppRun.until { view.findViewById<SwitchCompat>(R.id.onOffSwitch).isChecked }
    }

    @Test
    fun dimmerSendsItsLevels() {
        val (activity, view) = open("Living", "Dimmer")
        assertTrue(dialogOf(activity) is DimmerFragment)
        val slider = view.findViewById<View>(R.id.dimmer)
        val h = slider.height.toFloat()
        // Drags from near the bottom to a quarter of the height; only one line is awaited, not one
        // for each level the drag passes.
        touch(slider, 10f to h * 0.9f, 10f to h * 0.5f, 10f to h * 0.25f)
        sent("G|O080001100001001000002075000|Main|")
    }

    @Test
    fun aDimmerLevelSetWhileTheLastIsSentIsSentToo() {
        val (activity, _) = open("Living", "Dimmer")
        val model = ViewModelProvider(dialogOf(activity)!!).get(DimmerViewModel::class.java)
        // the app's writer to the controller, held while the first level is written
        val writer = TcpClient.outputStream!!
        // writing opens once the app enters write; held keeps that write blocked until the test
        // releases it.
        val writing = CountDownLatch(1)
        val held = CountDownLatch(1)
        // Wraps the app's writer so each write blocks on held before passing its text on; after
        // release the latch stays at zero, so later writes go straight through.
        TcpClient.outputStream = object : BufferedWriter(writer) {
            override fun write(str: String) {
                writing.countDown()
                held.await()
                writer.write(str)
            }
        }
        model.setProgress(10)
        // This wait can end only if the blocked write runs off the main looper's thread, since
        // held is released by this thread afterwards.
        AppRun.until { writing.count == 0L }
        // This level is set while the first write is still blocked; the test passes only if the
        // line awaited after release arrives.
        model.setProgress(20)
        held.countDown()
        sent("G|O080001100001001000002020000|Main|")
    }

    @Test
    fun shutterShowsTheMovingDirection() {
        val (activity, view) = open("Living", "Blind")
        assertTrue(dialogOf(activity) is ShutterFragment)
        view.findViewById<View>(R.id.btnUp).performClick()
        sent("G|O080001100001001000004100000|Main|")
        AppRun.until { view.findViewById<View>(R.id.upProgress).visibility == View.VISIBLE }
        AppRun.until { view.findViewById<View>(R.id.upProgress).visibility != View.VISIBLE }
        view.findViewById<View>(R.id.btnDown).performClick()
        sent("G|O080001100001001000004000000|Main|")
        AppRun.until { view.findViewById<View>(R.id.downProgress).visibility == View.VISIBLE }
    }

    @Test
    fun scenarioPlaysAndStops() {
        val (activity, view) = open("Scenes", "Evening")
        assertTrue(dialogOf(activity) is ScenarioFragment)
        val button = view.findViewById<View>(R.id.button)
        button.performClick()
        sent("AY|4576656e696e67|S2|")
        // The loader must show while the button is visible before the second tap, which sends the
        // stop line.
        AppRun.until { button.isShown && view.findViewById<View>(R.id.loader).visibility == View.VISIBLE }
        button.performClick()
        sent("AX|4576656e696e67|")
        AppRun.until { view.findViewById<View>(R.id.loader).visibility != View.VISIBLE }
    }

    @Test
    fun acRemoteDialAndToggle() {
        val (activity, view) = open("Bedroom", "Aircon")
        assertTrue(dialogOf(activity) is AcRemoteFragment)
        val temp = view.findViewById<TextView>(R.id.lblTemp)
        // The unit starts off; a tap on the temperature label turns it on, and the label then
        // shows 24°.
        AppRun.until { temp.text == "Off" }
        temp.performClick()
        sent("G|O090001100001002000006000024|Main|")
        AppRun.until { temp.text == "24°" }
        val dial = view.findViewById<View>(R.id.circularView)
        val (cx, cy, r) = Triple(dial.width / 2f, dial.height / 2f, dial.width * 0.4f)
        // a clockwise turn of 40° is one step up: 24 -> 25
        touch(dial, *(0..4).map { val a = Math.toRadians(it * 10.0); cx + r * cos(a).toFloat() to cy + r * sin(a).toFloat() }.toTypedArray())
        sent("G|O090001100001002000006000025|Main|")
        AppRun.until { temp.text == "25°" }
        temp.performClick()
        sent("G|O090001100001002000006000000|Main|")
        AppRun.until { temp.text == "Off" }
    }

    @Test
    fun dmxChannelsAndPalette() {
        val (activity, view) = open("Bedroom", "Strip")
        assertTrue(dialogOf(activity) is DmxFragment)
        val list = view.findViewById<RecyclerView>(R.id.dmxRecyclerView)
        AppRun.until { list.childCount == 4 }
        val red = list.getChildAt(1)
        val seek = red.findViewById<View>(R.id.sliderDmx)
        // Down at half width, then move and up both at 60%, so the up lands where the move ended.
        touch(seek, seek.width * 0.5f to seek.height / 2f, seek.width * 0.6f to seek.height / 2f, seek.width * 0.6f to seek.height / 2f)
        // Matches any value for channel 10 with an empty middle field, so the check doesn't depend
        // on how the drag maps to a number.
        AppRun.until { controller.received().any { it.matches(Regex("AG\\|10,\\d+\\|\\|\\$")) } }

        val picker = list.getChildAt(0).findViewById<View>(R.id.color_picker_view)
        // Down and up at the same point, 90% across the picker: a tap, not a drag.
        touch(picker, picker.width * 0.9f to picker.height / 2f, picker.width * 0.9f to picker.height / 2f)
        AppRun.until { controller.received().any { it.matches(Regex("AG\\|10,\\d+;11,\\d+;12,\\d+\\|\\$")) } }

        // a value from the controller shows on its channel
        Socket("127.0.0.1", controller.port()).use {
            // Two newline-ended lines go out on a fresh connection; the second carries 77 for
            // channel 11, which the third row must show as "(77)".
            it.getOutputStream().write("NC|4b69746368656e|00|mac|\nAG|11,77||$\n".toByteArray())
            AppRun.until { list.getChildAt(2).findViewById<TextView>(R.id.lblPercent).text == "(77)" }
        }
    }
}
