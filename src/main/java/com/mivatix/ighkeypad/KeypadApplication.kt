/*
 * Keeps process-wide singletons: onCreate stores this instance and a GpSharedPref built from the
 * application context. The top-level sharedPref reads that pref lazily, so it must not be touched
 * before onCreate runs.
 */
package com.mivatix.ighkeypad

import android.app.Application
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.mivatix.ighkeypad.utils.GpSharedPref

class KeypadApplication : Application() {

    companion object {
        internal lateinit var prefs: GpSharedPref
        lateinit var instance: KeypadApplication
    }

    fun color(@ColorRes id: Int): Int {
        return ContextCompat.getColor(instance, id)
    }

    override fun onCreate() {
        super.onCreate()
        prefs = GpSharedPref(applicationContext)
        instance = this
    }
}

val sharedPref: GpSharedPref by lazy {
    KeypadApplication.prefs
}
