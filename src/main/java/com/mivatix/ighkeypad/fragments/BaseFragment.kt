/*
 * Gives fragments a data-binding base: onCreateView inflates layoutId into binding, onViewCreated
 * writes title onto the hosting MainActivity, and onActivityCreated calls the subclass's
 * subscribe. onCreateView runs before both of those hooks, so binding is already set when subclass
 * view code and subscribe read it.
 */
package com.mivatix.ighkeypad.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

import com.mivatix.ighkeypad.MainActivity

abstract class BaseFragment<T: ViewDataBinding>() : Fragment() {

    protected lateinit var binding: T

    protected abstract val layoutId: Int

    protected abstract val title: String


    /**
     * The cast has no null fallback, so reading this while detached, or under another activity
     * type, throws.
     */
    protected val mainActivity: MainActivity
        get() = activity as MainActivity


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateTitle()
    }


    protected fun updateTitle() {
        mainActivity.title = title
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        subscribe()
    }

    protected abstract fun subscribe()


    fun runOnUiThread(runnable: Runnable) {
        activity?.runOnUiThread(runnable)
    }

    abstract fun backPressed(): Boolean

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Passes false so the layout is not attached here; the fragment system adds the returned
        // root itself.
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        return binding.root
    }

}
