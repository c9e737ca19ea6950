package com.mivatix.ighkeypad.home

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.mivatix.ighkeypad.fragments.unitfragments.FragmentListeners
import com.mivatix.ighkeypad.fragments.unitfragments.ScenarioFragment
import com.mivatix.ighkeypad.fragments.unitfragments.UnitFragment
import com.mivatix.ighkeypad.utils.GPHelper
import com.mivatix.ighkeypad.utils.getProps
import com.mivatix.ighkeypad.utils.hexToString
import com.mivatix.ighkeypad.viewmodels.unitModels.UnitViewModel

/**
 * Toggling moves STOPPED to THINKING, and postIfNeeded later applies the state stored in tmpValue.
 */
class Scenario : BaseUnit {
    enum class ScenarioLoadingType {
        RUNNING, STOPPED, THINKING
    }

    @Transient
    override var iconStatus: Int = 0

    @Transient
    var tmpValue: ScenarioLoadingType? = null
    private var sceneLine: String = ""

    @Transient
    override val changeObserver = MutableLiveData<String>()

    @Transient
    val data = MutableLiveData<ScenarioLoadingType>()

    val hexName: String

    /**
     * Standard constructor
     */
    constructor() : super() {
        // postValue is asynchronous, so data.value stays null until the main thread runs. Until
        // then toggleString returns null.
        data.postValue(ScenarioLoadingType.STOPPED)
        hexName = ""
    }

    /**
     * Constructor which takes a string parses the scenario information inside
     * @param line information to construct the object from
     */
    constructor(line: String) : super(line.getProps(1).hexToString(), -1) {
        data.postValue(ScenarioLoadingType.STOPPED)
        hexName = line.getProps(1)
        sceneLine = line.getProps(2)
    }

    /**
     * Returns null while THINKING or before data has a value. From RUNNING it sends a stop ("AX")
     * and leaves data as RUNNING. From STOPPED it moves to THINKING and sends a start ("AY") with
     * the scene line.
     */
    override fun toggleString(): String? {
        var msg: String? = null

        data.value?.let {
            if (it != ScenarioLoadingType.THINKING) {
                if (it != ScenarioLoadingType.RUNNING) data.postValue(ScenarioLoadingType.THINKING)
                // Optimistic icon: 1 when starting and 0 when stopping, shown before the device
                // confirms.
                iconStatus = if (it == ScenarioLoadingType.STOPPED) 1 else 0

                changeObserver.postValue(unitProps)
                msg = when (it) {
                    ScenarioLoadingType.RUNNING -> { // is running turn off
                        GPHelper.constructMessage("AX", hexName)
                    }
                    ScenarioLoadingType.STOPPED -> { // is stopped, turn on
                        GPHelper.constructMessage("AY", hexName, sceneLine)
                    }
                    else -> null
                }
            }
        }

        return msg
    }

    /**
     * Applies only when tmpValue differs from the shown state. STOPPED gives icon 0, and any other
     * state, THINKING included, gives 1. data.value may lag an earlier postValue.
     */
    fun postIfNeeded() {
        tmpValue?.let { tmp ->
            if (data.value != tmp) {
                iconStatus = if (tmp === ScenarioLoadingType.STOPPED) 0 else 1
                changeObserver.postValue(unitProps)
                data.postValue(tmp) //update gui
            }
        }
    }

    override suspend fun getFragment(listeners: FragmentListeners, context: Context): UnitFragment<*, *, out UnitViewModel<*>>? {
        return ScenarioFragment(this, listeners)
    }

    /**
     * get a string to give props with scenario details
     * @return props String
     */
    override val unitProps : String get() { return "SCENE${hexName}" }

    /**
     * Gets the default icon of this object
     * @return an integer corresponding with the default icon
     */
    override val defaultIcon: Int get() = 3
}
