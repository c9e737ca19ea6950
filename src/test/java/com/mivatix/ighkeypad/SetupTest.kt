package com.mivatix.ighkeypad

import android.Manifest
import androidx.appcompat.app.AlertDialog
import com.mivatix.ighkeypad.Ui.tap
import com.mivatix.ighkeypad.Ui.text
import com.mivatix.ighkeypad.Ui.type
import com.mivatix.ighkeypad.managers.TcpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.CloudStandIn
import java.net.ServerSocket

/** The Setup screen: sync, the cloud look-up, setting the password and the location prompt. */
@RunWith(RobolectricTestRunner::class)
class SetupTest {
    private val controller = Ui.controller()

    @After
    fun finish() {
        // Runs after every test, including stoppedControllerGivesConnectionError, which has
        // already stopped the controller itself.
        AppRun.finish()
        controller.stop()
    }

    private fun openSetup(cloud: String = "localhost:9"): MainActivity {
        AppRun.prepare(mapOf("TCP.json" to Ui.tcpJson(cloud = cloud)))
        // Gives the launched app 500 ms of run time before the returned activity is used.
        return AppRun.launch().also { AppRun.run(500) }
    }

    /**
     * The name is accepted before the server field is typed, in the same order as Ui.syncedApp,
     * and tap fails the test if a button has no click handler.
     */
    private fun MainActivity.sync(name: String, server: String) {
        type(R.id.txtName, name)
        tap(R.id.btnNameAccept)
        type(R.id.txtServerName, server)
        tap(R.id.btnSync)
    }

    @Test
    fun syncSavesTheHomeAndCloseOpensItsRooms() {
        Ui.syncedApp(controller)
        // The log-in line carries the name Hall as hex (48616c6c) and the stored password as two
        // hex digits per byte, so a password pw would give 7077.
        assertTrue(controller.received().containsAll(listOf("NC|48616c6c|${TcpClient.settings.password.toByteArray().joinToString("") { "%02x".format(it) }}|mac|", "RN|")))
        val json = RuntimeEnvironment.getApplication().openFileInput("HOME.json").readBytes().decodeToString()
        assertTrue(json, listOf("Living", "Bedroom", "Ceiling", "Aircon", "Strip").all { it in json })

    }

    @Test
    fun unknownKeypadIsDenied() {
        val activity = openSetup()
        activity.sync("Porch", "127.0.0.1:${controller.port()}")
        // Porch, unlike the Hall used in the other tests, ends in Access denied from this
        // controller.
        AppRun.until { activity.text(R.id.lblError) == "Access denied" }
    }

    @Test
    fun stoppedControllerGivesConnectionError() {
        val activity = openSetup()
        val port = controller.port()
        // Stopping the controller before sync leaves its port closed, so the connect itself fails.
        controller.stop()
        activity.sync("Hall", "127.0.0.1:$port")
        AppRun.until { activity.text(R.id.lblError) == "Connection error" }
    }

    @Test
    fun controllerThatSendsNoHomeGivesConnectionError() {
        // a controller that lets the keypad in and then never answers
        ServerSocket(0).use { server ->
            val activity = openSetup()
            activity.sync("Hall", "127.0.0.1:${server.localPort}")
            server.accept().use {
                it.soTimeout = 10000
                it.getInputStream().bufferedReader().readLine()
                it.getOutputStream().write("OK|\n".toByteArray())
                AppRun.until(15000) { activity.text(R.id.lblError) == "Connection error" }
            }
        }
    }

    @Test
    fun serverNameWithoutDotIsLookedUpInTheCloud() {
        val cloud = CloudStandIn(mapOf("myhome" to "127.0.0.1:${controller.port()}"))
        try {
            // start(0) returns the free port it bound, and that port becomes the cloud address in
            // TCP.json.
            val activity = openSetup("127.0.0.1:${cloud.start(0)}")
            activity.sync("Hall", "myhome")
            AppRun.until { activity.text(R.id.lblStatus) == "Setup complete" }
            assertTrue(cloud.received().any { it.contains("?server=myhome&cloud=true") })
            // After the look-up the controller sees a C| line naming the server, not the NC| line
            // of the first test, followed by the layout request RN|.
            assertTrue(controller.received().containsAll(listOf("C|myhome|", "RN|")))
        } finally {
            cloud.stop()
        }
    }

    @Test
    fun passwordSetOnSetupIsStored() {
        val activity = openSetup()
        activity.tap(R.id.btnLock)
        val dialog = Ui.dialog()
        dialog.findViewById<android.widget.EditText>(R.id.txtPassword).setText("1234")
        dialog.findViewById<android.view.View>(R.id.btnInputDialogOk).performClick()
        assertEquals("1234", sharedPref.password)
    }

    private fun permissionDialog() = Ui.dialog() as AlertDialog

    /**
     * Each of the three buttons is checked on a fresh launch: positive asks for coarse location,
     * negative only closes the dialog, and after neutral the next launch shows no dialog at all.
     */
    @Test
    fun locationPermissionPrompt() {
        var activity = openSetup()
        permissionDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppRun.run(100)
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())

        activity = openSetup()
        permissionDialog().apply { getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); AppRun.run(100); assertTrue(!isShowing) }

        activity = openSetup()
        permissionDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        AppRun.run(100)
        openSetup()
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing != true)
    }
}
