/*
 * Callbacks for TCP connection events; connecting and messageReceived do nothing by default.
 */
package com.mivatix.ighkeypad.managers

/**
 * TCP Listener
 */
interface TcpListener {

    fun connectedSuccessfully()

    fun connecting() {}

    fun messageReceived(msg: String) {}

    fun disconnectedFromServer()
}
