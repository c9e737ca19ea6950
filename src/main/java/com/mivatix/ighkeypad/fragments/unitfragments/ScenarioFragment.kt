/*
 * Shows one Scenario as a card with a play/stop button and a loader, and button clicks go to the
 * view model's playClicked. The view model's button state drives the UI. RUNNING shows the loader
 * and a stop icon, STOPPED hides the loader and restores the scenario icon, and THINKING hides the
 * button behind the loader. Observation begins only after a delayed post on the button, and any
 * exception while applying a state is swallowed.
 */
package com.mivatix.ighkeypad.fragments.unitfragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.mivatix.ighkeypad.KeypadApplication
import com.mivatix.ighkeypad.R
import com.mivatix.ighkeypad.databinding.ScenarioLayoutBinding
import com.mivatix.ighkeypad.home.Scenario
import com.mivatix.ighkeypad.utils.GPHelper
import com.mivatix.ighkeypad.utils.setVisibilityBool
import com.mivatix.ighkeypad.viewmodels.unitModels.ScenarioViewModel

class ScenarioFragment : UnitFragment<Scenario, ScenarioLayoutBinding, ScenarioViewModel>{
    override val layoutId = R.layout.scenario_layout
    override val viewModel: ScenarioViewModel by lazy {
        ViewModelProviders.of(this).get(ScenarioViewModel::class.java)
    }

    constructor(scenario: Scenario, fragmentListeners: FragmentListeners) : super(scenario, fragmentListeners)

    constructor() : super()

    override val pinButton: View
        get() = binding.btnPin

    override val closeButton: View
        get() = binding.btnClose

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.binding.lblName.text = viewModel.unit?.text

        this.binding.button.setOnClickListener { viewModel.playClicked() }
    }

    override fun subscribe() {
        // Start observing the button state after a 300 ms delay
        this.binding.button.postDelayed({
            // LiveData hands an active observer its latest value on registration, so the current
            // state is applied as soon as the delay ends.
            viewModel.buttonState.observe(this, Observer<Scenario.ScenarioLoadingType> {
                try {
                    when(it){
                        Scenario.ScenarioLoadingType.RUNNING -> {
                            // RUNNING and STOPPED both re-show the button, because an earlier
                            // THINKING state may have hidden it.
                            this.binding.button.setVisibilityBool(true)
                            this.binding.loader.show()
                            this.binding.button.setColorNormal(KeypadApplication.instance.color(R.color.colorForegroundActive))
                            this.binding.button.setImageResource(R.drawable.ic_stop_black_24dp)
                        }
                        Scenario.ScenarioLoadingType.STOPPED -> {
                            this.binding.button.setVisibilityBool(true)
                            this.binding.loader.hide()
                            this.binding.button.setColorNormal(KeypadApplication.instance.color(R.color.colorForegroundNotActive))
                            // Falls back to the play arrow drawable when unit?.icon yields null.
                            GPHelper.loadImageDrawable(unit?.icon ?: R.drawable.ic_play_arrow_black_24dp, this.binding.button)
                        }
                        // The button is hidden here, so it cannot be pressed while in this state.
                        Scenario.ScenarioLoadingType.THINKING -> {
                            this.binding.button.setVisibilityBool(false)
                            this.binding.loader.show()
                        }
                        else -> {}
                    }
                }catch (e: Exception){}
            })
        }, 300)
    }
}
