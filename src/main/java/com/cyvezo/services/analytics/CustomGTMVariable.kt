package com.cyvezo.services.analytics

import com.google.android.gms.tagmanager.CustomVariableProvider

/**
 * <b>Class 'CustomGTMVariable'</b>
 * For setting custom dynamic UID for Google Tag Manager.
 */
class CustomGTMVariable : CustomVariableProvider {
    /**
     * For fetching AppsFlyer UID only.
     */
    override fun getValue(parameters: MutableMap<String, Any>?): String = synchronized(CustomGTMVariable::class.java) {
        // Locking on the class serializes concurrent calls. A missing UID yields an empty string,
        // never null.
        return@synchronized AppsFlyerHelper.getAppsFlyerUID() ?: ""
    }
}
