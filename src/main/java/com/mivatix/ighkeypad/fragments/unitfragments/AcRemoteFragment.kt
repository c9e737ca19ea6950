/*
 * Drives an air-conditioner remote screen. Dial rotations and taps on the temperature label go to
 * AcRemoteViewModel, and the view model's name, temperature and colour LiveData are observed back
 * into the bound views. The pin and close buttons are handed to UnitFragment from the binding.
 * subscribe, called from BaseFragment after the view exists, wires the observers.
 */
package com.mivatix.ighkeypad.fragments.unitfragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.mivatix.ighkeypad.R
import com.mivatix.ighkeypad.databinding.AcremoteLayoutBinding
import com.mivatix.ighkeypad.home.remotes.AcRemote
import com.mivatix.ighkeypad.utils.GPHelper
import com.mivatix.ighkeypad.viewmodels.unitModels.AcRemoteViewModel
import com.mivatix.ighkeypad.views.CustomDialView

class AcRemoteFragment: UnitFragment<AcRemote, AcremoteLayoutBinding, AcRemoteViewModel> {

    /**
     * Created on first access and scoped to this fragment by ViewModelProviders, so it survives
     * configuration changes.
     */
    override val viewModel: AcRemoteViewModel by lazy {ViewModelProviders.of(this).get(AcRemoteViewModel::class.java)}
    override val layoutId = R.layout.acremote_layout

    override val pinButton: View
        get() = binding.btnPin
    override val closeButton: View
        get() = binding.btnClose


    /**
     * Android uses the no-argument constructor when it recreates the fragment.
     */
    constructor(): super()
    constructor(remote: AcRemote, fragmentListeners: FragmentListeners): super(remote, fragmentListeners)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.circularView.setListener(object : CustomDialView.CustomEventListener {
            override fun rotated(offset: Int) {
                viewModel.changeTemperature(offset)
            }
        })

        binding.lblTemp.setOnClickListener {
            viewModel.toggleClicked()
        }

        GPHelper.loadImageDrawable(R.drawable.ac_remote, binding.imgRemote)
    }


    override fun subscribe() {

        viewModel.name.observe(this, Observer {
            binding.lblName.text = it
        })

        viewModel.temperature.observe(this, Observer {
            binding.lblTemp.text = it
        })

        // One colour both animates the remote image and recolours the temperature text, which
        // keeps the two in step.
        viewModel.bgColor.observe(this, Observer {
            GPHelper.animateColorChange(binding.imgRemote, it, null)
            binding.lblTemp.setTextColor(it)
        })
    }
}
