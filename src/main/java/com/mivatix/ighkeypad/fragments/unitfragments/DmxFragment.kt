/*
 * Lists the channels of a DMX unit in a RecyclerView. A row edit reaches the adapter's callback
 * and goes to DmxViewModel.addressChanged. In subscribe, the view model's channels LiveData is
 * pushed back into the adapter.
 */
package com.mivatix.ighkeypad.fragments.unitfragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.mivatix.ighkeypad.R
import com.mivatix.ighkeypad.adapters.DmxChannelAdapter
import com.mivatix.ighkeypad.databinding.DmxLayoutBinding
import com.mivatix.ighkeypad.home.DMXUnit
import com.mivatix.ighkeypad.utils.GPHelper
import com.mivatix.ighkeypad.viewmodels.unitModels.DmxViewModel

class DmxFragment: UnitFragment<DMXUnit, DmxLayoutBinding, DmxViewModel> {
    override val viewModel: DmxViewModel by lazy {ViewModelProviders.of(this).get(DmxViewModel::class.java)}
    override val layoutId = R.layout.dmx_layout
    override val pinButton: View
        get() = binding.btnPin
    override val closeButton: View
        get() = binding.btnClose


    /**
     * Built with the fragment, before the view exists; the callback reads viewModel only when a
     * row reports a change, so the lazy view model is not created here.
     */
    private val adapter = DmxChannelAdapter(){address, value ->
        viewModel.addressChanged(address, value)
    }

    constructor(): super()
    constructor(dmx: DMXUnit, fragmentListeners: FragmentListeners): super(dmx, fragmentListeners)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.lblName.text = viewModel.unit?.text

        val linearLayoutManager = LinearLayoutManager(mainActivity)
        GPHelper.fixRecyclerView(linearLayoutManager, binding.dmxRecyclerView, adapter)
    }

    override fun subscribe() {
        viewModel.channels.observe(this, Observer {
            if(adapter.channels != it){
                adapter.channels = it
            }
            // A non-null payload lets the adapter update rows without a full rebind; with 16
            // channels, positions 0 to 15 are notified.
            adapter.notifyItemRangeChanged(0, it.size, Unit)
        })
    }

}
