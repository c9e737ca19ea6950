/*
 * Exposes a scenario's loading state for its play button and sends the scenario's toggle command
 * when play is clicked. setData binds the scenario once and forwards every value of its data
 * LiveData into buttonState.
 */
package com.mivatix.ighkeypad.viewmodels.unitModels

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.mivatix.ighkeypad.fragments.unitfragments.FragmentListeners
import com.mivatix.ighkeypad.home.Scenario
import com.mivatix.ighkeypad.managers.TcpClient
import kotlinx.coroutines.launch

class ScenarioViewModel(application: Application) : UnitViewModel<Scenario>(application) {
    
    private val mButtonState = MediatorLiveData<Scenario.ScenarioLoadingType>()
    val buttonState: LiveData<Scenario.ScenarioLoadingType> get() = mButtonState
    
    fun playClicked() {
        // Nothing is sent while no scenario is bound or toggleString yields null; the write runs
        // in viewModelScope and is cancelled when the model is cleared.
        unit?.toggleString()?.let { command ->
            viewModelScope.launch {
                TcpClient.ighcWrite(command)
            }
        }
    }
    override fun setData(
        scenarioData: Scenario?,
        listeners: FragmentListeners?
   ) {
        if (scenarioData == null || didSet) return
        super.setData(scenarioData, listeners)
        mButtonState.addSource(
            scenarioData.data
        ) {
            mButtonState.postValue(it)
        }
    }
}
