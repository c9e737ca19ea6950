/*
 * Callback contract for close and pin actions, handed to unit fragment constructors.
 */
package com.mivatix.ighkeypad.fragments.unitfragments

interface FragmentListeners {
    fun closeClicked()
    fun pin()
    fun close()
}
