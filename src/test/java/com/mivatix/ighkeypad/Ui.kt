package com.mivatix.ighkeypad

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.shadows.ShadowDialog
import standin.ControllerStandIn
import java.nio.file.Paths

/** What the tests do as a person would: type, tap, read the screen; and the controller stand-in. */
object Ui {
    fun controller(keepAliveMs: Long = 3000, shutterMs: Long = 3000) =
        ControllerStandIn(Paths.get("stubs/controller/example-home.txt"), keepAliveMs, shutterMs).also { it.start(0) }

    fun tcpJson(name: String = "", dns: String = "", cloud: String = "localhost:9") =
        "{\"name\":\"$name\",\"dns\":\"$dns\",\"cloud\":\"$cloud\"}"

    fun <T : View> MainActivity.view(id: Int): T = findViewById(id)

    fun MainActivity.type(id: Int, text: String) = view<TextView>(id).setText(text)

    fun MainActivity.tap(id: Int) = check(view<View>(id).performClick())

    fun MainActivity.text(id: Int) = view<TextView>(id).let { if (it.isShown) it.text.toString() else "" }

    /** The dialog on top, once it shows. */
    fun dialog(): Dialog {
        AppRun.until { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    fun MainActivity.grid(): RecyclerView = view(R.id.mainGrid)

    /** The names on the grid's cells. */
    fun MainActivity.gridTexts() = findViewById<RecyclerView?>(R.id.mainGrid)?.let { grid ->
        (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.label).text.toString() }
    } ?: emptyList()

    /** The grid cell showing the text. */
    fun MainActivity.cell(text: String): View {
        AppRun.until { text in gridTexts() }
        val grid = grid()
        return (0 until grid.childCount).map { grid.getChildAt(it) }.first { it.findViewById<TextView>(R.id.label).text == text }
    }

    fun MainActivity.destination() = Navigation.findNavController(this, R.id.frag_host).currentDestination?.id

    /**
     * From the app's start: types the keypad name and the controller's address on the Setup
     * screen, syncs, and closes Setup, so the Operation screen shows the synced home.
     */
    fun syncedApp(controller: ControllerStandIn): MainActivity {
        AppRun.prepare(mapOf("TCP.json" to tcpJson()))
        val activity = AppRun.launch()
        AppRun.until { activity.destination() == R.id.setupFragment }
        activity.type(R.id.txtName, "Hall")
        activity.tap(R.id.btnNameAccept)
        activity.type(R.id.txtServerName, "127.0.0.1:${controller.port()}")
        activity.tap(R.id.btnSync)
        AppRun.until { activity.text(R.id.lblStatus) == "Setup complete" }
        activity.tap(R.id.btnSync)
        AppRun.until { activity.gridTexts() == listOf("Living", "Bedroom", "Scenes") }
        return activity
    }

    fun waitFor(log: () -> List<String>, line: String) = AppRun.until { log().any { it.startsWith(line) } }
}
