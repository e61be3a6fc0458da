/*
 * Wraps map styling, one-shot GPS fixes and Geocoder lookups. A style error is only logged, and a
 * location fix reaches the caller as a LatLng on the context's main looper. Reverse lookups use
 * only the first Geocoder result. address and getAddress turn errors into empty or null results,
 * while city and the query search let them propagate.
 */
package com.cyvezo.util.ext

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager

import com.cyvezo.util.AbsLocationListener
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions

import timber.log.Timber

fun GoogleMap.styleMap(context: Context, styleRes: Int) {
    try {
        setMapStyle(MapStyleOptions.loadRawResourceStyle(context, styleRes))
    } catch (e: Exception) {
        Timber.e("Style not applied")
    }
}

fun LocationManager.singleLocationUpdate(context: Context, block: (LatLng) -> Unit) {
    // Asks the GPS provider for one fix and runs the listener on the context's main looper, so the
    // caller must hold location permission.
    requestSingleUpdate(LocationManager.GPS_PROVIDER, object : AbsLocationListener() {
        override fun onLocationChanged(location: Location) {
            val lng = LatLng(location.latitude, location.longitude)
            block(lng)
        }
    }, context.mainLooper)
}

fun Geocoder.address(latLng: LatLng) : String {
    val fromLocation =
            try {
                getFromLocation(latLng.latitude, latLng.longitude, 1)
            } catch (e: Exception) {
                null
            }
    // Gives the first address line of the top result, or an empty string when the lookup fails or
    // finds nothing.
    return fromLocation?.firstOrNull()?.string() ?: ""
}

fun Geocoder.getAddress(latLng: LatLng): Address? {
    val fromLocation =
        try {
            getFromLocation(latLng.latitude, latLng.longitude, 1)
        } catch (e: Exception) {
            null
        }
    return fromLocation?.firstOrNull()
}

fun Geocoder.city(latLng: LatLng) : String {
    val fromLocation = getFromLocation(latLng.latitude, latLng.longitude, 1)
    // Gives an empty string when there is no result or the result has no locality.
    val address = fromLocation.firstOrNull() ?: return ""
    return address.locality ?: ""
}

fun Geocoder.address(query: String) : List<Address> {
    // Returns at most 10 matches for the free-text query.
    return getFromLocationName(query, 10)
}

fun Address.string() : String {
    // Reads only the first address line.
    return getAddressLine(0)
}
