/*
 * Plays the controller with a ServerSocket bound to loopback on a free port, with a 10 s accept
 * timeout. TcpClient.connectTo is called on its own thread while the test thread waits in accept.
 * A TcpListener object put in TcpClient.listener records connection events and messages. After
 * each test AppRun.finish runs and the socket is closed.
 */
package com.mivatix.ighkeypad.managers

import com.mivatix.ighkeypad.AppRun
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

/** The log-in rules: a controller that says nothing lets the keypad in; a long answer comes in parts. */
@RunWith(RobolectricTestRunner::class)
class TcpClientTest {
    /**
     * The backlog of 1 is enough, because each test accepts a single client.
     */
    private val server = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).apply { soTimeout = 10000 }

    @After
    fun finish() {
        AppRun.finish()
        server.close()
    }

    @Test
    fun silentControllerCountsAsLoggedIn() {
        AppRun.prepare()
        TcpClient.settings.apply { name = "Hall"; password = "pw" }
        var connected = false
        // the app logs in once the client says it is connected, not when the controller accepts
        TcpClient.listener = object : TcpListener {
            override fun connectedSuccessfully() { connected = true }
            override fun disconnectedFromServer() {}
        }
        thread { TcpClient.connectTo("127.0.0.1", server.localPort, false) }
        server.accept().use { client ->
            client.soTimeout = 10000
            AppRun.until { connected }
            val start = System.currentTimeMillis()
            // With no reply from the controller, sendLoginString still returns true, but only
            // after waiting; the 1900 ms floor checks that wait.
            assertTrue(runBlocking { TcpClient.sendLoginString() })
            assertTrue(System.currentTimeMillis() - start >= 1900)
            // Hall is 48616c6c in hex, and pw is 7077.
            assertEquals("NC|48616c6c|7077|mac|", client.getInputStream().bufferedReader().readLine())
        }
    }

    @Test
    fun partsOfALongAnswerAreJoined() {
        AppRun.prepare()
        val got = mutableListOf<String>()
        TcpClient.listener = object : TcpListener {
            override fun connectedSuccessfully() {}
            override fun messageReceived(msg: String) { got.add(msg) }
            override fun disconnectedFromServer() {}
        }
        thread { TcpClient.connectTo("127.0.0.1", server.localPort, false) }
        server.accept().use { client ->
            client.getOutputStream().write("ZX|RN|;;;R|4c|x|\nZY|0|1|3|;;;\nZZ|CODE:SCENES.txt\nBOM IA EOM\n".toByteArray())
            AppRun.until { got.size == 2 }
        }
        assertEquals(listOf("RN|;;;R|4c|x|0|1|3|;;;CODE:SCENES.txt", "BOM IA EOM"), got)
    }
}
