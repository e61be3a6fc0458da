/*
 * Keeps one app-rating flag in a private SharedPreferences file named after this class's fully
 * qualified name, reached through the shared instance.
 */
package com.cyvezo.services.utils

import android.content.Context
import android.content.SharedPreferences

class LocalDataStorage {
    private lateinit var mSharedPreferences: SharedPreferences
    private lateinit var context: Context

    /**
     * Must run before isAppRating or setAppRating, because both read the lateinit preferences.
     */
    fun init(context: Context) {
        this.context = context
        mSharedPreferences = context.getSharedPreferences(
            LocalDataStorage::class.java.name,
            Context.MODE_PRIVATE
        )
    }

    val isAppRating: Boolean
        get() = mSharedPreferences.getBoolean(PREF_APP_RATING, false)

    fun setAppRating(value: Boolean) {
        val editor = mSharedPreferences.edit()
        editor.putBoolean(PREF_APP_RATING, value)
        editor.commit()
        editor.apply()
    }

    companion object {
        val instance = LocalDataStorage()
        val PREF_APP_RATING = "PREF_APP_RATING"
    }
}
