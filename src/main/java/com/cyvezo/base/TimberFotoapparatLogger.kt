/*
 * Forwards each Fotoapparat log message to Timber as a debug entry tagged Fotoapparat.
 */
package com.cyvezo.base

import io.fotoapparat.log.Logger
import timber.log.Timber

class TimberFotoapparatLogger: Logger {
    override fun log(message: String) {
        Timber.tag("Fotoapparat").d(message)
    }
}
