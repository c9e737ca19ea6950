/*
 * Shows one IGHSwitch as an on/off card with icon, name and switch. Taps on the image or the
 * switch are both sent to the view model's toggle, and nothing in this fragment changes state
 * itself. Once subscribed, the view model's LiveData sets the icon and tint, the label and the
 * switch's checked state. The view model is scoped to this fragment and created lazily on first
 * access.
 */
package com.mivatix.ighkeypad.fragments.unitfragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.mivatix.ighkeypad.R
import com.mivatix.ighkeypad.databinding.OnoffLayoutBinding
import com.mivatix.ighkeypad.home.IGHSwitch
import com.mivatix.ighkeypad.utils.GPHelper
import com.mivatix.ighkeypad.viewmodels.unitModels.OnOffViewModel
import com.mivatix.ighkeypad.viewmodels.unitModels.Pair

class OnOffFragment : UnitFragment<IGHSwitch, OnoffLayoutBinding, OnOffViewModel> {
    override val viewModel: OnOffViewModel by lazy {
        ViewModelProviders.of(this).get(OnOffViewModel::class.java)
    }
    override val layoutId = R.layout.onoff_layout

    constructor(ighSwitch: IGHSwitch, fragmentListeners: FragmentListeners) : super(ighSwitch, fragmentListeners)

    /**
     * Android re-creates fragments through a no-argument constructor, so this one must stay, and
     * no switch or listeners are passed on that path.
     */
    constructor() : super()

    override val pinButton: View
        get() = binding.btnPin

    override val closeButton: View
        get() = binding.btnClose

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.binding.image.setOnClickListener { viewModel.toggleClicked() }

        this.binding.onOffSwitch.setOnClickListener { viewModel.toggleClicked() }

        // unit is nullable, so with no unit the label stays empty until the name observer fills
        // it.
        this.binding.lblName.text = viewModel.unit?.text
    }

    override fun subscribe() {
        this.viewModel.icon.observe(this, Observer<Pair> {
            GPHelper.loadImageDrawable(it.icon, this.binding.image)
            this.binding.image.setColorFilter(it.tint)
        })

        this.viewModel.name.observe(this, Observer<String> {
            this.binding.lblName.text = it
        })

        this.viewModel.switchStatus.observe(this, Observer<Boolean> {
            this.binding.onOffSwitch.isChecked = it
        })
    }
}
