/*
 * Tab switching for the main screen: each shortcut passes a fixed index to selectTab, with home 0,
 * doctors 1, drugs 2, notifications 3 and personal 4.
 */
package com.cyvezo.ui.screen.main.home

interface MainView {

    fun selectHomeTab() = selectTab(TAB_HOME)

    fun selectDoctorsTab() = selectTab(TAB_DOCTORS)
    fun selectNotificationsTab() = selectTab(TAB_NOTIFICATIONS)

    fun selectDrugsTab() = selectTab(TAB_DRUGS)
    fun selectPersonalTab() = selectTab(TAB_PERSONAL)

    fun selectTab(index: Int)

    fun setNotificationsBottomIndicator(show: Boolean)

    companion object {

        const val TAB_HOME: Int = 0
        const val TAB_DOCTORS: Int = 1
        const val TAB_DRUGS: Int = 2
        const val TAB_NOTIFICATIONS: Int = 3
        const val TAB_PERSONAL: Int = 4
    }
}
