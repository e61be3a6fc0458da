package com.cyvezo.util

import android.location.Location
import android.location.LocationListener
import android.os.Bundle

/**
 * A LocationListener whose callbacks do nothing, so a subclass overrides only the ones it needs.
 */
open class AbsLocationListener : LocationListener {
    override fun onLocationChanged(location: Location) {}

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

    override fun onProviderEnabled(provider: String) {}

    override fun onProviderDisabled(provider: String) {}
}
