package com.mivatix.ighkeypad

import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

/**
 * The start command (README): boots KeypadApplication and the launcher MainActivity under
 * Robolectric, lets the app run for the given seconds, prints what the screen shows and writes a
 * screenshot to target/screenshot.png. Not a test: it is run by name.
 * Arguments: seconds, then the cloud look-up address (default 127.0.0.1:8089, this machine).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
class StartApp {
    @Test
    fun start() {
        AppRun.prepare(mapOf("TCP.json" to "{\"cloud\":\"${System.getProperty("start.cloud")}\"}"))
        val activity = AppRun.launch()
        AppRun.run(System.getProperty("start.seconds").toLong() * 1000)
        println("title: ${activity.title}")
        AppRun.texts(activity.window.decorView).forEach { println("text: $it") }
        val file = File("target/screenshot.png")
        AppRun.screenshot(activity, file)
        println("screenshot: ${file.absolutePath}")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty("start.seconds", args.getOrElse(0) { "5" })
            System.setProperty("start.cloud", args.getOrElse(1) { "127.0.0.1:8089" })
            val result = JUnitCore.runClasses(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
