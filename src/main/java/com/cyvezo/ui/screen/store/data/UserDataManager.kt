/*
 * Stores the user's full name, phone number and shipping info as strings in private
 * SharedPreferences, and reads an empty string when a value was never saved. The token is kept in
 * ValueStorage.Token instead. getCompleteToken prefixes it with "Token " to build the value
 * OrderDataSource sends with each order request.
 */
package com.cyvezo.ui.screen.store.data

import android.content.Context
import android.content.SharedPreferences
import com.cyvezo.util.ext.ValueStorage

class UserDataManager(context: Context) {
    companion object {
        private const val PREF_USER_FULL_NAME: String = "PREF_USER_FULL_NAME"
        private const val PREF_PHONE_NUMBER: String = "PREF_PHONE_NUMBER"
        private const val PREF_SHIPPING_INFO: String = "PREF_SHIPPING_INFO"
        private const val PREF_USER_TOKEN: String = "PREF_USER_TOKEN"
    }


    /**
     * The file is named after this class's fully qualified name, so every UserDataManager instance
     * reads and writes the same values.
     */
    private val mSharedPreferences: SharedPreferences =
        context.getSharedPreferences(UserDataManager::class.java.name, Context.MODE_PRIVATE)

    var userFullName: String
        get() {
            return mSharedPreferences.getString(PREF_USER_FULL_NAME, "") ?: ""
        }
        set(fullName: String) {
            mSharedPreferences.edit().also {
                it.putString(PREF_USER_FULL_NAME, fullName)
                it.commit()
                it.apply()
            }
        }

    var phoneNumber: String
        get() {
            return mSharedPreferences.getString(PREF_PHONE_NUMBER, "") ?: ""
        }
        set(phoneNumber: String) {
            mSharedPreferences.edit().also {
                it.putString(PREF_PHONE_NUMBER, phoneNumber)
                it.commit()
                it.apply()
            }
        }

    /**
     * Unlike the other properties, the token bypasses mSharedPreferences, and a missing token
     * reads as an empty string.
     */
    var token: String
        get() {
            return ValueStorage.Token.get() ?: ""

        }
        set(token: String) {
            ValueStorage.Token.set(token)
        }

    var shippingInfo: String
        get() {
            return mSharedPreferences.getString(PREF_SHIPPING_INFO, "") ?: ""
        }
        set(shippingInfo: String) {
            mSharedPreferences.edit().also {
                it.putString(PREF_SHIPPING_INFO, shippingInfo)
                it.commit()
                it.apply()
            }
        }

    /**
     * With token "abc" this returns "Token abc"; with no token stored it returns "Token ".
     */
    fun getCompleteToken(): String = "Token $token"


}
