package com.mivatix.ighkeypad

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import androidx.lifecycle.ViewModelProvider
import com.mivatix.ighkeypad.home.Home
import com.mivatix.ighkeypad.managers.HomeManager
import com.mivatix.ighkeypad.managers.TcpClient
import com.mivatix.ighkeypad.managers.TcpSettings
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Starts the app under Robolectric as Android does and lets it run: shared by the start command
 * and the tests.
 */
object AppRun {
    /**
     * Forgets what an earlier run left in the app's singletons and writes the files the app
     * reads at start (TCP.json, HOME.json).
     */
    fun prepare(files: Map<String, String> = emptyMap()) {
        finish()
        TcpClient.listener = null
        // a look-up that an earlier run still starts asks this machine
        TcpClient.settings = TcpSettings().apply { cloud = "localhost:9" }
        HomeManager.home = Home()
        // the app keeps its first preferences object for the life of the process
        sharedPref.password = ""
        // the view-model factory keeps the first test's Application in a static field
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val app = RuntimeEnvironment.getApplication()
        files.forEach { (name, text) -> app.openFileOutput(name, 0).use { it.write(text.toByteArray()) } }
    }

    private var controller: ActivityController<MainActivity>? = null

    fun launch(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return controller!!.get()
    }

    /** The app goes to the background and comes back to the front. */
    fun pauseAndResume() {
        controller!!.pause().resume()
    }

    /** Closes the app, so that nothing of it keeps running into the next test. */
    fun finish() {
        controller?.pause()?.stop()?.destroy()
        controller = null
        TcpClient.listener = null
        TcpClient.disconnect()
    }

    /** Runs the main looper for a while, its clock in step with real time. */
    fun run(millis: Long) {
        val end = System.currentTimeMillis() + millis
        do {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        } while (System.currentTimeMillis() < end)
    }

    /** Runs until the condition holds, failing after the timeout. */
    fun until(timeoutMillis: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            run(50)
        }
    }

    /** The texts of the shown text views (and buttons) under the view. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun screenshot(activity: Activity, file: File) {
        val root = activity.window.decorView.rootView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
