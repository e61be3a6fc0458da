package com.cyvezo.util.mvp

/**
 * WARNING: always updated data in action passed in [onUpdateAction],
 * not from local variable. When you're updating data you use [Container.set],
 * but then onUpdateAction will pass the variable you passed in set(). WHY?
 * Because it's iniated on class init, closure here, and will refer to initial variable.
 *
 */
open class Container<T>(
    private val presenter: BasePresenter<*>,
    private val def: T,
    invokeDef: Boolean = false,
    private val onUpdateAction: ((T) -> Unit)? = null
) {
    /**
     * Null means no value has been set: get() falls back to def and isEmpty is true. Setting null
     * also leaves it empty.
     */
    private var data: T? = null
    /**
     * True only after update(); set() resets it. It shows whether the last value was derived from
     * the previous one.
     */
    var isUpdated = false
        private set

    init {
        if (invokeDef) {
            presenter.onBind { onUpdateAction?.invoke(def) }
        }
    }

    fun get(): T {
        return data ?: def
    }

    fun set(data: T, notify: Boolean = true) {
        isUpdated = false
        internalSet(data, notify)
    }

    private fun internalSet(data: T, notify: Boolean = true) {
        this.data = data
        if (notify) {
            presenter.onBind { onUpdateAction?.invoke(get()) }
        }
    }

    fun update(notify: Boolean = true, block: T.() -> T) {
        isUpdated = true
        internalSet(get().block(), notify)
    }

    fun dataHash(): Int {
        // A null value hashes to 0.
        return get()?.hashCode() ?: 0
    }

    /**
     * execute given action on bind
     *
     * @param block executed on bind if data is null
     */
    fun runIfEmpty(forceUpdate: Boolean = false, block: () -> Unit) {
        // Runs block only while no data is set. Otherwise the current data goes to onUpdateAction.
        // Both are deferred through onBind.
        presenter.onBind {
            if (data == null) {
                block()
                if (forceUpdate) {
                    onUpdateAction?.invoke(get())
                }
            } else {
                onUpdateAction?.invoke(get())
            }
        }
    }

    val isEmpty
        get() = data == null

}
