/*
 * Declares a presenter's lifecycle contract with its view; Container registers its update
 * callbacks through onBind.
 */
package com.cyvezo.util.mvp

interface BasePresenter<V: BaseView> {

    fun onCreate(view: V)
    fun onVisible(view: V)
    fun bindView(view: V)
    fun unbindView()
    fun onCleanup()

    fun onBind(action: () -> Unit)
    fun isBinded(): Boolean
    fun unsubscribeOnBind(action: () -> Unit)
}
