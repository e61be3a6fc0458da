/*
 * Callback contract that CallPresenter.View inherits for camera switching.
 */
package com.cyvezo.ui.screen.consultation.room.call

interface CallView {

    fun switchCamera()
}
