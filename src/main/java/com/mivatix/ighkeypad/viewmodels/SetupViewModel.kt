/*
 * Runs the setup screen's sync with a home server and reports progress through LiveData fields
 * that the screen observes. On creation it posts whether location permission should be requested.
 * sync stores the name, server and a persistent password in TcpClient settings, then connects. A
 * listener reacts to the connection by logging in and, on success, calling receiveHome, which
 * saves the layout through HomeManager. The shared connectionState flag separates a planned
 * disconnect after the work is done from an unexpected drop.
 */
package com.mivatix.ighkeypad.viewmodels

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.mivatix.ighkeypad.R
import com.mivatix.ighkeypad.managers.HomeManager
import com.mivatix.ighkeypad.managers.TcpClient
import com.mivatix.ighkeypad.managers.TcpListener
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SetupViewModel(application: Application) : AndroidViewModel(application) {
    val syncing = MutableLiveData<SyncStates>()
    val error = MutableLiveData<String>()
    val status = MutableLiveData<String>()
    val requestLocPermission = MutableLiveData<Boolean>()
    /**
     * True while a disconnect would be unexpected. It is cleared before the deliberate disconnect
     * and after the first reported drop.
     */
    var connectionState = true

    init {
        checkLocationPermission()
    }

    private fun checkLocationPermission() {
        // When permission is missing, the stored flag is posted, defaulting to true. It stays
        // false once neverAskPermissionAgain has run.
        if(ContextCompat.checkSelfPermission(getApplication(),android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            val prefs = getApplication<Application>().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE)
            requestLocPermission.postValue(prefs.getBoolean("locationPerm", true))
        }else{
            requestLocPermission.postValue(false)
        }
    }

    fun neverAskPermissionAgain(){
        requestLocPermission.postValue(false)
        getApplication<Application>().getSharedPreferences("SETTINGS", Context.MODE_PRIVATE).edit().putBoolean("locationPerm", false).apply()
    }

    suspend fun receiveHome(){
        val startT = System.currentTimeMillis()
        // A null reply means no answer arrived, which is handled below as a connection error.
        val homeString = TcpClient.ighcWriteWithReply("RN|","RN|", 3)
        println(homeString)
        // With no reply nothing is saved, and the sync ends with a connection error.
        if(homeString != null){
            // The reply is split on ";;;" into layout parts, so "a;;;b" is saved as ["a", "b"].
            val layout = homeString.split(";;;")
            HomeManager.saveFile(layout.toTypedArray())
        } else {
            syncing.postValue(SyncStates.SYNC_DATA)
            error.postValue(getApplication<Application>().getString(R.string.connectionError))
            return
        }
        val elapsed = System.currentTimeMillis() - startT
        // Keeps the loading state for at least 500 ms. For example, an elapsed time of 120 ms
        // waits about 380 ms more before CLOSE is posted.
        if(elapsed < 500){
            delay(500 - (System.currentTimeMillis() - startT))
        }
        syncing.postValue(SyncStates.CLOSE)
        status.postValue(getApplication<Application>().getString(R.string.setupComplete))
    }



    fun sync(name: String, serverName: String){
        val app = getApplication<Application>()
        syncing.postValue(SyncStates.LOADING)
        // Set at once (sync runs on the main thread), so that a fast connection error posted
        // later is not hidden by them.
        error.value = ""
        status.value = app.getString(R.string.connecting)
        connectionState = true
        // Each call replaces the previous listener, so only the latest sync receives callbacks.
        TcpClient.listener = object: TcpListener{
            override fun connectedSuccessfully() {
                status.postValue(app.getString(R.string.authenticating))
                viewModelScope.launch(Dispatchers.IO) {
                    if (TcpClient.sendLoginString()) {
                        status.postValue(app.getString(R.string.fetchingData))
                        receiveHome()
                    }else{
                        syncing.postValue(SyncStates.SYNC_DATA)
                        error.postValue(app.getString(R.string.accessDenied))
                    }
                    // Cleared before disconnecting, so disconnectedFromServer stays silent if this
                    // disconnect triggers it and does not overwrite the result already posted.
                    connectionState = false
                    TcpClient.disconnect()
                }
            }

            override fun disconnectedFromServer() {
                // Only the first unexpected disconnect posts an error, because the flag is reset
                // here.
                if(connectionState){
                    syncing.postValue(SyncStates.SYNC_DATA)
                    error.postValue(app.getString(R.string.connectionError))
                    connectionState = false
                }
            }

        }
        viewModelScope.launch (Dispatchers.Default){
            //generate password if not stored yet, otherwise load it from the preferences
            val preferences = app.getSharedPreferences("settings", Context.MODE_PRIVATE)
            var password = preferences.getString("password", null)
            if(password == null){
                // A UUID string has 36 characters and is cut to its first 20. It is generated once
                // and reused on later syncs.
                password = UUID.randomUUID().toString()
                if(password.length > 20)
                    password = password.substring(0, 20)
                preferences.edit().putString("password", password).apply()
            }

            // The settings are filled and saved before connect is called.
            TcpClient.settings.name = name
            TcpClient.settings.dns = serverName
            TcpClient.settings.password = password
            TcpClient.saveFile()
            TcpClient.connect()
        }
    }

    /**
     * LOADING is posted while a sync runs, CLOSE after a successful fetch, and SYNC_DATA on every
     * failure path.
     */
    enum class SyncStates{
        SYNC_DATA, LOADING, CLOSE
    }
}
