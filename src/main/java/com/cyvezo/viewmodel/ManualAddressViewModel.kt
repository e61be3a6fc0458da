/*
 * Forwards manual address entry outcomes to analytics: the name of a missing field, or the chosen
 * province once the address is complete.
 */
package com.cyvezo.viewmodel

import androidx.lifecycle.ViewModel

import com.cyvezo.base.App
import com.cyvezo.services.analytics.IAnalytics

class ManualAddressViewModel() : ViewModel() {

    val analytics: IAnalytics = App.getInstance().provideAnalyticsManager()

    fun logMissingAddress(missingAddress: String) {
        analytics.shippingManualAddressIncomplete(field = missingAddress)
    }

    /**
     * @param province the selected province
     */
    fun logCompletedAddress(province: String) {
        analytics.shippingManualAddressComplete(province = province)
    }
}
