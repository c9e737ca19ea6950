package com.mivatix.ighkeypad.utils

import android.content.Context

/**
 * The SharedPreferences used by Greenpoint classes throughout the app
 */
class GpSharedPref(context: Context) {
    private val prefs = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE)

    /**
     * The global password.
     */
    var password: String
        get() = prefs.getString(PASSWORD, "")!!
        set(value) {
            // An unset password reads as "". apply() writes to disk in the background, but the
            // getter sees the new value at once.
            prefs.edit()
                .putString(PASSWORD, value)
                .apply()
        }

    companion object {
        const val PREF_FILE_NAME = "com.mivatix.ighkeypad.prefs"
        const val PASSWORD = "password"
    }
}
