// Part of the stand-in for the FlagKit flag library (see FlagKit.kt).
package com.velnovik.flagkit

/** Thrown when there is no flag for a country code. */
class ResourceNotFoundException(message: String) : Exception(message)
