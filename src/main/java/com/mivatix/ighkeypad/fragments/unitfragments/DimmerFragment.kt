/*
 * Shows a vertical dimmer slider for an IGHSwitch, either as a dialog or embedded. Touch drags are
 * sent to DimmerViewModel as progress values, and the view model's progress LiveData moves the
 * slider back. The two paths share lastProgress and tracking, so values set in code are not sent
 * again and repeated values are dropped.
 */
package com.mivatix.ighkeypad.fragments.unitfragments

import abak.tr.com.boxedverticalseekbar.BoxedVertical

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.mivatix.ighkeypad.R
import com.mivatix.ighkeypad.databinding.DimmerLayoutBinding
import com.mivatix.ighkeypad.home.IGHSwitch
import com.mivatix.ighkeypad.viewmodels.unitModels.DimmerViewModel

class DimmerFragment: UnitFragment<IGHSwitch, DimmerLayoutBinding, DimmerViewModel> {
    override val viewModel: DimmerViewModel by lazy {ViewModelProviders.of(this).get(DimmerViewModel::class.java)}
    override val layoutId = R.layout.dimmer_layout
    override val pinButton: View
        get() = binding.btnPin
    override val closeButton: View
        get() = binding.btnClose

    /**
     * Last value sent to or received from the view model, used to drop repeated points.
     */
    private var lastProgress = 0
    /**
     * True only between the start and the stop of a touch drag on the slider.
     */
    private var tracking = false

    constructor(): super()
    constructor(ighSwitch: IGHSwitch, fragmentListeners: FragmentListeners): super(ighSwitch, fragmentListeners)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When shown as a dialog, the window background is made transparent; when embedded, dialog
        // is null and this is skipped.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding.dimmer.setOnBoxedPointsChangeListener(object: BoxedVertical.OnValuesChangeListener{
            override fun onPointsChanged(boxedPoints: BoxedVertical?, points: Int) {
                // Only user-driven changes are forwarded to the view model
                if(!tracking){
                    return
                }

                // For example, a drag that reports 40, 40 and 41 sends only 40 and 41.
                if(lastProgress != points){
                    lastProgress = points
                    viewModel.setProgress(points)
                }
            }

            override fun onStartTrackingTouch(p0: BoxedVertical?) {
                tracking = true
            }

            override fun onStopTrackingTouch(p0: BoxedVertical?) {
                tracking = false
            }

        })

        binding.lblName.text = viewModel.unit?.text

        // The top view is hidden in dialog form and shown when embedded.
        if(dialog != null){
            binding.viewTop.visibility = View.GONE
        }else{
            binding.viewTop.visibility = View.VISIBLE
        }
    }

    override fun subscribe() {
        viewModel.progress.observe(this, Observer {
            // Setting the value outside a drag finds tracking false, so it is not echoed back to
            // the view model; a later drag back to the last sent value is a change again.
            lastProgress = it
            binding.dimmer.value = it
        })
    }
}
