/*
 * ViewModel for a keypad screen that shows either the room list, the favorites, or one room's
 * units, and also holds four side panels, a dialog and the server connection state as LiveData. On
 * creation it reads the saved home file into HomeManager, posts the first list and builds the side
 * panels. User actions such as clicks, deletes, icon changes and drags change HomeManager and then
 * repost `units`, and saveIfNeeded writes reordering back. The flags inRoom, currentRoom and
 * enteredFavorites decide which list is shown and where back and delete return to. onResume and
 * onPause start and stop the TCP connection, and runnableId together with shown cancel stale
 * reconnects.
 */
package com.mivatix.ighkeypad.viewmodels

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.mivatix.ighkeypad.fragments.unitfragments.FragmentListeners
import com.mivatix.ighkeypad.fragments.unitfragments.UnitFragment
import com.mivatix.ighkeypad.home.BaseUnit
import com.mivatix.ighkeypad.home.Displayable
import com.mivatix.ighkeypad.home.Room
import com.mivatix.ighkeypad.home.remotes.AcRemote
import com.mivatix.ighkeypad.managers.HomeManager
import com.mivatix.ighkeypad.managers.TcpClient
import com.mivatix.ighkeypad.managers.TcpListener
import com.mivatix.ighkeypad.utils.toCommand

import java.io.InputStreamReader
import java.util.Collections

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OperationFragmentViewModel(application: Application) : AndroidViewModel(application) {
    private val mutableRefreshList = MutableLiveData<Unit>()
    val refreshList: LiveData<Unit>
        get() = mutableRefreshList
    private val load = MutableLiveData<Boolean>()
    fun getLoading() :LiveData<Boolean> = load
    private  val units = MediatorLiveData<List<Displayable>>()
    fun getUnits() :LiveData<List<Displayable>> = units
    /**
     * One slot per side index. requestSideUpdate indexes this array directly by
     * HomeManager.home.sides, so that array may have at most four entries.
     */
    private val sideFragments = arrayOf(MutableLiveData<UnitFragment<*, *, *>?>(), MutableLiveData<UnitFragment<*, *, *>?>(), MutableLiveData<UnitFragment<*, *, *>?>(), MutableLiveData<UnitFragment<*, *, *>?>())
    private val pinMode = MutableLiveData<String>()
    fun getPinMode(): MutableLiveData<String> = pinMode
    private val toolbarShown = MutableLiveData<Boolean>()
    fun getToolbarShown(): MutableLiveData<Boolean> = toolbarShown
    val connectionState = MutableLiveData<ConnectionState>()

    enum class ConnectionState {CONNECTING, CONNECTED, DISCONNECTED}

    val dialog = MutableLiveData<UnitFragment<*, *, *>?>()
    /**
     * Emits the position of a shown item whose properties changed, so a single row can be redrawn.
     */
    val changeObserver = MediatorLiveData<Int>()
    /**
     * Change sources currently attached to `units`. They are removed before re-adding because
     * MediatorLiveData refuses the same source with a different observer.
     */
    private val currentObservers = ArrayList<LiveData<String>>()

    private var currentRoom: Room? = null
    private var enteredFavorites: Room? = null
    /**
     * Generation counter raised by onResume and by every disconnect. A scheduled reconnect runs
     * only if no raise happened since it was scheduled.
     */
    var runnableId = 0
    /**
     * Set by swapUnits, then read and reset by saveIfNeeded.
     */
    private var swapped = false
    /**
     * True while a room's units or the favorites are shown rather than the room list.
     */
    private var inRoom = false

    init {
        toolbarShown.postValue(false)
        // Re-subscribe to the change observers of every shown item whenever the list changes
        changeObserver.addSource(units) {
            for (observer in currentObservers) {
                units.removeSource(observer)
            }
            for (unit in it) {
                units.addSource(unit.changeObserver) {
                    viewModelScope.launch(Dispatchers.Default) { postIfNeeded(unit.unitProps) }
                }
                currentObservers.add(unit.changeObserver)
            }
        }
        // requestSideUpdate reads HomeManager.home.sides, so it is called after openFile has
        // handed the saved JSON to HomeManager.
        openFile(application)
        requestSideUpdate()

    }

    /**
     * Reposts the same list so observers redraw. This is done only for rooms, and not while inside
     * favorites.
     */
    fun resubmitList(unit: Displayable) {
        if (unit is Room && enteredFavorites == null)
            units.postValue(units.value)
    }

    // Copy of the shown list, or null if nothing is shown yet
    @Synchronized
    private fun getUnitsClone(): MutableList<Displayable>? {
        // postIfNeeded iterates this copy on a background dispatcher, and swapUnits reorders it,
        // so neither touches the list that observers hold.
        val list = ArrayList<Displayable>()
        units.value?.let {
            list.addAll(it)
            return list
        }
        return null
    }

    /**
     * Posts the index of every shown item whose props match, pausing 500 ms after each one. The
     * pause matters because postValue keeps only the last value if several are posted before the
     * main thread runs. For example, the list [A, B, A] with A's props posts 0, waits, posts 2,
     * and waits.
     */
    suspend fun postIfNeeded(props: String) {
        val units = getUnitsClone() ?: return
        var index = -1
        for (unit in units) {
            index++
            if (unit.unitProps == props) {
                changeObserver.postValue(index)
                delay(500L)
            }
        }
    }

    /**
     * Sides with null props keep their current panel. If the props do not resolve to a BaseUnit,
     * the slot is set to null.
     */
    fun requestSideUpdate() {
        viewModelScope.launch {
            val sides = HomeManager.home.sides
            for (side in sides.indices) {
                sides[side]?.let { props ->
                    val unit = HomeManager.getUnitForProps(props) as? BaseUnit
                    sideFragments[side].postValue(unit?.getFragment(Listener(side), getApplication()))
                }
            }
        }
    }

    /**
     * Null props only clear pin mode. pinMode is cleared right away, before the coroutine runs.
     * The new side is saved through updateSide only when a unit was found.
     */
    fun sideClicked(side: Int, props: String?) {
        if (props != null)
            viewModelScope.launch {
                (HomeManager.getUnitForProps(props) as? BaseUnit).let { unit ->
                    load.value = true
                    sideFragments[side].postValue(unit?.getFragment(Listener(side), getApplication()))
                    load.value = false
                    unit?.let { HomeManager.updateSide(side, unit.unitProps) }
                }
            }
        pinMode.value = null
    }

    /**
     * Told of each message, resumed on connect and stopped on disconnect by the listener below.
     * Its callback disconnects the client.
     */
    val reconnectTimer = ReconnectTimer {
        TcpClient.disconnect()
    }

    fun onResume() {
        // Raising the counter discards any reconnect scheduled before the pause.
        ++runnableId
        shown = true
        connectToServer()
    }

    fun onPause() {
        // With shown false, a pending reconnect does nothing when its delay ends.
        shown = false
        TcpClient.disconnect()
    }

    private var shown = false

    private fun connectToServer() {
        // The listener is replaced on every call, so only the latest one receives events.
        TcpClient.listener = object : TcpListener {
            override fun messageReceived(msg: String) {
                reconnectTimer.messageReceived()
                HomeManager.updateStatus(msg, false)
            }

            override fun connectedSuccessfully() {
                connectionState.postValue(ConnectionState.CONNECTED)
                reconnectTimer.resume()
                viewModelScope.launch(Dispatchers.IO) {
                    // If login fails, no status request or refresh follows.
                    if (!TcpClient.sendLoginString()) {
                        return@launch
                    }
                    TcpClient.ighcWriteWithReply("WN|", "WN|", 2)
                    HomeManager.roomList.forEach {
                        it.updateCurrent()
                    }
                    // The value carries no data; only the emission matters as a refresh signal.
                    mutableRefreshList.postValue(null)
                }
            }

            override fun disconnectedFromServer() {
                connectionState.postValue(ConnectionState.DISCONNECTED)
                System.out.println("dcd")
                // The id is captured now and compared after the delay. Any onResume or later
                // disconnect in between makes them differ.
                val id =++ runnableId
                // Reconnect after a pause unless a newer connection attempt or a pause happened meanwhile
                viewModelScope.launch(Dispatchers.IO) {
                    delay(5000L)
                    if (id == runnableId && shown) {
                        System.out.println("connect")
                        TcpClient.connect()
                    }
                }
                reconnectTimer.stop()
            }

            override fun connecting() {
                connectionState.postValue(ConnectionState.CONNECTING)
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            TcpClient.connect()
        }
    }

    fun getSideFragments() = sideFragments

    fun setSelectedRoom(selectedRoom: Room) {
        // Room number -2 marks the favorites room
        if (selectedRoom.room == -2) enteredFavorites = selectedRoom
        currentRoom = selectedRoom
        // Every unit entry of the room must have a non-null unit here, or `!!` throws.
        units.postValue(selectedRoom.units.map { it.unit!! })
        inRoom = true
    }

    private fun openFile(context: Context) {
        // Any failure, including a missing file, is swallowed, and in that case `units` is not
        // posted.
        try {
            context.openFileInput(HomeManager.FILENAME).use {
                // Line breaks are not kept.
                val json = InputStreamReader(it).readLines().joinToString("")
                HomeManager.fromJson(json)
                Log.i("OperationViewModel", "openFile: $json")
                HomeManager.fixFavorites()
                val favList = HomeManager.favList
                // When favorites exist, the screen starts inside the favorites room.
                favList?.let {
                    inRoom = true
                    currentRoom = HomeManager.home.getFavoriteRoom(false)
                    enteredFavorites = currentRoom
                }
                units.postValue(favList ?: HomeManager.roomList)
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Returns true only when the caller should handle back itself. A room entered from favorites
     * goes back to the favorites, and favorites or a plain room go back to the room list. At the
     * list, a hidden toolbar is shown first. A null toolbar value counts as shown.
     */
    fun backClicked(): Boolean {
        if (inRoom) {
            enteredFavorites?.let {
                if (currentRoom?.room != -2) {
                    units.postValue(it.units.filter { it.unit != null }.map { it.unit!! })
                    currentRoom = enteredFavorites
                    return false
                }
            }
            inRoom = false
            units.postValue(HomeManager.roomList)
            enteredFavorites = null
            return false
        } else if (toolbarShown.value == false) {
            toolbarShown.postValue(true)
            return false
        } else {
            return true
        }
    }

    fun hideToolbar() {
        toolbarShown.postValue(false)
    }

    fun unitLongClicked(unit: BaseUnit) {
        viewModelScope.launch {
            load.value = true
            // The dialog gets Listener(-1). Its close and pin act on `dialog` rather than a side
            // slot.
            dialog.value = unit.getFragment(Listener(-1), getApplication())
            load.value = false
        }
    }

    fun unitDeleteClicked(unit: Displayable) {
        HomeManager.home.deleteUnit(unit.unitProps)
        HomeManager.saveCurrentJson()
        // Inside a room, the room is reshown through setSelectedRoom; otherwise the room list is
        // posted.
        if (inRoom) {
            currentRoom?.let {
                setSelectedRoom(it)
                return
            }
        }
        units.postValue(HomeManager.roomList)
    }

    fun unitClicked(unit: BaseUnit) {
        unit.toggleString()?.let {
            // Strings from an AcRemote are converted first. If the conversion gives null, the
            // method returns and nothing is sent.
            val toSend = if (unit is AcRemote) it.toCommand() ?: return else it
            viewModelScope.launch(Dispatchers.IO) {
                TcpClient.ighcWrite(toSend)
            }
        } ?: run {
            // Units without a toggle string open their dialog instead.
            unitLongClicked(unit)
        }
    }

    fun changeIcon(item: Displayable, icon: Int) {
        when {
            item is BaseUnit -> item.iconNum = icon
            item is Room -> item.pic = icon
            else -> return
        }
        (item.changeObserver as? MutableLiveData<String>)?.postValue(item.unitProps)
        HomeManager.home.changeIcon(item.unitProps, icon)
        HomeManager.saveCurrentJson()
    }

    /**
     * Moves the item at fromPos to toPos by adjacent swaps, shifting the items in between. For
     * example, [A, B, C, D] moved from 0 to 2 gives B, A, C, D and then B, C, A, D. Inside a room,
     * the same swaps are applied to currentRoom.units so the model keeps the shown order. If
     * nothing is shown yet, nothing changes and swapped stays false.
     */
    fun swapUnits(fromPos: Int, toPos: Int) {
        val list = if (inRoom) currentRoom?.units else null
        getUnitsClone()?.let {
            swapped = true
            if (fromPos < toPos) {
                var currentPos = fromPos
                while (currentPos < toPos) {
                    Collections.swap(it, currentPos, currentPos+1)
                    currentPos++
                }
                list?.let { roomUnits ->
                    var roomPos = fromPos
                    while (roomPos < toPos) {
                        Collections.swap(roomUnits, roomPos, roomPos+1)
                        roomPos++
                    }
                }
            } else {
                var currentPos = fromPos
                while (currentPos > toPos) {
                    Collections.swap(it, currentPos, currentPos-1)
                    currentPos--
                }
                list?.let { roomUnits ->
                    var roomPos = fromPos
                    while (roomPos > toPos) {
                        Collections.swap(roomUnits, roomPos, roomPos-1)
                        roomPos--
                    }
                }
            }
            units.postValue(it)
        }
    }

    fun saveIfNeeded() {
        if (swapped) {
            if (inRoom && currentRoom != null && currentRoom!!.room == -2) {
                // Removing and then re-adding these props puts them back in the order now shown.
                HomeManager.home.favorites.removeAll(currentRoom!!.units.filter { it.unit != null }.map { it.unit!!.unitProps })
                System.out.println(HomeManager.home.favorites)
                HomeManager.home.favorites.addAll(currentRoom!!.units.filter { it.unit != null }.map { it.unit!!.unitProps })
            } else {
                val home = HomeManager.home
                val unitsClone = getUnitsClone()
                unitsClone?.forEachIndexed { index, unit ->
                    unit.rating = index
                    home.putRating(unit.unitProps, index)
                }
                if (inRoom && currentRoom !=null) {
                    currentRoom!!.units.sort()
                } else if (!inRoom && unitsClone != null) {
                    // At the room list, home.rooms is rebuilt in the shown order, keeping only
                    // Room entries.
                    home.rooms.clear()
                    home.rooms.addAll(unitsClone.filterIsInstance<Room>())
                }
            }
            HomeManager.saveCurrentJson()
        }
        // Reset even when nothing was saved, so a later call saves only after a new swap.
        swapped = false
    }

    /**
     * The side index picks the slot that closeClicked clears. close and pin always act on the
     * dialog.
     */
    private inner class Listener(private val side: Int) : FragmentListeners {
        override fun closeClicked() {
            sideFragments[side].postValue(null)
        }

        override fun close() {
            dialog.postValue(null)
        }

        override fun pin() {
            dialog.value?.unit?.let {
                // Stores the dialog unit's props as pin mode before closing the dialog.
                // sideClicked clears pin mode again.
                pinMode.postValue(it.unitProps)
            }
            dialog.postValue(null)
        }

    }


}
