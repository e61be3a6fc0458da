package com.cyvezo.ui.base

import com.cyvezo.base.App
import com.cyvezo.services.analytics.IAnalytics
import com.cyvezo.services.log.CrashLogger
import com.cyvezo.util.mvp.BasePresenter
import com.cyvezo.util.mvp.BaseView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base of every presenter. The view is known from onCreate until onCleanup; it is bound between
 * bindView and unbindView. Actions passed to onBind run at once while bound, otherwise they wait
 * for the next bindView; called off the main thread, they are posted to it first. Disposables given to add live until onCleanup, those given to addOnBind
 * until the next unbindView.
 */
abstract class AbsPresenter<V : BaseView> : BasePresenter<V> {

    private var currentView: V? = null
    private var binded = false
    private val pendingActions = mutableListOf<() -> Unit>()
    private val disposables = CompositeDisposable()
    private val bindDisposables = CompositeDisposable()

    val view: V?
        @JvmName("currentView") get() = currentView

    fun getView(): V? = currentView

    val analytics: IAnalytics
        @JvmName("analyticsManager") get() = App.getInstance().provideAnalyticsManager()

    fun getAnalytics(): IAnalytics = analytics

    val crashLogger: CrashLogger
        get() = App.getInstance().provideCrashLogger()

    override fun onCreate(view: V) {
        currentView = view
    }

    override fun onVisible(view: V) {
    }

    override fun bindView(view: V) {
        currentView = view
        binded = true
        // Actions queued while unbound run in order; an action may queue or run further ones.
        val actions = pendingActions.toList()
        pendingActions.clear()
        actions.forEach { if (binded) it() else pendingActions.add(it) }
    }

    override fun unbindView() {
        binded = false
        bindDisposables.clear()
    }

    override fun onCleanup() {
        binded = false
        pendingActions.clear()
        bindDisposables.clear()
        disposables.clear()
        currentView = null
    }

    override fun onBind(action: () -> Unit) {
        // View actions run on the main thread: an SDK listener's call (e.g. PubNub's) is posted there.
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            android.os.Handler(android.os.Looper.getMainLooper()).post { onBind(action) }
            return
        }
        if (binded) action() else pendingActions.add(action)
    }

    override fun isBinded(): Boolean = binded

    override fun unsubscribeOnBind(action: () -> Unit) {
        pendingActions.remove(action)
    }

    fun add(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun addOnBind(disposable: Disposable) {
        bindDisposables.add(disposable)
    }

    @JvmName("addDisposable")
    protected fun Disposable.add() {
        disposables.add(this)
    }
}
