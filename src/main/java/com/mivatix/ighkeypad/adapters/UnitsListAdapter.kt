/*
 * Displays a list of Displayable items as cells that each have a label, a tinted icon and delete,
 * favorite and change-icon buttons, and reports taps on them to a GPClickListener. DiffUtil pairs
 * old and new rows by text and checks icon and favorite flag to decide which rows to rebind. The
 * locked flag hides the editing controls on all rows and rebinds the whole list when it changes. A
 * bind with a payload refreshes only the favorite star through smallUpdate; other binds run the
 * full updateRow.
 */
package com.mivatix.ighkeypad.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.mivatix.ighkeypad.R
import com.mivatix.ighkeypad.home.Displayable
import com.mivatix.ighkeypad.home.Room
import com.mivatix.ighkeypad.utils.GPClickListener
import com.mivatix.ighkeypad.utils.GPHelper
import com.mivatix.ighkeypad.utils.setVisibilityBool

class UnitsListAdapter(private val listener: GPClickListener<Displayable>) : ListAdapter<Displayable, UnitsListAdapter.ViewHolder>(object : DiffUtil.ItemCallback<Displayable>() {

    /**
     * Rows are paired by text alone, so two items with the same text count as the same row across
     * list updates.
     */
    override fun areItemsTheSame(oldItem: Displayable, newItem: Displayable): Boolean {
        return oldItem.text == newItem.text
    }

    /**
     * Only icon and favorite flag are compared; when both match, DiffUtil treats the row as
     * unchanged and does not rebind it.
     */
    override fun areContentsTheSame(oldItem: Displayable, newItem: Displayable): Boolean {
        return oldItem.icon == newItem.icon && oldItem.fav == newItem.fav
    }
}) {

    var locked: Boolean = false
        set (value) {
            // Rows are rebound only when the value really changes, because updateRow reads this
            // flag to decide which controls are visible.
            if (value != field) {
                field = value
                notifyDataSetChanged()
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.grid_cell, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.updateRow(getItem(position))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Any payload, whatever it holds, refreshes only the star; with no payload the base call
        // falls through to the full bind.
        if (payloads.isNotEmpty()) {
            holder.smallUpdate(getItem(position))
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    inner class ViewHolder(view: View) : BaseViewHolder<Displayable>(view) {
        private val label: TextView = view.findViewById(R.id.label)
        private val imageView: ImageView = view.findViewById(R.id.image)
        private val btnDelete: View = view.findViewById(R.id.btnDelete)
        private val btnFavorites: ImageView = view.findViewById(R.id.btnFavorite)
        private val btnChangeIcon: View = view.findViewById(R.id.btnChangeIcon)

        init {
            btnFavorites.setOnClickListener {
                // Position is read at click time, so it reflects moves made since binding. A row
                // being removed or rebound has no position and ignores the tap.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = getItem(adapterPosition)
                listener.flipFavorite(item, adapterPosition)
            }
            view.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = getItem(adapterPosition)
                // The second argument says which control was used: 0 for a tap on the cell, 1 for
                // a long press, 2 for delete and 3 for change icon.
                listener.clicked(item, 0)
            }
            view.setOnLongClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener true
                val item = getItem(adapterPosition)
                listener.clicked(item, 1)
                // Returning true consumes the long press, so the plain click listener does not
                // also fire.
                return@setOnLongClickListener true
            }
            btnDelete.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = getItem(adapterPosition)
                listener.clicked(item, 2)
            }
            btnChangeIcon.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val item = getItem(adapterPosition)
                listener.clicked(item, 3)
            }
        }

        /**
         * Only the star image is changed; visibility, icon and label keep what the last full bind
         * set.
         */
        internal fun smallUpdate(item: Displayable) {
            btnFavorites.setImageResource(if (item.fav) {
                R.drawable.ic_star_black_24dp
            } else {
                R.drawable.ic_star_border_black_24dp
            })
        }

        override fun updateRow(item: Displayable) {
            // A room numbered -2 shows no delete, favorite or icon controls
            if (item is Room && item.room == -2) {
                btnDelete.setVisibilityBool(false)
                btnFavorites.setVisibilityBool(false)
                btnChangeIcon.setVisibilityBool(false)
            } else {
                // When unlocked, delete and change-icon are shown, and the favorite button shows a
                // filled star for favorites and an outline otherwise.
                btnChangeIcon.setVisibilityBool(!locked)
                btnDelete.setVisibilityBool(!locked)
                if (locked) {
                    btnFavorites.setVisibilityBool(false)
                } else {
                    btnFavorites.setVisibilityBool(true)
                    btnFavorites.setImageResource(if (item.fav) {
                        R.drawable.ic_star_black_24dp
                    } else {
                        R.drawable.ic_star_border_black_24dp
                    })
                }
            }
            // Icon, tint and label are set on every full bind, including for the room numbered -2.
            GPHelper.loadImageDrawable(item.icon, imageView)
            imageView.setColorFilter(item.tintColor)
            label.text = item.text
        }
    }
}
