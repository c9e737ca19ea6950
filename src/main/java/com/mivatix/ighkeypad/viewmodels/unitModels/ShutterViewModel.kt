/*
 * Backs a shutter control: exposes name, icon with tint and a status number, and sends up or down
 * commands through TcpClient on the IO dispatcher. setData binds the switch once, seeds each
 * value, then keeps icon synced with changeObserver and buttonStatus with the second item of data.
 */
package com.mivatix.ighkeypad.viewmodels.unitModels

import android.app.Application
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mivatix.ighkeypad.fragments.unitfragments.FragmentListeners
import com.mivatix.ighkeypad.home.IGHSwitch
import com.mivatix.ighkeypad.managers.TcpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShutterViewModel(application: Application): UnitViewModel<IGHSwitch>(application) {
    
    val icon = MediatorLiveData<Pair>()
    val name = MutableLiveData<String>()
    val buttonStatus = MediatorLiveData<Int>()
    
    override fun setData(
        shutterData: IGHSwitch?,
        listeners: FragmentListeners?
    ) {
        // Null data leaves didSet false, so binding can still happen on a later call.
        if (didSet || shutterData == null) return
        super.setData(shutterData, listeners)
        name.postValue(shutterData.text)
        icon.postValue(Pair(shutterData.icon, shutterData.tintColor))
        // Status is seeded only when data already holds a value; otherwise it arrives through the
        // source added below.
        shutterData.data.value?.let {
            buttonStatus.postValue(it.second)
        }
        icon.addSource(
            shutterData.changeObserver
        ) {
            icon.postValue(Pair(shutterData.icon, shutterData.tintColor))
        }
        buttonStatus.addSource(
            shutterData.data
        ) {
            buttonStatus.postValue(it.second)
        }
    }
    
    fun upClicked() {
        // Up and down differ only in the word passed to customCommand; nothing is sent while no
        // switch is bound.
        unit?.customCommand("up")?.let {
            
            viewModelScope.launch(Dispatchers.IO) {
                TcpClient.ighcWrite(it)
            }
        }
    }
    
    
    fun downClicked() {
        unit?.customCommand("down")?.let {
            viewModelScope.launch(Dispatchers.IO) {
                TcpClient.ighcWrite(it)
            }
        }
    }
}
