/*
 * Declares calls for a view to show or hide progress.
 */
package com.cyvezo.util.mvp

interface LoaderView {
    fun hideProgress()
    fun showProgress()
}
