/*
 * Carries an icon value and its tint as one LiveData item.
 */
package com.mivatix.ighkeypad.viewmodels.unitModels

class Pair(
    val icon: Int,
    val tint: Int
)
