/*
 * Three quality levels, ordered HIGH, MEDIUM, LOW by ordinal.
 */
package com.cyvezo.util.ext

enum class Quality {
    HIGH,
    MEDIUM,
    LOW
}
