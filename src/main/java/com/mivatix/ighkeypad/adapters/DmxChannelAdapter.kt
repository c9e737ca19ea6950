/*
 * Lists DMX channels in a RecyclerView, with a color-picker row for pallete channels and a
 * seek-bar row for the rest. Each user change goes out through sliderMoved with the channel
 * address and the new value. A full bind calls updateRow, while a bind with any payload only calls
 * smallUpdate, so values refresh without rebuilding the row. Slider progress runs from zero to
 * maximum minus minimum and is shifted back up by minimum before it is reported.
 */
package com.mivatix.ighkeypad.adapters

import android.annotation.SuppressLint
import android.os.SystemClock
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.recyclerview.widget.RecyclerView
import com.flask.colorpicker.ColorPickerView
import com.flask.colorpicker.slider.LightnessSlider
import com.mivatix.ighkeypad.R
import com.mivatix.ighkeypad.home.DMXChannel

class DmxChannelAdapter(
    val sliderMoved: (address: Int, value: Int) -> Unit
) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Set from outside, and the adapter sends no change notifications itself, so whoever replaces
     * it must notify.
     */
    var channels: List<DMXChannel> = emptyList()

    override fun getItemViewType(position: Int): Int {
        // View type 1 selects PalleteVH in onCreateViewHolder, and 0 selects SliderVH.
        return if (channels[position].isPallete()) 1 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == 1)
            PalleteVH(LayoutInflater.from(parent.context).inflate(R.layout.dmx_rgb_pallete_cell, parent, false))
        else
            SliderVH(LayoutInflater.from(parent.context).inflate(R.layout.dmx_channel_cell, parent, false))
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A non-empty payload means only the value changed. For example, minimum 10 and
        // currentValue 45 give smallUpdate(35).
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            val channel = channels[position]
            holder.smallUpdate(
                channel.currentValue - channel.minimum
            )
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.updateRow(channels[position])
    }

    override fun getItemCount(): Int = channels.size

    inner class SliderVH(view: View) : ViewHolder(view) {

        private val lblName = view.findViewById<TextView>(R.id.lblName)
        private val slider: AppCompatSeekBar = view.findViewById(R.id.sliderDmx)
        private val lblProgress: TextView = view.findViewById(R.id.lblPercent)

        /**
         * True while the user drags. It stops smallUpdate from moving the thumb and is the only
         * state in which changes are reported.
         */
        var tracking = false

        @SuppressLint("SetTextI18n")
        override fun smallUpdate(value: Int) {
            if (!tracking) {
                slider.progress = value
            }
            lblProgress.text = "($value)"
        }


        override fun updateRow(item: DMXChannel) {
            lblName.text = item.name
            slider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Only drags are sent, so progress set by smallUpdate or updateRow is not
                    // echoed back. For example, minimum 10 and progress 35 send the value 45.
                    if (tracking) {
                        sliderMoved(item.address, item.minimum + progress)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    tracking = true
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    tracking = false
                    // Rebinding the same item after the drag resets the range and sets the thumb
                    // and label from item.currentValue, now that tracking is false.
                    updateRow(item)
                }
            })
            // For example, minimum 0 and maximum 255 give progress from 0 to 255.
            slider.max = item.maximum - item.minimum
            smallUpdate(item.currentValue - item.minimum)
        }
    }

    inner class PalleteVH(view: View) : ViewHolder(view) {
        val picker: ColorPickerView = view.findViewById(R.id.color_picker_view)
        private val lightSlider: LightnessSlider = view.findViewById(R.id.v_lightness_slider)
        /**
         * The channel bound last. The picker keeps every listener added to it, so its one listener
         * is added here and sends to this channel's address.
         */
        private var item: DMXChannel? = null

        init {
            picker.addOnColorSelectedListener { selectedColor ->
                item?.let { sliderMoved(it.address, selectedColor) }
            }
        }

        override fun smallUpdate(value: Int) {
            // Zero would be transparent black as an ARGB color, so it is shown as opaque white.
            picker.setColor(if (value == 0) 0xffffffff.toInt() else value, false)
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun updateRow(item: DMXChannel) {
            this.item = item
            smallUpdate(item.currentValue)

            // A lightness change resends the picker's selected color to this row's address.
            lightSlider.setOnValueChangedListener { light ->
                sliderMoved(item.address, picker.selectedColor)
            }


            // On release, replay a shift-marked down event so the picker picks the released point
            picker.setOnTouchListener { v, event: MotionEvent ->
                when {
                    event.action == MotionEvent.ACTION_UP -> {
                        val newEvent = MotionEvent.obtain(
                            SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(),
                            MotionEvent.ACTION_DOWN,
                            event.x,
                            event.y,
                            KeyEvent.META_SHIFT_ON
                        )
                        // Dispatching calls this listener again, and the next branch matches the
                        // new event by its shift meta state.
                        picker.dispatchTouchEvent(newEvent)
                        false
                    }
                    // Lets only the synthetic down through to the picker; real downs and moves
                    // fall to the else branch and are consumed.
                    event.action == MotionEvent.ACTION_DOWN && event.metaState == KeyEvent.META_SHIFT_ON -> {
                        false
                    }
                    else -> true
                }

            }
        }
    }
}
