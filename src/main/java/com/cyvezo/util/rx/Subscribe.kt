/*
 * Builds anonymous subclasses of the project's Completable, Maybe, Observer and Single callback
 * wrappers from Kotlin lambdas, each built with the given view. Every success, completion and
 * error lambda runs inside a block passed to presenter.onBind, and that block catches any
 * Exception the lambda throws and prints its stack trace. The plain builders run either the
 * caller's error lambda or, when it is null, the wrapper's own onError. The WithError builders
 * always call the wrapper's onError first and then the lambda. The shorter overloads forward to
 * the fullest builder of the same kind, passing null for each lambda left out.
 */
package com.cyvezo.util.rx

import com.cyvezo.util.mvp.BasePresenter
import com.cyvezo.util.mvp.BaseView

object Subscribe {

    @JvmOverloads
    fun completable(presenter: BasePresenter<*>,
                    view: BaseView,
                    action: (() -> Unit)? = null,
                    throwable: ((Throwable) -> Unit)? = null): CallbackCompletableWrapper {

        return object : CallbackCompletableWrapper(view) {

            override fun onComplete() {
                // presenter.onBind is still called when action is null, and the block then does
                // nothing.
                presenter.onBind {
                    try {
                        action?.invoke()
                    } catch (e: Exception) {
                        // Only Exception is caught here, so an Error thrown by the lambda is not
                        // caught by this block.
                        e.printStackTrace()
                    }
                }
            }

            override fun onError(e: Throwable) {
                // Exactly one handler runs: the caller's lambda if given, otherwise the wrapper's
                // default onError.
                if (throwable != null)
                    presenter.onBind {
                        try {
                            throwable.invoke(e)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                else
                    super.onError(e)
            }

        }
    }

    /**
     * Both lambdas are required, and an error is handled twice: once by the wrapper's onError and
     * once by throwable.
     */
    fun completableWithError(presenter: BasePresenter<*>,
                             view: BaseView,
                             action: (() -> Unit),
                             throwable: ((Throwable) -> Unit)): CallbackCompletableWrapper {

        return object : CallbackCompletableWrapper(view) {

            override fun onComplete() {
                presenter.onBind {
                    try {
                        action.invoke()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onError(e: Throwable) {
                // super.onError is called directly, before onBind and outside its block, so the
                // wrapper's handling does not depend on that block.
                super.onError(e)
                presenter.onBind {
                    try {
                        throwable.invoke(e)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        }
    }

    /**
     * For example, maybe(p, v, success) becomes maybe(p, v, success, null, null), so completion
     * runs an empty onBind block and errors use the wrapper's default onError.
     */
    fun <T> maybe(presenter: BasePresenter<*>,
                  view: BaseView,
                  success: ((T) -> Unit)): CallbackMaybeWrapper<T> {
        return maybe(presenter, view, success, null, null)
    }

    /**
     * This overload and the next differ only in whether the fourth argument is a completion lambda
     * or an error lambda, and each passes null for the other.
     */
    fun <T> maybe(presenter: BasePresenter<*>,
                  view: BaseView,
                  success: ((T) -> Unit),
                  action: (() -> Unit)): CallbackMaybeWrapper<T> {
        return maybe(presenter, view, success, action, null)
    }

    fun <T> maybe(presenter: BasePresenter<*>,
                  view: BaseView,
                  success: ((T) -> Unit),
                  throwable: ((Throwable) -> Unit)): CallbackMaybeWrapper<T> {
        return maybe(presenter, view, success, null, throwable)
    }

    fun <T> maybe(presenter: BasePresenter<*>,
                  view: BaseView,
                  success: ((T) -> Unit),
                  action: (() -> Unit)?,
                  throwable: ((Throwable) -> Unit)?): CallbackMaybeWrapper<T> {

        return object : CallbackMaybeWrapper<T>(view) {

            override fun onSuccess(t: T) {
                presenter.onBind {
                    try {
                        success.invoke(t)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onComplete() {
                // As in completable, onBind is called even when action is null.
                presenter.onBind {
                    try {
                        action?.invoke()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onError(e: Throwable) {
                // Same rule as completable: the caller's lambda replaces the wrapper's onError,
                // which runs only when throwable is null.
                if (throwable != null)
                    presenter.onBind {
                        try {
                            throwable.invoke(e)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                else
                    super.onError(e)
            }

        }
    }

    /**
     * action may be null, but throwable is required. Errors always reach both the wrapper's
     * onError and throwable.
     */
    fun <T> maybeWithError(presenter: BasePresenter<*>,
                           view: BaseView,
                           success: ((T) -> Unit),
                           action: (() -> Unit)?,
                           throwable: ((Throwable) -> Unit)): CallbackMaybeWrapper<T> {

        return object : CallbackMaybeWrapper<T>(view) {

            override fun onSuccess(t: T) {
                presenter.onBind {
                    try {
                        success.invoke(t)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onComplete() {
                // Unlike maybe, a null action skips the presenter.onBind call entirely.
                if (action != null) {
                    presenter.onBind {
                        try {
                            action.invoke()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            override fun onError(e: Throwable) {
                // The wrapper's onError runs first, outside the onBind block, and then throwable
                // runs inside it.
                super.onError(e)
                presenter.onBind {
                    try {
                        throwable.invoke(e)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        }
    }

    /**
     * Here view is nullable and is passed unchanged to CallbackObserverWrapper, while
     * observerWithError requires a non-null view.
     */
    fun <T> observer(presenter: BasePresenter<*>,
                     view: BaseView?,
                     success: ((T) -> Unit)): CallbackObserverWrapper<T> {
        return observer(presenter, view, success, null)
    }

    fun <T> observer(presenter: BasePresenter<*>,
                     view: BaseView?,
                     success: ((T) -> Unit),
                     throwable: ((Throwable) -> Unit)?): CallbackObserverWrapper<T> {

        return object : CallbackObserverWrapper<T>(view) {

            override fun onSuccess(t: T) {
                // Each onSuccess call runs success in its own onBind block, so an exception from
                // one value is printed and does not end this method's handling of later calls.
                presenter.onBind {
                    try {
                        success.invoke(t)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onError(e: Throwable) {
                // Falls back to the wrapper's onError only when throwable is null, and never runs
                // both.
                if (throwable != null)
                    presenter.onBind {
                        try {
                            throwable.invoke(e)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                else
                    super.onError(e)
            }

        }
    }

    /**
     * Both lambdas are required, and every error reaches the wrapper's onError as well as
     * throwable.
     */
    fun <T> observerWithError(presenter: BasePresenter<*>,
                              view: BaseView,
                              success: ((T) -> Unit),
                              throwable: ((Throwable) -> Unit)): CallbackObserverWrapper<T> {

        return object : CallbackObserverWrapper<T>(view) {

            override fun onSuccess(t: T) {
                presenter.onBind {
                    try {
                        success.invoke(t)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onError(e: Throwable) {
                // super.onError runs before the onBind call, matching the other WithError
                // builders.
                super.onError(e)
                presenter.onBind {
                    try {
                        throwable.invoke(e)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        }
    }

    /**
     * Forwards null as throwable, so errors are handled by the wrapper's default onError alone.
     */
    fun <T> single(presenter: BasePresenter<*>,
                   view: BaseView,
                   success: ((T) -> Unit)): CallbackSingleWrapper<T> {
        return single(presenter, view, success, null)
    }

    fun <T> single(presenter: BasePresenter<*>,
                   view: BaseView,
                   success: ((T) -> Unit),
                   throwable: ((Throwable) -> Unit)?): CallbackSingleWrapper<T> {

        return object : CallbackSingleWrapper<T>(view) {

            override fun onSuccess(t: T) {
                presenter.onBind {
                    try {
                        success.invoke(t)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onError(e: Throwable) {
                // Same either-or error rule as the other plain builders.
                if (throwable != null)
                    presenter.onBind {
                        try {
                            throwable.invoke(e)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                else
                    super.onError(e)
            }

        }
    }

    /**
     * Both lambdas are required. An error first goes to the wrapper's onError and then to
     * throwable inside onBind.
     */
    fun <T> singleWithError(presenter: BasePresenter<*>,
                            view: BaseView,
                            success: ((T) -> Unit),
                            throwable: ((Throwable) -> Unit)): CallbackSingleWrapper<T> {

        return object : CallbackSingleWrapper<T>(view) {

            override fun onSuccess(t: T) {
                presenter.onBind {
                    try {
                        success.invoke(t)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            override fun onError(e: Throwable) {
                // The wrapper's own handling is kept, and the caller's lambda is added after it.
                super.onError(e)
                presenter.onBind {
                    try {
                        throwable.invoke(e)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

        }
    }

}
