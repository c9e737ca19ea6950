/*
 * Base for per-unit view models: holds the bound unit and the fragment listeners, and forwards
 * close and pin requests to those listeners.
 */
package com.mivatix.ighkeypad.viewmodels.unitModels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.mivatix.ighkeypad.fragments.unitfragments.FragmentListeners

abstract class UnitViewModel<T>(application: Application) : AndroidViewModel(application) {
    
    private var listeners: FragmentListeners? = null
    var unit: T? = null
    var didSet = false
    
    // Only the first call takes effect.
    open fun setData(unit: T?,listeners: FragmentListeners?) {
        // Subclasses test didSet before calling here, so their seeding and addSource calls run
        // once per instance.
        if (!didSet) {
            didSet = true
            this.unit = unit
            this.listeners = listeners
        }
    }
    
    fun onClose() {
        listeners?.close()
    }
    
    fun pinClicked() {
        listeners?.pin()
    }
}
