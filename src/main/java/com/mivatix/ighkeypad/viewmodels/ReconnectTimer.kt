package com.mivatix.ighkeypad.viewmodels

import java.util.Timer
import java.util.TimerTask

/**
 * A helper class that calls [onDisconnect] when no message arrives for too long
 */
class ReconnectTimer(private val onDisconnect: () -> Unit) {
    /**
     * The timer counting the seconds since the last message
     */
    private var timer: Timer? = null
    /**
     * Seconds since the last message.
     */
    private var timerInt: Int = 0

    /**
     * A message was received from the server, resets the count
     */
    fun messageReceived() {
        timerInt = 0
    }

    /**
     * Stop the timer
     */
    fun stop() {
        timer?.cancel()
        timer?.purge()
        timer = null
    }

    /**
     * Start the timer
     */
    fun resume() {
        timerInt = 0
        // Repeated calls only reset the count and never start a second timer.
        if (timer == null) {
            timer = Timer()
            timer!!.schedule(object : TimerTask() {
                override fun run() {
                    // Runs on the timer thread, so onDisconnect is called off the main thread. It
                    // fires at about 16 seconds without a message and repeats every second until a
                    // message arrives or stop().
                    timerInt++
                    if (timerInt > MAX_RECONNECT) onDisconnect()
                }
            }, 1000, 1000)
        }
    }

    companion object {
        /**
         * Seconds without a message before disconnecting.
         */
        private const val MAX_RECONNECT = 15
    }
}
