/*
 * Base activity that ties a presenter's lifecycle to its view and gives subclasses shared fragment
 * navigation, permission requests, dialogs, attachment handling and downloads. Subclasses supply
 * the layout, the view and an optional starting FragmentNavNode. fragmentNode always holds the
 * current navigation position: the navigation methods and back presses replace it. Dialogs and
 * other delayed work go through one main-thread handler, which is cleared in onDestroy.
 */
package com.cyvezo.ui.base.activity

import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.cyvezo.R
import com.cyvezo.services.utils.downloadViaManager
import com.cyvezo.ui.base.AbsPresenter
import com.cyvezo.ui.dialog.AttachmentDialog
import com.cyvezo.ui.dialog.ProgressDialog
import com.cyvezo.ui.dialog.YesNoBottomDialog
import com.cyvezo.ui.dialog.YesNoDialog
import com.cyvezo.util.ext.FragmentContainer
import com.cyvezo.util.ext.FragmentNavNode
import com.cyvezo.util.ext.addNode
import com.cyvezo.util.ext.nextNode
import com.cyvezo.util.ext.switchInstance
import com.cyvezo.util.mvp.BaseView
import com.cyvezo.util.mvp.viewextention.AttachmentSupportView
import com.cyvezo.util.mvp.viewextention.PermissionView
import com.cyvezo.util.mvp.viewextention.PhotoView
import com.yinglan.keyboard.HideUtil
import java.io.File
import timber.log.Timber

abstract class AbsViewActivity<P : AbsPresenter<V>, V : BaseView> :
  AbsPresenterActivity<P, V>(),
  BaseView,
  FragmentContainer,
  PhotoView,
  PermissionView,
  AttachmentSupportView {
  companion object {
    private const val PROGRESS_DIALOG_DELAY = 600L
    private const val PERMISSION_REQUEST = 2301
  }

  /**
   * Runs posted work on the UI thread. onDestroy clears it, so work still queued never runs after
   * the activity is gone.
   */
  private val handler by lazy {
    Handler(Looper.getMainLooper())
  }

  /**
   * provideView() is called once, on first access. If it returns null, the presenter never gets
   * onCreate or bindView from the lifecycle methods.
   */
  private val view by lazy {
    provideView()
  }

  /**
   * Evaluated while the base class is being constructed, before subclass properties exist, so an
   * override must not read subclass state.
   */
  private var fragmentNode: FragmentNavNode? = provideFragmentNode()
  /**
   * Holds the callback for one pending request only. A second request made before the result
   * arrives replaces the first callback.
   */
  private var permissionBuffer: ((Boolean) -> Unit)? = null
  private var progressDialog: ProgressDialog? = null
  /**
   * Kept from openAttachmentDialog so onActivityResult can pass the same extra arguments back with
   * the chosen file.
   */
  private var attachmentPathThrough: Array<out Any?> = arrayOf()
  /**
   * Lazily created, and the same Intent instance is returned on every call.
   */
  private val resultIntent by lazy {
    Intent()
  }

  private val progressDialogRunnable = Runnable {
    progressDialog = ProgressDialog.show(this)
  }

  /**
   * Remembers URLs handed to the download manager. It is kept in memory only, so it starts empty
   * again when the activity is recreated.
   */
  private val urlList = mutableListOf<String>()
  abstract fun provideView(): V?
  @LayoutRes
  abstract fun provideLayout(): Int?

  override fun provideFragmentNode(): FragmentNavNode? = null

  val visibleFragment: Fragment?
    get() = supportFragmentManager.fragments
      .firstOrNull { it != null && it.isVisible }

  /**
   * Nothing is delivered right away. On the next back-stack change, every attached fragment that
   * is a FragmentContainer receives the result, and then the listener removes itself. Each call
   * adds its own listener.
   */
  override fun onFragmentResult(tag: String, bundle: Bundle) {
    Timber.d("tag: $tag, bundle: $bundle")
    // deliver the result once the back stack has changed, then stop listening
    supportFragmentManager.addOnBackStackChangedListener(object :
      FragmentManager.OnBackStackChangedListener {
      override fun onBackStackChanged() {
        supportFragmentManager.fragments.forEach {
          when (it) {
            is FragmentContainer -> it.onFragmentResult(tag, bundle)
          }
        }
        supportFragmentManager.removeOnBackStackChangedListener(this)
      }
    })
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The layout is set before navigation starts, so the starting node is added to an inflated
    // view hierarchy.
    setView()
    HideUtil.init(this)
    addNode(fragmentNode)
  }

  override fun onBackPressed() {
    // With one entry or fewer, popping would leave an empty container, so the activity finishes
    // instead.
    if (supportFragmentManager.backStackEntryCount <= 1) {
      finish()
    } else {
      supportFragmentManager.popBackStack()
      // If there is no prevNode, the back stack is popped but fragmentNode stays where it was.
      fragmentNode?.prevNode?.also { node ->
        fragmentNode = node
        node.onFragmentAdded?.invoke()
      }
    }
  }

  override fun onPostCreate(savedInstanceState: Bundle?) {
    super.onPostCreate(savedInstanceState)

    view?.also {
      // Runs after the subclass's onCreate has finished, so the view is fully set up when the
      // presenter starts.
      presenter?.onCreate(it)
    }
  }

  override fun onResume() {
    super.onResume()
    view?.also {
      presenter?.bindView(it)
    }
  }

  override fun onPause() {
    super.onPause()
    // Unbinding happens in both onPause and onStop, so the presenter must accept being unbound
    // twice.
    presenter?.unbindView()
  }

  override fun onStop() {
    super.onStop()
    presenter?.unbindView()
  }

  override fun onDestroy() {
    // The presenter is cleaned up before the framework tears the activity down.
    presenter?.onCleanup()
    super.onDestroy()
    handler.removeCallbacksAndMessages(null)
  }

  override fun showProgress() {
    // A call made while not resumed is dropped, not deferred.
    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
      // dismiss the current dialog dialog and show a new one
      progressDialog?.dismiss()
      progressDialog = ProgressDialog.show(this)
    }
  }

  override fun hideProgress() {
    // Allowing state loss lets the dialog be hidden even after onSaveInstanceState.
    progressDialog?.dismissAllowingStateLoss()
    progressDialog = null
  }

  override fun provideResultIntent(): Intent =
    resultIntent

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // True only when no entry is denied. An empty grantResults array, as when the request is
    // interrupted, counts as not granted.
    val result = grantResults.isNotEmpty() && !grantResults.contains(PackageManager.PERMISSION_DENIED)
    permissionBuffer?.invoke(result)
    permissionBuffer = null
  }

  override fun request(permissions: Array<String>, block: (Boolean) -> Unit) {
    // If any permission is denied, the whole array is requested again. If none is denied, block
    // runs at once with true, synchronously.
    val perm = permissions.firstOrNull { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_DENIED }
    if (perm != null) {
      permissionBuffer = block
      requestPermissions(permissions, PERMISSION_REQUEST)
    } else block(true)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    // Rebinds, since the presenter was unbound while the other activity was in front.
    view?.also { presenter?.bindView(it) }
    AttachmentDialog.onActivityResult(this, requestCode, resultCode, data, this, *attachmentPathThrough)
  }

  override fun openAttachmentDialog(supportVideo: Boolean, supportFiles: Boolean, vararg pathThrough: Any?) {
    this.attachmentPathThrough = pathThrough
    AttachmentDialog.show(this, supportVideo, supportFiles)
  }

  override fun onFileReady(
    file: File,
    type: AttachmentSupportView.AttachmentType,
    isFromFile: Boolean,
    vararg pathThrough: Any?
  ) {
    Timber.d("onFileReady: ${file.absolutePath}")
    // Each attached fragment that implements AttachmentSupportView receives the file, so more than
    // one fragment may handle it.
    supportFragmentManager.fragments.forEach {
      (it as? AttachmentSupportView)?.onFileReady(file, type, isFromFile, *pathThrough)
    }
  }

  override fun provideContainerId(): Int =
    0

  override fun provideFragmentManager(): FragmentManager =
    supportFragmentManager

  override fun provideCurrentFragmentNode(): FragmentNavNode? =
    fragmentNode

  override fun nextFragment(alterNode: Boolean, nodeMapTag: String?, block: (Fragment) -> Unit) {
    // Each navigation call replaces fragmentNode with the node its helper returns.
    fragmentNode = nextNode(nodeMapTag, alterNode, block)
  }

  override fun switchFragment(tag: String, block: (Fragment) -> Unit) {
    fragmentNode = switchInstance(tag, block)
  }

  override fun setFragment(fragmentNode: FragmentNavNode, block: ((Fragment) -> Unit)?) {
    this.fragmentNode = addNode(fragmentNode, block = block)
  }

  override fun showError(title: Int, string: String, runnable: Runnable?) {
    showDialog(
        getString(title),
        string,
        getString(R.string.ok),
        { runnable?.run() }
    )
  }

  override fun showError(string: String, runnable: Runnable?) {
    // With no title given, the error_occurred title is used. The overloads below resolve string
    // resources and end up here.
    showError(R.string.error_occurred, string, runnable)
  }

  override fun showError(@StringRes string: Int, runnable: Runnable?) {
    showError(getString(string), runnable)
  }

  override fun showError(@StringRes title: Int, @StringRes string: Int, runnable: Runnable?) {
    showError(title, getString(string), runnable)
  }

  override fun showNetworkError() {
    showDialog(
      getString(R.string.error_occurred),
      getString(R.string.not_connected_to_internet),
      getString(R.string.try_again_later),
      {
        finish()
      },
      getString(R.string.refresh),
      {
        // Refresh calls provideView() again instead of using the cached view, then repeats the
        // presenter's onCreate and bindView.
        provideView()?.also {
          presenter?.onCreate(it)
          presenter?.bindView(it)
        }
      })
  }

  override fun showNetworkError(
    errorCode: String,
    tryAgainLaterAction: (() -> Unit)?,
    refreshAction: (() -> Unit)?
  ) {
    showDialog(
      getString(R.string.error_occurred),
      getString(R.string.not_connected_to_internet) + " [$errorCode]",
      getString(R.string.try_again_later),
      tryAgainLaterAction ?: { finish() },
      getString(R.string.refresh),
      refreshAction ?: fun() {
        provideView()?.also {
          presenter?.onCreate(it)
          presenter?.bindView(it)
        }
      })
  }

  override fun showTimeOutError() {
    showError(R.string.timeout_error)
  }

  override fun showToast(@StringRes id: Int) {
    showToast(getString((id)))
  }

  override fun showToast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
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
    val fragment =
        useBottom.let {
          // Both dialog kinds are shown under YesNoDialog.tag().
          if (it) YesNoBottomDialog.create(title, message, positiveText, positiveAction, negativeText, negativeAction)
          else YesNoDialog.create(title, message, positiveText, positiveAction, negativeText, negativeAction)
        }
    try {
      // Showing is deferred through the handler and checked again when the task runs. If the
      // activity is no longer resumed by then, the dialog is dropped. The try block covers only
      // the posting.
      post(Runnable {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
          fragment.show(supportFragmentManager, YesNoDialog.tag())
        }
      })
    } catch (e: Exception) {
      Timber.e(e)
    }
  }

  override fun enableTouch() {
    // Clearing FLAG_NOT_TOUCHABLE restores the input that disableTouch blocked for the whole
    // window.
    window.clearFlags(
      WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
    )
  }

  override fun disableTouch() {
    window.setFlags(
      WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
      WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
    )
  }

  override fun post(runnable: Runnable, delay: Long) {
    handler.postDelayed(runnable, delay)
  }

  private fun setView() {
    provideLayout()?.also { setContentView(it) }
  }

  override fun showPhotoModal() {
  }

  override fun download(url: String) {
    // a url already downloaded opens the downloads list instead of downloading again
    if (urlList.contains(url)) {
      val intent = Intent(DownloadManager.ACTION_VIEW_DOWNLOADS)
      startActivity(intent)
    } else {
      downloadViaManager(url)
      urlList.add(url)
    }
  }
}
