/*
 * A DMX light unit built by parsing a property line whose hex-encoded channel block becomes a list
 * of DMXChannel. When red, green and blue channels all exist, a synthetic palette channel at
 * address -1 is put first. changeProgress keeps the palette and the colour channels in step and
 * then posts unitProps through changeObserver. Activity is derived from the channels' current
 * values, so changeProgress is what drives icon and tint updates.
 */
package com.mivatix.ighkeypad.home

import android.content.Context
import android.graphics.Color
import androidx.lifecycle.MutableLiveData
import com.mivatix.ighkeypad.fragments.unitfragments.DmxFragment
import com.mivatix.ighkeypad.fragments.unitfragments.FragmentListeners
import com.mivatix.ighkeypad.fragments.unitfragments.UnitFragment
import com.mivatix.ighkeypad.utils.GPHelper
import com.mivatix.ighkeypad.utils.getProps
import com.mivatix.ighkeypad.utils.getPropsInt
import com.mivatix.ighkeypad.utils.hexToString

class DMXUnit : BaseUnit {
    /**
     * Receives unitProps after every successful changeProgress.
     */
    @Transient
    override val changeObserver: MutableLiveData<String> = MutableLiveData()
    @Transient
    override val defaultIcon: Int
    val room: Int
    val level: Int
    /**
     * Must be assigned before importChannels runs, because every channel address is computed from
     * it.
     */
    internal val startAddress: Int
    val channels: List<DMXChannel>

    constructor(){
        defaultIcon = 54
        room = 0
        level = 0
        startAddress = 0
        channels = emptyList<DMXChannel>()
    }
    /**
     * Takes the text after the first ";;" and splits it on "|", skipping empty segments. If ";;"
     * is missing, indexOf gives -1 and the substring starts at index 1.
     */
    private fun importChannels(channelsData:String):List<DMXChannel>{
        val data = channelsData.substring(channelsData.indexOf(";;")+2)
        val channelsSplit = data.split("|")

        val channels = ArrayList<DMXChannel>()
        var hasRed = false
        var hasGreen = false
        var hasBlue = false
        channels.addAll(channelsSplit.asSequence().filter { it.isNotEmpty() }.map {
            // Field 2 selects the role: 0 is Red, 1 is Green, 2 is Blue, and a missing or
            // unparsable value is Other.
            val type = when (it.getProps(2, ";")?.toIntOrNull()) {
                0 -> {
                    hasRed = true; DmxType.Red
                }
                1 -> {
                    hasGreen = true; DmxType.Green
                }
                2 -> {
                    hasBlue = true; DmxType.Blue
                }
                else -> DmxType.Other
            }
            // The address is startAddress - 1 plus field 5. For example, start 10 and offset 3
            // give address 12. A missing offset or range number counts as 0.
            DMXChannel(it.getProps(1, ";") ?: "", startAddress - 1 + (it.getProps(5, ";")?.toIntOrNull() ?: 0), it.getProps(3, ";")?.toIntOrNull() ?: 0, it.getProps(4, ";")?.toIntOrNull() ?: 0, type )
        })

        // All three colour roles are needed. Index 0 puts the palette first, and
        // getChannelWithType returns the first match per type.
        if (hasRed && hasGreen && hasBlue) {
            // combined RGB palette channel, addressed as -1
            channels.add(0, DMXChannel("RGB", -1, 0, 0, DmxType.Other))
        }
        return channels
    }

    /**
     * The name comes from hex field 2, and icon -1 selects defaultIcon 54 until sIcon overrides
     * it.
     */
    constructor(line: String):super(line.getProps(2).hexToString(), -1){
        defaultIcon = 54
        level = GPHelper.getPropsInt(line, 4, 0)
        room = GPHelper.getPropsInt(line, 5, 0)

        val channelsData = line.getProps(10).hexToString()
        // Assigned before importChannels is called so channel addresses use the parsed start.
        startAddress = channelsData.getPropsInt(1, 0)
        channels = importChannels(channelsData)

        // Reads the text after "sIcon" up to the line's last character. An unparsable value gives
        // -1 and leaves the default icon.
        if (line.contains("sIcon")) {
            val iconStr = line.substring(line.indexOf("sIcon") + 5, line.length - 1)
            val icon = GPHelper.convertToInt(iconStr, -1)
            if (icon != -1)
                setIcon(icon)
        }

    }
    
    // active as soon as any channel has a non-zero value; the palette (address -1) holds a packed
    // colour with its alpha bits and only mirrors the colour channels
    @Transient
    override var iconStatus: Int = 0
        get() = if (channels.all { it.currentValue == 0 || it.isPallete() }) 0 else 1
        set(value) {
            field = value
        }

    @Transient
    override var current: Int = 0
        get() = iconStatus
        set(value) {
            field = value
        }

    override val unitProps: String get() = "DMX" + startAddress

    fun getChannelWithType(type: DmxType): DMXChannel? {
        return channels.firstOrNull { it.type == type }
    }

    /**
     * Looks up the first channel with the given address; an unknown address changes nothing and
     * posts nothing.
     */
    fun changeProgress(address: Int, value: Int) {
        val idx = channels.map { it.address }.indexOf(address)
        if (idx != -1) {
            channels[idx].currentValue = value
            // The value is a packed colour. For example, 0xFF336699 sets red 51, green 102 and
            // blue 153.
            if (channels[idx].isPallete()) {
                getChannelWithType(DmxType.Red)?.let { it.currentValue = Color.red(value) }
                getChannelWithType(DmxType.Green)?.let { it.currentValue = Color.green(value) }
                getChannelWithType(DmxType.Blue)?.let { it.currentValue = Color.blue(value) }
            } else {

                // Rebuilds the palette from the three colour channels, treating a missing one as
                // 0. For example, r 255, g 0, b 0 gives 0xFFFF0000.
                if (channels[idx].type == DmxType.Red || channels[idx].type == DmxType.Blue || channels[idx].type == DmxType.Green) {
                    val r = getChannelWithType(DmxType.Red)?.currentValue?:0
                    val g = getChannelWithType(DmxType.Green)?.currentValue?:0
                    val b = getChannelWithType(DmxType.Blue)?.currentValue?:0
                    for (ch in channels) {
                        if (ch.isPallete()) {

                            ch.currentValue = Color.rgb(r, g, b)
                            break
                        }
                    }
                }
            }
            // postValue can be called from any thread, and observers receive the value on the main
            // thread.
            changeObserver.postValue(unitProps)
        }
    }


    override suspend fun getFragment(listeners: FragmentListeners, context: Context): UnitFragment<*, *, *>? {
        return DmxFragment(this,listeners)
    }

    override fun toggleString(): String? {
        return null
    }


}
