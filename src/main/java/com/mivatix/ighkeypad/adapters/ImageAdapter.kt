/*
 * Shows a list of drawable ids as icons. ImageVH loads each id into its ImageView through GPHelper
 * and draws a square border when its row matches selectedPosition. A tap sends the id and its
 * current position to the listener. The caller chooses the selection and passes it back through
 * setSelectedPosition.
 */
package com.mivatix.ighkeypad.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.mivatix.ighkeypad.R
import com.mivatix.ighkeypad.utils.GPClickListener
import com.mivatix.ighkeypad.utils.GPHelper

/**
 * Grid of icons; a click hands the icon and its position to the listener, and the selected
 * position is framed.
 */
class ImageAdapter(
    private val images: ArrayList<Int>,
    private val listener: GPClickListener<Any>
) : RecyclerView.Adapter<ImageAdapter.ImageVH>() {

    /**
     * Starts at -1, so no row is framed until a selection is set.
     */
    private var selectedPosition = -1

    /**
     * Rebinds every row, which also clears the old frame: going from 3 to 5 redraws row 3 bare and
     * row 5 framed.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageVH =
        ImageVH(LayoutInflater.from(parent.context).inflate(R.layout.image_cell, parent, false))

    override fun onBindViewHolder(holder: ImageVH, position: Int) = holder.updateRow(images[position])

    override fun getItemCount(): Int = images.size

    inner class ImageVH(view: View) : BaseViewHolder<Int>(view) {
        private val image: ImageView = view.findViewById(R.id.image)

        init {
            view.setOnClickListener { listener.clicked(images[adapterPosition], adapterPosition) }
        }

        override fun updateRow(item: Int) {
            GPHelper.loadImageDrawable(item, image)
            if (adapterPosition == selectedPosition) image.setBackgroundResource(R.drawable.square_border) else image.background = null
        }
    }
}
