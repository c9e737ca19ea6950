/*
 * Display contract for list items: text, icon, tint, change stream and mutable state, ordered by
 * ascending rating.
 */
package com.mivatix.ighkeypad.home

import androidx.lifecycle.LiveData

interface Displayable : Comparable<Displayable> {
    val unitProps : String
    val text: String
    val icon: Int
    val tintColor: Int
    val changeObserver: LiveData<String>

    var current: Int
    var fav : Boolean
    var rating : Int

    override fun compareTo(other:Displayable):Int{
        // For example, rating 3 against 999 gives -996, so the rated item sorts first.
        return rating - other.rating
    }
}
