/*
 * Lets a caller stop the wait room countdown before it ends.
 */
package com.cyvezo.ui.screen.consultation.waitroom

interface WaitRoomView {

    fun stopTimer()
}
