/*
 * Stores a saved shipping location, a registration flag and a referrer in one private
 * SharedPreferences file named after this class. The location and flag are plain values, while the
 * referrer is wrapped with its write time and serialized to JSON with Gson. On reading, the
 * referrer is returned only within a fixed window after it was set; past that window it is deleted
 * and null is returned.
 */
package com.cyvezo.services.pref

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import java.util.Date

/**
 * Class used to save preferences
 */
class PrefsHelper(context: Context) {

    /**
     * Obtain shared preferences
     */
    private val mSharedPreferences: SharedPreferences = context
        .getSharedPreferences(PrefsHelper::class.java.name, Context.MODE_PRIVATE)

    /**
     * Saved shipping location
     */
    fun getSavedShippingLocation(): String {
        // Returns an empty string when nothing has been saved, so callers never get null.
        return mSharedPreferences.getString(PREF_SAVED_ADDRESS, "") ?: ""
    }

    /**
     * Set saved shipping location
     */
    fun setSavedShippingLocation(value: String) {
        val editor = mSharedPreferences.edit()
        editor.putString(PREF_SAVED_ADDRESS, value)
        editor.commit()
        editor.apply()
    }

    /**
     * is registration
     */
    fun isRegistration(): Boolean? {
        // The contains check lets callers tell an unset flag (null) apart from an explicit false.
        return if (mSharedPreferences.contains(PREF_IS_REGISTRATION)) {
            mSharedPreferences.getBoolean(PREF_IS_REGISTRATION, false)

        } else {
            null

        }
    }

    /**
     * Set registration flag
     */
    fun setRegistration(value: Boolean) {
        val editor = mSharedPreferences.edit()
        editor.putBoolean(PREF_IS_REGISTRATION, value)
        editor.commit()
        editor.apply()
    }

    /**
     * After removal, isRegistration returns null again rather than false.
     */
    fun clearRegistration() {
        val editor = mSharedPreferences.edit()
        editor.remove(PREF_IS_REGISTRATION)
        editor.commit()
        editor.apply()
    }

    fun getReferrer(): String? = getTimeStampSharedPreference(
        PREF_REFERRER,
        PREF_REFERRER_TIMEOUT
    )

    /**
     * A null value is stored as an empty string with the current time, so a later getReferrer
     * returns "" rather than null until the entry expires.
     */
    fun setReferrer(value: String?) {
        mSharedPreferences.edit {
            val timeStamp = Date().time
            putString(PREF_REFERRER, Gson().toJson(
                TimeStampString(
                    value ?: "",
                    timeStamp
                )
            ))
        }
    }

    /** Returns the previously stored value in the given [pref]
     * at the moment it was last set prior to the modification
     * time exceeding [prefTimeout]. */
    private fun getTimeStampSharedPreference(
        pref: String,
        prefTimeout: Long
    ): String? {
        val json = mSharedPreferences.getString(pref, null)
        // A missing or empty entry counts as no referrer, and Gson is not called.
        if (json == null || json.isEmpty()) return null
        val tsStr = Gson().fromJson(json, TimeStampString::class.java)
        // The age is measured in milliseconds: if the referrer was set at time t, a read at
        // t+1,800,000 returns it because that is under 3,600,000, while a read at t+7,200,000
        // falls through to the else branch.
        return if (Date().time - tsStr.timestamp < prefTimeout) {
            tsStr.value
        } else {
            // Removing the expired entry means later reads stop at the null check instead of
            // parsing stale JSON.
            clearReferrer()
            null
        }
    }

    fun clearReferrer() {
        // When the key is absent, no editor is opened and nothing is written.
        if (mSharedPreferences.contains(PREF_REFERRER)) {
            val editor = mSharedPreferences.edit()
            editor.remove(PREF_REFERRER)
            editor.commit()
            editor.apply()

        }

    }

    /**
     * Gson serializes this pair to JSON as the stored referrer value.
     */
    data class TimeStampString(val value: String, val timestamp: Long)

    companion object {
        private const val PREF_SAVED_ADDRESS = "PREF_SAVED_ADDRESS"
        private const val PREF_IS_REGISTRATION = "PREF_IS_REGISTRATION"
        private const val PREF_REFERRER = "PREF_REFERRER"
        /**
         * This is one hour in milliseconds, compared against the difference between Date().time
         * values.
         */
        private const val PREF_REFERRER_TIMEOUT = 3600000L
    }
}
