/*
 * Holds the login and address settings, and remembers for each Wi-Fi SSID which IP the current dns
 * name resolved to.
 */
package com.mivatix.ighkeypad.managers

class TcpSettings {
    var name: String = ""
    var password: String = ""
    var dns: String = ""
    /** The cloud look-up service: host[:port] */
    var cloud: String = "203.0.113.10"

    // SSID -> (DNS name -> IP)
    private val ssids = HashMap<String, HashMap<String, String>>()

    /**
     * A dns value containing a dot is used as it is. Otherwise the IP saved for this SSID and dns
     * name is used, or dns itself when none is saved.
     */
    fun getIpToConnect(ssid: String?) =
        if (dns.contains("."))
            dns
        else
            ssids[ssid]?.let { ssidRecord ->
                ssidRecord[dns]
            } ?: dns

    /**
     * Returns false only when this SSID already stores the same IP for dns.
     */
    fun saveSsid(ssid: String, ip: String): Boolean {
        if (ssids[ssid] != null) {
            if (ssids[ssid]!![dns] != ip) {
                ssids[ssid]!![dns] = ip
            } else {
                return false
            }
        } else
            ssids[ssid] = hashMapOf(Pair(dns, ip))
        return true
    }

    fun removeSsid(currentSsid: String?) {
         currentSsid?.let {
            ssids[it]?.apply {
                remove(dns)
            }
        }
    }

}
