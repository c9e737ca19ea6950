/*
 * Drives an air-conditioner remote screen: it turns an AcRemote unit into name, temperature text
 * and background-color LiveData, and sends its commands through TcpClient. setData runs only once,
 * guarded by didSet. After that, each emission of the unit's changeObserver works out the display
 * again. changeTemperature and toggleClicked turn unit strings into commands and pass them to
 * txString. txString numbers every send, so a temperature change waits 500 ms and is dropped if
 * any later command came in.
 */
package com.mivatix.ighkeypad.viewmodels.unitModels

import android.app.Application
import android.graphics.Color
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mivatix.ighkeypad.fragments.unitfragments.FragmentListeners
import com.mivatix.ighkeypad.home.remotes.AcRemote
import com.mivatix.ighkeypad.managers.TcpClient
import com.mivatix.ighkeypad.utils.toCommand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AcRemoteViewModel(application: Application) : UnitViewModel<AcRemote>(application) {

    /**
     * Sequence counter shared by all sends: a launched send writes only if the counter still
     * equals the value it captured, and it wraps from 1001 back to 0.
     */
    var cmds = 0

    val name = MutableLiveData<String>()
    val temperature = MediatorLiveData<String>()
    val bgColor = MutableLiveData<Int>()

    override fun setData(unit: AcRemote?, listeners: FragmentListeners?) {
        if (!didSet && unit != null) {
            super.setData(unit, listeners)
            name.postValue(unit.text)
            temperature.addSource(unit.changeObserver) {
                // Shows "Off" only when iconStatus is 0 and toggler is false; otherwise for
                // example 21 shows "21°" on blue.
                if (unit.iconStatus == 0 && !unit.toggler) {
                    temperature.postValue("Off")
                    if (bgColor.value != Color.GRAY) {
                        bgColor.postValue(Color.GRAY)
                    }
                } else {
                    temperature.postValue(unit.currentTemp.toString() + "°")
                    // Below 22 is blue, 22 and above is red, so 21 gives blue and 22 gives red.
                    val color = if (unit.currentTemp < 22) {
                        Color.rgb(0, 120, 255)
                    } else {
                        Color.RED
                    }
                    if (bgColor.value != color) {
                        bgColor.postValue(color)
                    }
                }
            }
        }
    }

    fun changeTemperature(value: Int) {
        val string = unit?.changeTemperature(value) ?: return
        string.toCommand()?.let { txString(it, true) }
    }

    fun toggleClicked() {
        val string = unit?.toggleString() ?: return
        string.toCommand()?.let { txString(it, false) }
    }

    /**
     * Temperature sends are debounced by 500 ms; toggle sends skip the delay but still go through
     * the same counter check.
     */
    private fun txString(string: String, cancelable: Boolean) {
        cmds++
        if (cmds > 1000) {
            cmds = 0
        }
        val cur = cmds
        viewModelScope.launch (Dispatchers.Default) {
            if (cancelable) {
                delay(500)
            }
            // Only send if no newer command was issued in the meantime
            if (cur == cmds) {
                TcpClient.ighcWrite(string)
            }
        }
    }

}
