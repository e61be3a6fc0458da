/*
 * Shows a transient HTML message popup that fades out over one second, either when a one-shot
 * countdown finishes or when the user taps it, then dismisses itself and runs an optional
 * callback. The message arrives through arguments on first creation and through saved state after
 * recreation. The callback lives only in a field, so on a recreated instance it is null. Builder
 * collects the message and callback and delegates to newInstance. The timer is started from show()
 * or onCreate() and paused in onDestroy().
 */
package com.cyvezo.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.cyvezo.R
import com.cyvezo.util.SimpleCountDownTimer
import com.cyvezo.util.ext.toSpannedTextHTML

class PopupDialog : DialogFragment() {

    private var onDismissDialog : (() -> Unit)? = null

    private var message: String = ""

    /**
     * When the countdown finishes, the popup fades out by itself. The timer starts in show(), or in
     * onCreate() after recreation, and is paused in onDestroy().
     */
    private val timer = SimpleCountDownTimer(
            0, 1,
            1, object : SimpleCountDownTimer.OnCountDownListener {
        // Per-tick updates are ignored; only the finish event matters.
        override fun onCountDownActive(time: String) { }

        // Passes the fragment's current view. If that view is already gone, fadeOut only
        // dismisses.
        override fun onCountDownFinished() = fadeOut(view)
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is set before the dialog itself is created in a later lifecycle step.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PopupDialogStyle)

        super.onCreate(savedInstanceState)

        // arguments!! throws if the fragment was created without newInstance(). On recreation
        // show() is not called again, so the timer is restarted here instead.
        if (null == savedInstanceState) {
            restoreArguments(arguments!!)
        } else {
            restoreInstanceState(savedInstanceState)
            timer.start(false)
        }
    }

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The background is transparent and not dimmed, so the screen behind stays visible. Back
        // cancels the popup, but a touch outside does not.
        dialog?.apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.requestFeature(Window.FEATURE_NO_TITLE)
            window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setCancelable(true)
            setCanceledOnTouchOutside(false)
        }

        return layoutInflater.inflate(R.layout.dialog_popup, viewGroup, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupView()
    }

    private fun setupView() {
        // A tap on the container starts the fade early instead of waiting for the countdown.
        view!!.findViewById<RelativeLayout>(R.id.dialogContainer).setOnClickListener {
            fadeOut(view)
        }

        view!!.findViewById<TextView>(R.id.tvMessage).text = message.toSpannedTextHTML()
    }

    private fun fadeOut(view: View?) {
        // In the null case only dismiss() has an effect. The animation is never started, so
        // onDismissDialog is not invoked on this path.
        if(view == null) {
            dismiss()
        }
        // Fades from fully opaque to fully transparent over 1000 ms.
        val fadeOut = AlphaAnimation(1f, 0f)
        fadeOut.duration = 1000
        view?.animation = fadeOut
        view?.startAnimation(fadeOut)

        fadeOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(currentAnimation: Animation) { }

            // Clicks are disabled once fading starts, so further taps cannot start another fade.
            override fun onAnimationStart(currentAnimation: Animation) {
                this@PopupDialog.view!!.findViewById<RelativeLayout>(R.id.dialogContainer).setOnClickListener { }
                this@PopupDialog.view!!.findViewById<RelativeLayout>(R.id.dialogContainer).isClickable = false
                view?.isClickable = false
            }

            // Dismissal happens before the callback, so the callback runs after the popup is
            // already being removed.
            override fun onAnimationEnd(currentAnimation: Animation) {
                this@PopupDialog.dismiss()
                onDismissDialog?.invoke()
            }

        })
    }

    /**
     * Only the message is persisted. The callback cannot be stored in a Bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState.apply {
            putString(KEY_MESSAGE, message)
        })
    }

    private fun restoreInstanceState(savedInstanceState: Bundle) {
        message = savedInstanceState.getString(KEY_MESSAGE, "")
    }

    private fun restoreArguments(arguments: Bundle) {
        message = arguments.getString(KEY_MESSAGE, "")
    }

    /**
     * The countdown starts before the fragment transaction, so it is timed from the show request.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        timer.start(false)
        super.show(manager, tag)
    }

    /**
     * Pausing keeps the timer from calling fadeOut on a destroyed fragment. dismiss() commits a
     * fragment transaction, which is not allowed once state has been saved, so it is skipped in
     * that case.
     */
    override fun onDestroy() {
        super.onDestroy()

        timer.pause()
        if (!isStateSaved) {
            dismiss()
        }
    }

    /**
     * Fluent builder that defaults to an empty message and no callback.
     */
    class Builder {
        private var onDismissDialog : (() -> Unit)? = null

        private var message: String = ""

        fun setMessage(message: String): Builder {
            this.message = message

            return this
        }

        fun addOnDismissDialog(onDismissDialog : (() -> Unit)?): Builder {
            this@Builder.onDismissDialog = onDismissDialog

            return this
        }

        fun build(): PopupDialog = newInstance(message, onDismissDialog)
    }

    companion object {
        private const val KEY_MESSAGE = "key_message"

        @JvmStatic
        fun newInstance(message: String, onDismissDialog : (() -> Unit)?) = PopupDialog().apply {
            arguments = Bundle().apply {
                putString(KEY_MESSAGE, message)
            }

            this@apply.onDismissDialog = onDismissDialog
        }
    }
}
