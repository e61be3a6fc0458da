/*
 * Logs the location, then requests delivery options for it and hands the result stream to
 * DeliveryOptionsResultHandler through observing.
 */
package com.cyvezo.ui.screen.store.ui

import android.location.Location

import com.cyvezo.ui.screen.store.ext.observing

import timber.log.Timber

fun CheckOutFragment.observeLocation(location: Location?) {
    Timber.d("Location: $location")
    viewModel.getDeliveryOptions(location).observing(
        this,
        DeliveryOptionsResultHandler(this, location)
    )
}
