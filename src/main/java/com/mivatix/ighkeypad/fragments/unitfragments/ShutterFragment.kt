/*
 * Shows one shutter unit in a dialog: the up and down buttons pass clicks to ShutterViewModel, and
 * observers keep the name label, the icon and the two progress indicators in step with the view
 * model's live data. The buttonStatus observer is registered 300 ms after subscribe runs, posted
 * on the close button. downLoading and upLoading remember which indicator is showing, so each
 * show/hide and colour change happens only when the status enters or leaves its value.
 */
package com.mivatix.ighkeypad.fragments.unitfragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.mivatix.ighkeypad.KeypadApplication
import com.mivatix.ighkeypad.R
import com.mivatix.ighkeypad.databinding.ShutterLayoutBinding
import com.mivatix.ighkeypad.home.IGHSwitch
import com.mivatix.ighkeypad.utils.GPHelper
import com.mivatix.ighkeypad.viewmodels.unitModels.ShutterViewModel

class ShutterFragment : UnitFragment<IGHSwitch,ShutterLayoutBinding,ShutterViewModel> {

    override val pinButton: View
        get() = binding.btnPin

    override val closeButton: View
        get() = binding.btnClose

    override val viewModel: ShutterViewModel by lazy {
        ViewModelProviders.of(this).get(ShutterViewModel::class.java)
    }

    override val layoutId: Int = R.layout.shutter_layout

    constructor(shutter: IGHSwitch , fragmentListeners: FragmentListeners) : super(shutter,fragmentListeners)

    /**
     * The no-argument constructor lets Android recreate the fragment, and it leaves the unit and
     * listeners null in the base class.
     */
    constructor() : super()

    /**
     * True while the last status seen was 1 (down progress showing). The observer reads it before
     * updating it, so repeated status values cause no UI change.
     */
    var downLoading = false
    var upLoading = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnUp.setOnClickListener {
            viewModel.upClicked()
        }
        binding.btnDown.setOnClickListener {
            viewModel.downClicked()
        }
    }

    override fun subscribe() {
        viewModel.name.observe(this, Observer {
            binding.lblName.text = it
        })

        viewModel.icon.observe(this, Observer {
            GPHelper.loadImageDrawable(it.icon,binding.image)
            binding.image.setColorFilter(it.tint)
        })

        // Status updates are not shown until this delayed registration runs, about 300 ms after
        // subscribe.
        binding.btnClose.postDelayed({
            // status 1 = moving down, 3 = moving up
            viewModel.buttonStatus.observe(this, Observer {

                // Example: status goes 1 then 3. The first value shows downProgress and sets
                // downLoading. The second hides it (3 != 1 while downLoading) and then shows
                // upProgress.
                if (it == 1 && !downLoading){
                    binding.downProgress.show()
                    binding.btnDown.setColorNormal(KeypadApplication.instance.color(R.color.colorForegroundActive))
                }
                else if (it != 1 && downLoading){
                    binding.downProgress.hide()
                    binding.btnDown.setColorNormal(KeypadApplication.instance.color(R.color.colorForegroundNotActive))
                }

                // The flag is set after the checks, so the next emission is compared against this
                // one.
                downLoading = it == 1

                if (it == 3 && !upLoading){
                    binding.upProgress.show()
                    binding.btnUp.setColorNormal(KeypadApplication.instance.color(R.color.colorForegroundActive))
                }
                else if (it != 3 && upLoading){
                    binding.upProgress.hide()
                    binding.btnUp.setColorNormal(KeypadApplication.instance.color(R.color.colorForegroundNotActive))
                }
                upLoading = it == 3
            })
        },300)


    }

}
