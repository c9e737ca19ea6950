/*
 * Base RecyclerView holder that fills its row from one item of type T.
 */
package com.mivatix.ighkeypad.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(view: View): RecyclerView.ViewHolder(view) {
    abstract internal fun updateRow(item: T)
}
