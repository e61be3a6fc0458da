/*
 * Holds the Context given to init and passes it to AppsFlyerLib to read the UID; before init it
 * passes null.
 */
package com.cyvezo.services.analytics

import android.content.Context
import com.appsflyer.AppsFlyerLib

/**
 * <b>Helper class 'AppsFlyer'</b>
 */
object AppsFlyerHelper {
    private var context: Context? = null

    fun init(context: Context?) {
        this.context = context
    }

    fun getAppsFlyerUID(): String? {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context)
    }
}
