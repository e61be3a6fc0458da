/*
 * Extends Container for lists with append and clear helpers; each passes a new list to set, which
 * resets isUpdated and notifies by default.
 */
package com.cyvezo.util.mvp

open class ListContainer<T>(
    presenter: BasePresenter<*>,
    def: List<T> = emptyList(),
    invokeDef: Boolean = false,
    onUpdateAction: (List<T>) -> Unit
): Container<List<T>>(presenter, def, invokeDef, onUpdateAction) {

    fun add(items: List<T>) {
        // Copies first, so the previously stored list object is left unchanged.
        val list = get().toMutableList()
        list.addAll(items)
        set(list)
    }

    fun add(vararg items: T) {
        val list = get().toMutableList()
        list.addAll(items)
        set(list)
    }

    fun clear() {
        set(emptyList())
    }

}
