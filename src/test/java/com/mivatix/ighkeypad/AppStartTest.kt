/*
 * Checks the first screen the app navigates to from the TCP.json it finds: a file with only a
 * cloud value lands on setup, and one with name, dns and cloud lands on operation. Each case
 * writes the file, launches, runs the looper for a second and reads the navigation host's
 * destination.
 */
package com.mivatix.ighkeypad

import androidx.navigation.Navigation
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app opens Setup without a saved name and server, else Operation. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @After
    fun finish() = AppRun.finish()

    private fun startDestination(tcpJson: String): Int {
        AppRun.prepare(mapOf("TCP.json" to tcpJson))
        val activity = AppRun.launch()
        AppRun.run(1000)
        return Navigation.findNavController(activity, R.id.frag_host).currentDestination!!.id
    }

    @Test
    fun withoutSavedSettingsOpensSetup() {
        assertEquals(R.id.setupFragment, startDestination("{\"cloud\":\"127.0.0.1:9\"}"))
    }

    @Test
    fun withSavedNameAndServerOpensOperation() {
        assertEquals(R.id.operationFragment, startDestination("{\"name\":\"Hall\",\"dns\":\"127.0.0.1:9\",\"cloud\":\"127.0.0.1:9\"}"))
    }
}
