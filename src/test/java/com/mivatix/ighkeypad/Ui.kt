package com.mivatix.ighkeypad

import android.app.Dialog
import android.view.View
import android.widget.TextView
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

    fun waitFor(log: () -> List<String>, line: String) = AppRun.until { log().any { it.startsWith(line) } }
}
