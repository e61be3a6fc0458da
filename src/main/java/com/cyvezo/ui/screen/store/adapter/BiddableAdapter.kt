package com.cyvezo.ui.screen.store.adapter

/**
 * Shared list contract: setData replaces items, the addData overloads append.
 */
interface BiddableAdapter<T> {
    fun setData(items: ArrayList<T>?)
    fun addData(items: ArrayList<T>?)
    fun addData(item: T?)
}
