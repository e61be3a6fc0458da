/*
 * Screen contract exposing a single hangup action to whoever drives it.
 */
package com.cyvezo.ui.screen.consultation

interface ConsultationView {

    fun hangup()
}
