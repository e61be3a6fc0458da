package com.cyvezo.util.mvp.viewextention

/**
 * Screen-level controls a presenter may use: blocking touches and posting work to the UI thread.
 */
interface UiView {
    fun enableTouch()
    fun disableTouch()
    fun post(runnable: Runnable, delay: Long)

    /**
     * Posts with no delay. Returns true like View.post, so a View that is a UiView overrides this
     * with View's own post.
     */
    fun post(runnable: Runnable): Boolean {
        post(runnable, 0L)
        return true
    }
}
