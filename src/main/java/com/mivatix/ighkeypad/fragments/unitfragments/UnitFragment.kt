/*
 * Base for unit dialogs, generic over the unit, its binding and its UnitViewModel. Subclasses
 * supply the layout, view model, pin and close buttons, and subscribe(). The lifecycle sets the
 * order: onCreate gives the unit and listeners to the view model, onCreateView inflates the
 * binding, and onViewCreated wires the buttons. onActivityCreated then observes the activity's
 * lock state and calls subscribe. onDestroy tells the view model the unit is closed.
 */
package com.mivatix.ighkeypad.fragments.unitfragments

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.mivatix.ighkeypad.MainActivity
import com.mivatix.ighkeypad.home.BaseUnit
import com.mivatix.ighkeypad.managers.HomeManager
import com.mivatix.ighkeypad.utils.setVisibilityBool
import com.mivatix.ighkeypad.viewmodels.MainActivityViewModel
import com.mivatix.ighkeypad.viewmodels.unitModels.UnitViewModel

abstract class UnitFragment<T : BaseUnit,E:ViewDataBinding,G:UnitViewModel<T>> : DialogFragment {

    /**
     * Set in onCreateView. Reading it earlier throws because it is lateinit.
     */
    protected lateinit var binding:E

    /**
     * Sent to HomeManager.updateSide on close. It stays -1 unless a caller sets it.
     */
    var sideIndex:Int = -1

    /**
     * Null when the no-argument constructor is used.
     */
    val unit : T?

    protected abstract val viewModel : G

    protected abstract val pinButton:View
    protected abstract val closeButton:View

    private val listeners: FragmentListeners?

    protected abstract val layoutId:Int

    /**
     * Scoped to the activity, so all unit fragments share this view model with it. Its first use
     * casts the activity and fails if the fragment is not attached to a MainActivity.
     */
    private val mainActivityViewModel by lazy {
        ViewModelProviders.of(mainActivity).get(MainActivityViewModel::class.java)
    }

    constructor(unit: T, listeners: FragmentListeners) : super(){
        this.unit = unit
        this.listeners = listeners
    }

    constructor() : super(){
        this.unit = null
        this.listeners = null
    }

    protected val mainActivity: MainActivity
        get() = activity as MainActivity

    override fun onDestroy() {
        super.onDestroy()
        viewModel.onClose()
    }

    /**
     * The view model handles the pin before the dialog is dismissed.
     */
    private fun pinClicked() {
        viewModel.pinClicked()
        dismiss()
    }

    protected abstract fun subscribe()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every creation. After recreation through the no-argument constructor, the unit
        // and listeners passed here are null.
        viewModel.setData(unit,listeners)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // When locked, both buttons are hidden. When unlocked, a shown dialog gets only the pin
        // button, and an embedded fragment (dialog == null) gets only the close button.
        mainActivityViewModel.getLocked.observe(this, Observer {
            if (it) {
                pinButton.setVisibilityBool(false)
                closeButton.setVisibilityBool(false)
            } else {
                pinButton.setVisibilityBool(dialog != null)
                closeButton.setVisibilityBool(dialog == null)
            }
        })
        // The binding already exists here because onCreateView runs before onActivityCreated.
        subscribe()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pinButton.setOnClickListener {
            pinClicked()
        }
        closeButton.setOnClickListener {
            dismiss()
            listeners?.closeClicked()
            // The side is cleared only while the fragment still has a context.
            if (context != null) HomeManager.updateSide(sideIndex,null)
        }
        // The transparent background applies only when shown as a dialog.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater,layoutId,container,false)
        return binding.root
    }
}
