package com.cyvezo.ui.screen.store.ui

// Runs once the location permission is granted.
internal suspend fun CheckOutFragment.fetchLocationAfterPermission() {
    // Suspends until getLocation returns, so callers must be in a coroutine.
    getLocation()
}
