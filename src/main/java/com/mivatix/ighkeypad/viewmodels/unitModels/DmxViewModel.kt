/*
 * Exposes a DMXUnit's channel list as LiveData and writes channel values through TcpClient.
 * setData runs once, posts the channels, and posts them again on each changeObserver emission.
 * addressChanged handles two cases. A color is sent at once as a single message covering the Red,
 * Green and Blue channels. A single channel's value is queued, and a 250 ms Timer flushes it every
 * second tick through txMessage, keeping only the newest value. In both cases the unit is then
 * updated locally through changeProgress.
 */
package com.mivatix.ighkeypad.viewmodels.unitModels

import android.app.Application
import android.graphics.Color
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.mivatix.ighkeypad.fragments.unitfragments.FragmentListeners
import com.mivatix.ighkeypad.home.DMXChannel
import com.mivatix.ighkeypad.home.DMXUnit
import com.mivatix.ighkeypad.home.DmxType
import com.mivatix.ighkeypad.managers.TcpClient
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DmxViewModel(application: Application) : UnitViewModel<DMXUnit>(application) {
    private var timer: Timer? = null
    private var lastMessage: String? = null
    /**
     * Countdown of timer ticks; a reset to 2 after each flush gives one write per 500 ms.
     */
    private var timerInt = 0

    val channels = MediatorLiveData<List<DMXChannel>>()

    override fun setData(unit: DMXUnit?, listeners: FragmentListeners?) {
        if (unit == null || didSet) {
            return
        }
        super.setData(unit, listeners)
        channels.postValue(unit.channels)
        channels.addSource(unit.changeObserver) {
            channels.postValue(unit.channels)
        }
    }
    @Synchronized
    private fun txMessage() {
        lastMessage?.let {
            // Cleared before the write, so a value set while it is sent stays pending.
            lastMessage = null
            viewModelScope.launch {
                TcpClient.ighcWrite(it)
            }
        }?: run {
            // Nothing pending means the value stopped changing, so the timer stops until the next
            // addressChanged.
            timer?.cancel()
            timer = null
        }
    }

    @Synchronized
    fun addressChanged(address: Int, value: Int) {
        // Address -1 means an RGB color spread over the red, green and blue channels
        if (address == -1) {
            // If any of the three color channels is missing, the method returns before
            // changeProgress, so the unit is left unchanged.
            val redAddress = unit?.getChannelWithType(DmxType.Red)?.address ?: return
            val greenAddress = unit?.getChannelWithType(DmxType.Green)?.address ?: return
            val blueAddress = unit?.getChannelWithType(DmxType.Blue)?.address ?: return
            viewModelScope.launch(Dispatchers.IO) {
                // With channel addresses 1, 2 and 3 and color 0xFF102030, this builds
                // "AG|1,16;2,32;3,48|$".
                val stringBuilder = StringBuilder().append("AG|")
                val red = Color.red(value)
                val green = Color.green(value)
                val blue = Color.blue(value)
                stringBuilder.append(redAddress).append(",").append(red).append(";").append(greenAddress).append(",")
                    .append(green).append(";").append(blueAddress).append(",").append(blue).append("|$")
                TcpClient.ighcWrite(stringBuilder.toString())
            }
        } else {
            // The first flush comes 500 ms after the timer starts, and later flushes follow every
            // 500 ms while values keep arriving.
            if (timer == null) {
                timerInt = 2
                timer = Timer().also {
                    it.schedule(object : TimerTask() {
                        override fun run() {
                            timerInt --
                            if (timerInt == 0) {
                                txMessage()
                                timerInt = 2
                            }
                        }
                    }, 250, 250)
                }
            }
            // For address 5 and value 200 this is "AG|5,200||$"; it replaces any value not yet
            // sent.
            lastMessage = "AG|$address,$value||$"
        }
        // The local update runs at once, ahead of the queued or launched network write.
        unit?.changeProgress(address, value)
    }
}
