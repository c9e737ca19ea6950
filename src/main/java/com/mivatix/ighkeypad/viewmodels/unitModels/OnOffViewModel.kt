/*
 * Exposes one on/off switch's name, icon with tint and on state as LiveData, and sends its toggle
 * command through TcpClient. setData binds the switch once, seeds all three values, then refreshes
 * icon and state from the switch whenever its changeObserver emits.
 */
package com.mivatix.ighkeypad.viewmodels.unitModels

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mivatix.ighkeypad.fragments.unitfragments.FragmentListeners
import com.mivatix.ighkeypad.home.IGHSwitch
import com.mivatix.ighkeypad.managers.TcpClient
import kotlinx.coroutines.launch

class OnOffViewModel(application: Application): UnitViewModel<IGHSwitch>(application) {
    
    private val mIcon = MediatorLiveData<Pair>()
    private val mSwitchStatus = MutableLiveData<Boolean>()
    private val mName = MutableLiveData<String>()
    val icon: LiveData<Pair> get() = mIcon
    val name: LiveData<String> get() = mName
    val switchStatus: LiveData<Boolean> get() = mSwitchStatus
    override fun setData(
        switchData: IGHSwitch?,
        listeners: FragmentListeners?
   ) {
        // A null switch returns before super, so didSet stays false and a later call can still
        // bind.
        if (switchData == null || didSet) return
        super.setData(switchData, listeners)
        mName.postValue(switchData.text)
        mIcon.postValue(Pair(switchData.icon, switchData.tintColor))
        // Only iconStatus 1 counts as on.
        mSwitchStatus.postValue(switchData.iconStatus == 1)
        mIcon.addSource(
            switchData.changeObserver
        ) {
            mIcon.postValue(
                Pair(switchData.icon, switchData.tintColor)
            )
            mSwitchStatus.postValue(switchData.iconStatus == 1)
        }
    }
    
    /**
     * Nothing is sent if no switch is bound or toggleString returns null.
     */
    fun toggleClicked() {
        unit?.toggleString()?.let { command ->
            viewModelScope.launch {
                TcpClient.ighcWrite(command)
            }
        }
    }
    
}
