/*
 * Base fragment that ties an MVP presenter to the fragment lifecycle. It forwards most view calls
 * (progress, errors, dialogs, toasts, touch, posting, downloads, attachment dialogs) to the host
 * activity when the activity implements the matching interface, and does nothing otherwise. The
 * presenter gets onCreate once the view exists, bindView on resume and after an activity result,
 * unbindView on pause and onCleanup on destroy. When provideFragmentManager returns non-null,
 * navigation stays inside this fragment and moves the fragmentNode chain; otherwise it is
 * delegated to the activity's FragmentContainer.
 */
package com.cyvezo.ui.base.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.cyvezo.R
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.util.ext.FragmentContainer
import com.cyvezo.util.ext.FragmentNavNode
import com.cyvezo.util.ext.ResultFragmentProvider
import com.cyvezo.util.ext.addNode
import com.cyvezo.util.ext.nextNode
import com.cyvezo.util.ext.switchInstance
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.mvp.viewextention.AttachmentSupportView
import com.cyvezo.util.mvp.viewextention.MessageView

import java.io.File

import timber.log.Timber

abstract class AbsViewFragment<P : AbsPresenter<V>, V : BaseView> : AbsPresenterFragment<P, V>(), BaseView,
        ResultFragmentProvider, AttachmentSupportView {
    companion object {
        const val DEF_TRANSACTION_DURATION = 300L
    }

    abstract fun provideView(): V?
    abstract fun provideLayout(): Int?
    override fun provideFragmentManager(): FragmentManager? = null

    /**
     * provideView is called once, on first access in onViewCreated, and the result is cached; if
     * it returns null, the lifecycle methods below never create or bind the presenter.
     */
    private val presentedView: V? by lazy { provideView() }

    /**
     * Set during construction through the overridable provideFragmentNode, then replaced by the
     * node returned from each in-fragment navigation call and by postFragmentResult.
     */
    private var fragmentNode: FragmentNavNode? = provideFragmentNode()

    override fun provideCurrentFragmentNode(): Nothing? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A null layout id falls back to the superclass implementation instead of inflating.
        return provideLayout()?.let { inflater.inflate(it, container, false) }
                ?: super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is created with the view before the current node is registered, so it
        // exists when addNode runs.
        presentedView?.let { presenter?.onCreate(it) }
        addNode(fragmentNode)
    }

    override fun onResume() {
        super.onResume()
        // Binding here and unbinding in onPause limits presenter updates to the period between
        // resume and pause.
        presentedView?.let { presenter?.bindView(it) }
    }

    override fun onPause() {
        super.onPause()
        presenter?.unbindView()
    }

    override fun onDestroy() {
        // Cleanup runs before super.onDestroy, while the fragment is still in its destroy
        // callback.
        presenter?.onCleanup()
        super.onDestroy()
    }

    override fun showProgress() {
        (activity as? BaseView)?.showProgress()
    }

    override fun hideProgress() {
        (activity as? BaseView)?.hideProgress()
    }

    override fun provideResultIntent(): Intent {
        // Falls back to an empty Intent, so callers always get a non-null value.
        return (activity as? BaseView)?.provideResultIntent() ?: Intent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Rebinds after a result so the presenter can act on what the other screen returned.
        presentedView?.let { presenter?.bindView(it) }
    }

    override fun openAttachmentDialog(supportVideo: Boolean, supportFiles: Boolean, vararg pathThrough: Any?) {
        (activity as? AttachmentSupportView)?.openAttachmentDialog(supportVideo, supportFiles, *pathThrough)
    }

    override fun onFileReady(file: File, type: AttachmentSupportView.AttachmentType, isFromFile: Boolean,
                             vararg pathThrough: Any?) {
        // Fans the file out to every attached child fragment that implements
        // AttachmentSupportView; this fragment does not consume it itself.
        childFragmentManager.fragments.forEach { fragment ->
            if (!fragment.isDetached) {
                (fragment as? AttachmentSupportView)?.onFileReady(file, type, isFromFile, *pathThrough)
            }
        }
    }

    override fun provideContainerId(): Int {
        // Returns 0 when the activity is not a FragmentContainer.
        return (activity as? FragmentContainer)?.provideContainerId() ?: 0
    }

    override fun provideFragmentNode(): FragmentNavNode? {
        return (activity as? FragmentContainer)?.provideFragmentNode()
    }

    override fun nextFragment(alterNode: Boolean, nodeMapTag: String?, block: (Fragment) -> Unit) {
        // With its own manager this fragment advances its own node chain; the returned node
        // becomes the current one.
        if (isHasChildFragments) {
            fragmentNode = nextNode(nodeMapTag, alterNode, block)
        } else {
            (activity as? FragmentContainer)?.nextFragment(alterNode, nodeMapTag, block)
        }
    }

    override fun switchFragment(tag: String, block: (Fragment) -> Unit) {
        if (isHasChildFragments) {
            fragmentNode = switchInstance(tag, block)
        } else {
            (activity as? FragmentContainer)?.switchFragment(tag, block)
        }
    }

    override fun setFragment(fragmentNode: FragmentNavNode, block: ((Fragment) -> Unit)?) {
        if (isHasChildFragments) {
            this.fragmentNode = addNode(fragmentNode, block = block)
        } else {
            (activity as? FragmentContainer)?.setFragment(fragmentNode, block)
        }
    }

    /**
     * The activity is notified under provideTag before any navigation step.
     */
    override fun postFragmentResult(bundle: Bundle) {
        (activity as? FragmentContainer)?.onFragmentResult(provideTag(), bundle)
        // Without a manager of its own, the result closes the screen through a back press.
        if (provideFragmentManager() == null) {
            activity?.onBackPressed()
            return
        }
        // Example: with three child entries, one is popped, leaving two, and fragmentNode steps
        // back to its prevNode, whose onFragmentAdded callback fires. With one entry, popping
        // would empty the container, so the activity handles back instead.
        if (childFragmentManager.backStackEntryCount > 1) {
            childFragmentManager.popBackStack()
            fragmentNode?.prevNode?.let {
                fragmentNode = it
                it.onFragmentAdded?.invoke()
            }
        } else {
            activity?.onBackPressed()
        }
    }

    override fun onFragmentResult(tag: String, bundle: Bundle) {
        Timber.d("tag: $tag, bundle: $bundle")
        // If there is no manager, the result is only logged and never delivered.
        provideFragmentManager()?.let { manager ->
            // Delivers the result on the next back stack change, then unregisters itself
            manager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
                override fun onBackStackChanged() {
                    // Every fragment in the manager that is a FragmentContainer receives the same
                    // tag and bundle.
                    manager.fragments.forEach {
                        (it as? FragmentContainer)?.onFragmentResult(tag, bundle)
                    }
                    manager.removeOnBackStackChangedListener(this)
                }
            })
        }
    }

    override fun showError(title: Int, message: String, runnable: Runnable?) {
        (activity as? BaseView)?.showError(title, message, runnable)
    }

    override fun showError(message: String, runnable: Runnable?) {
        (activity as? BaseView)?.showError(message, runnable)
    }

    override fun showError(message: Int, runnable: Runnable?) {
        (activity as? BaseView)?.showError(message, runnable)
    }

    override fun showError(title: Int, message: Int, runnable: Runnable?) {
        (activity as? BaseView)?.showError(title, message, runnable)
    }

    override fun showNetworkError() {
        if (activity == null) return
        // Precondition: the cast throws ClassCastException unless the concrete subclass implements
        // MessageView.
        val view = this as MessageView
        view.showDialog(
                title = getString(R.string.error_occurred),
                message = getString(R.string.not_connected_to_internet),
                positiveText = getString(R.string.try_again_later),
                positiveAction = {
                    activity?.finish()
                },
                negativeText = getString(R.string.refresh),
                negativeAction = {
                    provideView()?.let {
                        // Refresh calls provideView again rather than reusing the cached
                        // presentedView, then runs the create and bind steps that follow view
                        // creation and resume.
                        presenter?.onCreate(it)
                        presenter?.bindView(it)
                    }
                }
        )
    }

    override fun showNetworkError(errorCode: String, tryAgainLaterAction: (() -> Unit)?,
                                  refreshAction: (() -> Unit)?) {
        if (activity == null) return
        // Same dialog as above, but the message gets the code in brackets, e.g. code "E42" yields
        // "… [E42]", and supplied actions replace the defaults.
        showDialog(
                title = getString(R.string.error_occurred),
                message = "${getString(R.string.not_connected_to_internet)} [$errorCode]",
                positiveText = getString(R.string.try_again_later),
                positiveAction = tryAgainLaterAction ?: {
                    // By default the positive action finishes the activity if the fragment still
                    // has one.
                    if (activity != null) activity?.finish()
                },
                negativeText = getString(R.string.refresh),
                negativeAction = refreshAction ?: fun() {
                    // The default refresh repeats the presenter create and bind sequence with a
                    // fresh view.
                    provideView()?.let {
                        presenter?.onCreate(it)
                        presenter?.bindView(it)
                    }
                }
        )
    }

    override fun showTimeOutError() {
        (activity as? BaseView)?.showTimeOutError()
    }

    override fun showDialog(
            title: String?,
            message: String,
            positiveText: String?,
            positiveAction: (() -> Unit)?,
            negativeText: String?,
            negativeAction: (() -> Unit)?,
            useBottom: Boolean
    ) {
        (activity as? BaseView)?.showDialog(
                title,
                message,
                positiveText,
                positiveAction,
                negativeText,
                negativeAction,
                useBottom
        )
    }

    override fun showToast(id: Int) {
        (activity as? BaseView)?.showToast(id)
    }

    override fun showToast(message: String) {
        (activity as? BaseView)?.showToast(message)
    }

    override fun enableTouch() {
        (activity as? BaseView)?.enableTouch()
    }

    override fun disableTouch() {
        (activity as? BaseView)?.disableTouch()
    }

    override fun post(runnable: Runnable, delay: Long) {
        (activity as? BaseView)?.post(runnable, delay)
    }

    override fun download(url: String) {
        (activity as? BaseView)?.download(url)
    }

    /**
     * Selects the routing in nextFragment, switchFragment and setFragment: true sends navigation
     * through this fragment's own nodes, false sends it to the activity.
     */
    private val isHasChildFragments: Boolean
        get() = provideFragmentManager() != null
}
