/*
 * Abstract holder for DMXChannel rows; subclasses implement smallUpdate, which takes an Int.
 */
package com.mivatix.ighkeypad.adapters

import android.view.View

import com.mivatix.ighkeypad.home.DMXChannel

abstract class ViewHolder (view: View) : BaseViewHolder<DMXChannel>(view) {
    abstract fun smallUpdate(value: Int)
}
