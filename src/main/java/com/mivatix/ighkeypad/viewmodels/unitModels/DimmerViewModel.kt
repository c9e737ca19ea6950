/*
 * Throttles dimmer writes: the progress LiveData mirrors the unit's "progress" data entries, and
 * setProgress updates the unit at once but keeps only the newest outgoing message. The first
 * setProgress starts a Timer that ticks every 250 ms and calls txMessage on every second tick.
 * txMessage sends the pending message, or cancels the timer if nothing is pending. Both methods
 * are synchronized because the timer thread and the caller share lastMessage and timer.
 */
package com.mivatix.ighkeypad.viewmodels.unitModels

import android.app.Application
import android.util.Pair
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.mivatix.ighkeypad.fragments.unitfragments.FragmentListeners
import com.mivatix.ighkeypad.home.IGHSwitch
import com.mivatix.ighkeypad.managers.TcpClient
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.launch

class DimmerViewModel(application: Application) : UnitViewModel<IGHSwitch>(application) {

    private var timer: Timer? = null
    private var lastMessage: String? = null
    /**
     * Tick countdown: it starts at 2 and is reset after each flush, so a flush happens every 500
     * ms.
     */
    private var timerInt = 0

    val progress = MediatorLiveData<Int>()

    override fun setData(unit: IGHSwitch?, listeners: FragmentListeners?) {
        if (unit == null || didSet) {
            return
        }
        super.setData(unit, listeners)
        // Only pairs keyed "progress" reach the LiveData; other keys are ignored.
        progress.addSource(unit.data) {
            if (it.first == "progress") {
                progress.postValue(it.second)
            }
        }
    }
    @Synchronized
    fun setProgress(value: Int) {
        val unit = unit ?: return
        unit.setData(Pair("progress", value))
        // Periodically flush the latest pending message while the value keeps changing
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
        // Overwrites any unsent message, so values set between flushes are never sent.
        lastMessage = unit.getMessage(80, value)
    }

    @Synchronized
    private fun txMessage() {
        lastMessage?.let {
            // Cleared before the write, so a value set during the write stays pending.
            lastMessage = null
            viewModelScope.launch {
                TcpClient.ighcWrite(it)
            }
        } ?: run {
            timer?.cancel()
            timer = null
        }
    }
}
