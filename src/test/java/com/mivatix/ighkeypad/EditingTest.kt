/*
 * Runs the features open while unlocked against a synced app: the lock and settings password,
 * favourites, deleting, icon changes, dragging cells and pinned side panels. Most tests change
 * something, then restart the activity over the files saved in this run and check that the change
 * came back, at times by reading HOME.json directly. Helpers reach toolbar items by pressing back
 * until the toolbar shows, read the lock state from visible delete buttons and answer the password
 * dialog.
 */
package com.mivatix.ighkeypad

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.mivatix.ighkeypad.Ui.cell
import com.mivatix.ighkeypad.Ui.destination
import com.mivatix.ighkeypad.Ui.gridTexts
import com.mivatix.ighkeypad.Ui.view
import com.mivatix.ighkeypad.fragments.unitfragments.UnitFragment
import com.mivatix.ighkeypad.managers.HomeManager
import net.cachapa.expandablelayout.ExpandableLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Lock and settings behind the password, the toolbar menu, editing while unlocked, side panels. */
@RunWith(RobolectricTestRunner::class)
class EditingTest {
    private val controller = Ui.controller()

    @After
    fun finish() {
        AppRun.finish()
        controller.stop()
    }

    /** Back until the toolbar shows, then the menu item. */
    private fun MainActivity.menu(id: Int) {
        // Each check presses back once while the toolbar is collapsed, so presses come with looper
        // time between them until it expands; the whole wait fails after ten seconds.
        AppRun.until { view<ExpandableLayout>(R.id.toolbarParent).isExpanded.also { if (!it) onBackPressed() } }
        view<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)
        AppRun.run(100)
    }

    /**
     * Unlocked means some grid cell shows its delete button; an empty grid reads as locked.
     */
    private fun MainActivity.unlocked() = view<RecyclerView>(R.id.mainGrid).let { grid ->
        (0 until grid.childCount).any { grid.getChildAt(it).findViewById<View>(R.id.btnDelete).isShown }
    }

    /**
     * Expects the password dialog to be open already; it types the text, taps OK and gives the app
     * 100 ms to answer.
     */
    private fun typePassword(password: String) {
        val dialog = Ui.dialog()
        dialog.findViewById<EditText>(R.id.txtPassword).setText(password)
        dialog.findViewById<View>(R.id.btnInputDialogOk).performClick()
        AppRun.run(100)
    }

    /** The app as it starts again, from the files it saved. */
    private fun restart(): MainActivity {
        // Prepare is not called, so HOME.json, TCP.json and any password set in the test stay for
        // the new activity.
        AppRun.finish()
        return AppRun.launch().also { AppRun.run(500) }
    }

    /**
     * Raw saved JSON; the tests look for substrings in it rather than parsing it.
     */
    private fun savedHome() = RuntimeEnvironment.getApplication().openFileInput("HOME.json").readBytes().decodeToString()

    @Test
    fun lockAndSettingsAskForThePassword() {
        var activity = Ui.syncedApp(controller)
        // With the empty password left by prepare, lock toggles with no dialog.
        activity.menu(R.id.menu_lock)
        AppRun.until { activity.unlocked() }
        activity.menu(R.id.menu_lock)
        AppRun.until { !activity.unlocked() }
        activity.menu(R.id.menu_collapse)
        AppRun.until { !activity.view<ExpandableLayout>(R.id.toolbarParent).isExpanded }

        // From here on a password is set, so after the restart both lock and settings ask for it.
        sharedPref.password = "1234"
        activity = restart()
        activity.menu(R.id.menu_lock)
        typePassword("0000")
        // A wrong password leaves the app locked and shows this alert, which must be dismissed
        // before the menu is used again.
        val alert = Ui.dialog() as AlertDialog
        assertEquals("Wrong password", alert.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        alert.dismiss()
        assertTrue(!activity.unlocked())
        activity.menu(R.id.menu_lock)
        typePassword("1234")
        AppRun.until { activity.unlocked() }

        // the app locks again when it comes back to the front
        AppRun.pauseAndResume()
        AppRun.until { !activity.unlocked() }

        activity.menu(R.id.menu_settings)
        typePassword("1234")
        // Settings also asks for the password and, given the right one, opens setup.
        AppRun.until { activity.destination() == R.id.setupFragment }
    }

    private fun unlockedApp() = Ui.syncedApp(controller).also {
        it.menu(R.id.menu_lock)
        AppRun.until { it.unlocked() }
    }

    @Test
    fun favouritesAreAddedAndRemoved() {
        var activity = unlockedApp()
        activity.cell("Living").findViewById<View>(R.id.btnFavorite).performClick()
        // Adding the first favourite puts a Favorites cell before the rooms.
        AppRun.until { activity.gridTexts() == listOf("Favorites", "Living", "Bedroom", "Scenes") }
        activity.cell("Bedroom").performClick()
        activity.cell("Aircon").findViewById<View>(R.id.btnFavorite).performClick()

        // the app starts in the favourites
        activity = restart()
        // Only the favourites show: the room Living and the unit Aircon.
        AppRun.until { activity.gridTexts() == listOf("Living", "Aircon") }
        activity.menu(R.id.menu_lock)
        AppRun.until { activity.unlocked() }
        activity.cell("Living").findViewById<View>(R.id.btnFavorite).performClick()
        AppRun.until { activity.gridTexts() == listOf("Favorites", "Living", "Bedroom", "Scenes") }
        activity.cell("Favorites").performClick()
        activity.cell("Aircon").findViewById<View>(R.id.btnFavorite).performClick()
        // Going back from Favorites after removing its last entry removes the Favorites cell and
        // leaves the saved list empty.
        activity.onBackPressed()
        AppRun.until { activity.gridTexts() == listOf("Living", "Bedroom", "Scenes") }
        assertTrue(savedHome().contains("\"favorites\":[]"))
    }

    @Test
    fun deletedUnitsStayDeletedUntilALongPressOnSync() {
        var activity = unlockedApp()
        activity.cell("Bedroom").findViewById<View>(R.id.btnDelete).performClick()
        (Ui.dialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppRun.until { activity.gridTexts() == listOf("Living", "Scenes") }
        activity.cell("Living").performClick()
        val socket = activity.cell("Socket")
        socket.findViewById<View>(R.id.btnDelete).performClick()
        (Ui.dialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppRun.until { activity.gridTexts() == listOf("Ceiling", "Dimmer", "Blind") }
        // a tap that reaches the removed row does nothing
        socket.performClick()

        activity = restart()
        AppRun.until { activity.gridTexts() == listOf("Living", "Scenes") }
        activity.menu(R.id.menu_settings)
        AppRun.until { activity.destination() == R.id.setupFragment }
        // A long press on sync, with the status reaching "Setup complete", followed by a tap,
        // brings back both the deleted room and the deleted unit.
        activity.view<View>(R.id.btnSync).performLongClick()
        AppRun.until { activity.view<android.widget.TextView>(R.id.lblStatus).text == "Setup complete" }
        activity.view<View>(R.id.btnSync).performClick()
        AppRun.until { activity.gridTexts() == listOf("Living", "Bedroom", "Scenes") }
        activity.cell("Living").performClick()
        AppRun.until { "Socket" in activity.gridTexts() }
    }

    @Test
    fun changedIconsAreShownAndKept() {
        var activity = unlockedApp()
        activity.cell("Living").findViewById<View>(R.id.btnChangeIcon).performClick()
        val icons = Ui.dialog().findViewById<RecyclerView>(R.id.lstIconChanger)
        AppRun.until { icons.childCount > 4 }
        icons.getChildAt(4).performClick()
        // roomList[0] is Living, first in the grid; the fifth icon in the list sets pic5.
        AppRun.until { HomeManager.roomList[0].icon == R.drawable.pic5 }
        activity.cell("Living").performClick()
        activity.cell("Ceiling").findViewById<View>(R.id.btnChangeIcon).performClick()
        val unitIcons = Ui.dialog().findViewById<RecyclerView>(R.id.lstIconChanger)
        AppRun.until { unitIcons.childCount > 7 }
        // The eighth unit icon; after the restart the Ceiling unit, found by its property string,
        // holds bath.
        unitIcons.getChildAt(7).performClick()

        restart()
        assertEquals(R.drawable.pic5, HomeManager.roomList.first { it.name == "Living" }.icon)
        assertEquals(R.drawable.bath, HomeManager.getUnitForProps("U001100001001000001")!!.icon)
    }

    @Test
    fun draggingACellReordersTheGrid() {
        var activity = unlockedApp()
        val grid = activity.view<RecyclerView>(R.id.mainGrid)
        val from = activity.cell("Living")
        // past the left edge of the next cell
        val to = activity.cell("Bedroom")
        // Centre of Living, taken from its left and top in its parent's coordinates.
        val (x, y) = from.left + from.width / 2f to from.top + from.height / 2f
        val down = SystemClock.uptimeMillis()
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        // Holding still for 800 ms lets the grid see a long press before any move.
        AppRun.run(800)
        val steps = 10
        for (i in 1..steps) {
            // Ten even moves toward 2 px inside Bedroom's right edge, 50 ms apart; at i = 5 the
            // finger is halfway.
            val mx = x + (to.right - 2 - x) * i / steps
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, mx, y, 0))
            AppRun.run(50)
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, to.right - 2f, y, 0))
        AppRun.until { activity.gridTexts() == listOf("Bedroom", "Living", "Scenes") }

        activity = restart()
        // The new order is kept across a restart.
        AppRun.until { activity.gridTexts() == listOf("Bedroom", "Living", "Scenes") }
    }

    @Test
    fun aPinnedPanelStaysUntilClosed() {
        var activity = unlockedApp()
        activity.cell("Living").performClick()
        activity.cell("Socket").performClick()
        // While unlocked, a tap on a unit opens its panel as the "dialog" fragment.
        AppRun.until { (activity.supportFragmentManager.findFragmentByTag("dialog") as? UnitFragment<*, *, *>)?.view != null }
        AppRun.run(300)
        (activity.supportFragmentManager.findFragmentByTag("dialog") as UnitFragment<*, *, *>).requireView().findViewById<View>(R.id.btnPin).performClick()
        // Pinning shows the first right-side slot; tapping it puts the fragment there.
        AppRun.until { activity.view<View>(R.id.right1).isShown }
        activity.view<View>(R.id.right1).performClick()
        AppRun.until { activity.supportFragmentManager.findFragmentById(R.id.right1)?.view?.isShown == true }
        // The saved side list holds the unit's key in the first of its four slots.
        AppRun.until { savedHome().contains("\"sides\":[\"U001100001001000003\",null,null,null]") }

        activity = restart()
        AppRun.until { activity.supportFragmentManager.findFragmentById(R.id.right1)?.view?.isShown == true }
        // The panel comes back pinned after the restart; unlocking shows its close button.
        activity.menu(R.id.menu_lock)
        val panel = activity.supportFragmentManager.findFragmentById(R.id.right1)!!.requireView()
        AppRun.until { panel.findViewById<View>(R.id.btnClose).isShown }
        panel.findViewById<View>(R.id.btnClose).performClick()
        // Closing empties and hides the slot, and all four saved slots become null.
        AppRun.until { activity.supportFragmentManager.findFragmentById(R.id.right1) == null && !activity.view<View>(R.id.right1).isShown }
        AppRun.until { savedHome().contains("\"sides\":[null,null,null,null]") }
    }
}
