package com.mivatix.ighkeypad.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mivatix.ighkeypad.R
import com.mivatix.ighkeypad.managers.TcpClient
import com.mivatix.ighkeypad.sharedPref

/**
 * The view model for the main activity
 */
class MainActivityViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Live data for the fragment navigation.
     */
    val currentFragmnet = MutableLiveData<Int>()

    /**
     * Live data for the app version
     */
    val version = MutableLiveData<String>()

    /**
     * Live data for the logged in name and DNS
     */
    val loggedInDetails = MutableLiveData<Pair<String, String>>()

    /**
     * Live data for the app's password.
     */
    val password = MutableLiveData<String>()

    /**
     * Live data for if the app is locked or not
     */
    private val locked = MutableLiveData<Boolean>()

    /**
     * Live data for if the app is locked
     */
    val getLocked : LiveData<Boolean> = locked

    init {
        //Attempt to load the file storage
        TcpClient.openFile(application)
        // The settings must be loaded by openFile before they are read here.
        refreshSetupData()

        //set the inital states
        locked.postValue(true)
        // Posted values reach observers later on the main thread, not during init.
        password.postValue(sharedPref.password)
    }

    fun changePassword(newPassword: String) {
        sharedPref.password = newPassword
        // Setting value directly must happen on the main thread.
        password.value = newPassword
    }

    /**
     * Set the version.
     */
    fun setVersion(version: String) {
        this.version.postValue(version)
    }

    /**
     * Flip the app state if it's locked or not
     */
    fun flipLocked() { locked.value = locked.value != true}

    /**
     * Reset the lock state to locked
     */
    fun resetLock() { locked.postValue(true) }

    /**
     * Refresh the setup data from the stored settings
     */
    fun refreshSetupData() {
        val name = TcpClient.settings.name
        val dns = TcpClient.settings.dns
        // Both a name and a DNS are needed to skip the setup
        val goNext = name.isNotEmpty() && dns.isNotEmpty()
        if (goNext) {
            // If either value is empty, the previous details are kept.
            loggedInDetails.postValue(Pair(name, dns))
        }
        // Every refresh relocks the app, including the one at startup.
        resetLock()
        currentFragmnet.postValue(if (goNext) R.id.action_global_operationFragment else R.id.action_global_setupFragment)
    }

    /**
     * Navigate to the setup fragment.
     */
    fun goToSetup() {
        resetLock()
        currentFragmnet.postValue(R.id.action_global_setupFragment)
    }
}
