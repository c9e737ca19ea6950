/*
 * Tests DmxChannelAdapter rows built outside any RecyclerView. holder creates a view holder for a
 * position inside a themed FrameLayout, binds it, and measures and lays it out at 400 by 400 px,
 * so that the touch test has real view sizes. The adapter's callback records each value it sends
 * in sent as an address and value pair.
 */
package com.mivatix.ighkeypad.adapters

import android.os.SystemClock
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import com.mivatix.ighkeypad.R
import com.mivatix.ighkeypad.home.DMXChannel
import com.mivatix.ighkeypad.home.DmxType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The DMX dialog's rows: a value from the controller, and a row that a recycle binds again. */
@RunWith(RobolectricTestRunner::class)
class DmxChannelAdapterTest {
    private val sent = mutableListOf<Pair<Int, Int>>()
    private val adapter = DmxChannelAdapter { address, value -> sent.add(address to value) }.apply {
        // Position 0 is the RGB palette at address -1, and position 1 is Dim at address 13, whose
        // range runs from 10 to 110.
        channels = listOf(DMXChannel("RGB", -1, 0, 0, DmxType.Other), DMXChannel("Dim", 13, 10, 110, DmxType.Other))
    }
    private val parent = FrameLayout(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))

    private fun holder(position: Int) = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position)).also {
        adapter.onBindViewHolder(it, position)
        // Without measure and layout the picker's width and height would be 0, and the touch
        // coordinates below would collapse to the corner.
        it.itemView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        it.itemView.layout(0, 0, 400, 400)
    }

    @Test
    fun aNewValueShowsAsTheOffsetFromTheMinimum() {
        val row = holder(1)
        adapter.channels[1].currentValue = 60
        // Binding with a payload takes the partial-update path. A value of 60 against Dim's
        // minimum of 10 must show as progress 50 and the label (50).
        adapter.onBindViewHolder(row, 1, mutableListOf(Unit))
        assertEquals(50, row.itemView.findViewById<SeekBar>(R.id.sliderDmx).progress)
        assertEquals("(50)", row.itemView.findViewById<TextView>(R.id.lblPercent).text)
    }

    @Test
    fun aPaletteRowBoundAgainSendsAPickOnce() {
        val row = holder(0)
        // Binding the same row a second time stands in for a recycle. One tap at 90% of the width
        // and half the height must then produce exactly one send to address -1.
        adapter.onBindViewHolder(row, 0)
        val picker = row.itemView.findViewById<View>(R.id.color_picker_view)
        val now = SystemClock.uptimeMillis()
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, picker.width * 0.9f, picker.height / 2f, 0))
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, picker.width * 0.9f, picker.height / 2f, 0))
        assertEquals(listOf(-1), sent.map { it.first })
    }
}
