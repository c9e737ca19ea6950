/*
 * Receives a list item and its index on click or favorite toggle.
 */
package com.mivatix.ighkeypad.utils

interface GPClickListener<T> {
    fun clicked(data: T, index: Int)
    fun flipFavorite(data: T, index: Int)
}
