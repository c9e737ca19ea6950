/*
 * Exercises TcpSettings alone, without Robolectric. getIpToConnect returns the local address saved
 * for the given SSID while dns holds a name, and otherwise returns dns itself. saveSsid reports
 * whether it stored anything new.
 */
package com.mivatix.ighkeypad.managers

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The SSID to local-IP memory and its fallback to the server name. */
class TcpSettingsTest {
    @Test
    fun remembersTheLocalIpPerSsidAndFallsBackToTheName() {
        val settings = TcpSettings().apply { dns = "myhome" }
        assertEquals("myhome", settings.getIpToConnect("Home-WiFi"))
        assertTrue(settings.saveSsid("Home-WiFi", "192.168.1.20"))
        // Saving the same SSID and address a second time returns false.
        assertFalse(settings.saveSsid("Home-WiFi", "192.168.1.20"))
        assertEquals("192.168.1.20", settings.getIpToConnect("Home-WiFi"))
        assertEquals("myhome", settings.getIpToConnect("Office"))
        // A null SSID, like an unknown one, falls back to dns.
        assertEquals("myhome", settings.getIpToConnect(null))
        settings.removeSsid("Home-WiFi")
        assertEquals("myhome", settings.getIpToConnect("Home-WiFi"))
    }

    @Test
    fun anAddressIsUsedAsItIs() {
        // With an address and port in dns, the saved local IP for the SSID is ignored.
        val settings = TcpSettings().apply { dns = "10.0.0.5:2000" }
        settings.saveSsid("Home-WiFi", "192.168.1.20")
        assertEquals("10.0.0.5:2000", settings.getIpToConnect("Home-WiFi"))
    }
}
