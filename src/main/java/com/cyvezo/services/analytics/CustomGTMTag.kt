/*
 * Receives a Tag Manager custom tag call and forwards the event named by the eventName variable to
 * the analytics target named by target. Every other non-blank key becomes an event parameter, kept
 * as its raw value for AppsFlyer and as a string for Facebook, each sent through AnalyticsManager.
 * A missing eventName or target, or a blank eventName, drops the call without logging.
 */
package com.cyvezo.services.analytics

import android.os.Bundle
import com.google.android.gms.tagmanager.CustomTagProvider
import kotlin.text.isBlank
import timber.log.Timber

/**
 * <b>Class 'CustomGTMTag'</b>
 * For building custom dynamic tag for Google Tag Manager.
 */
class CustomGTMTag : CustomTagProvider {
    override fun execute(variables: Map<String, Any>) {
        if (variables["eventName"] == null || variables["target"] == null)
            return
        if (variables["eventName"].toString().isBlank())
            return
        // Lower-casing makes the match case-insensitive, so AppsFlyer or FACEBOOK still select a
        // branch.
        val target = "${variables["target"]}".toLowerCase()
        when (target) {
            "appsflyer" -> {
                val bundle = HashMap<String, Any?>()
                variables.keys.forEach {
                    if (it != null && !it.isBlank() && it != "eventName" && it != "target")
                        bundle[it] = variables[it]
                }
                AnalyticsManager.getInstance()
                    .forceLogToAppsFlyer(variables["eventName"].toString(), bundle)
            }
            "facebook" -> {
                val bundle = Bundle()
                variables.keys.forEach {
                    if (it != null && !it.isBlank() && it != "eventName" && it != "target")
                        bundle.putString(it, variables[it].toString())
                }
                AnalyticsManager.getInstance()
                    .forceLogFacebook(variables["eventName"].toString(), bundle)
            }
            "clevertap" -> {
                val bundle = HashMap<String, Any?>()
                variables.keys.forEach {
                    if (it != null && !it.isBlank() && it != "eventName" && it != "target")
                        bundle[it] = variables[it]
                }
            }
            else -> Timber.e("TryToLog: $variables")
        }
    }
}
