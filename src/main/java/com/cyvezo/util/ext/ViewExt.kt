/*
 * Extension functions on Android views that attach listeners, change visibility, set up
 * RecyclerView paging and dividers, and apply text and color resources. The click and permission
 * helpers run their action only once a PermissionView grants the request on Android M and above;
 * below M, or when no permissions are given, they run it at once. show, hide and gone share the
 * view's single ViewPropertyAnimator and its one listener slot. showOrGone, showOrHide, textOrGone
 * and textOrHide only choose which of these three to call. The paginate overloads narrow down to
 * NestedPaginate.bind or NoPaginate.build.
 */
package com.cyvezo.util.ext

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvezo.R
import com.cyvezo.ui.view.RaksaDividerItemDecoration
import com.cyvezo.util.AbsTextWatcher
import com.cyvezo.util.mvp.viewextention.PermissionView
import com.cyvezo.util.paginate.NestedPaginate
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import ru.alexbykov.nopaginate.paginate.NoPaginate
import ru.alexbykov.nopaginate.paginate.NoPaginateBuilder

/**
 * Sets one listener on the receiver and on every view in also, so each of them runs the same
 * permission check and action. On Android M and above with permissions given, a click does nothing
 * unless the context is a PermissionView. There, clicking is disabled only after the request
 * answers, whether it was granted or denied. The delayed re-enable is posted through the receiver,
 * but it resets the view that was clicked.
 */
fun View.onClick(
    permissions: Array<String>? = null,
    also: Array<View>? = null,
    disableDuration: Long? = null,
    action: (() -> Unit)?
) {
    val onClickListener = View.OnClickListener { view ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissions.isNullOrEmpty()) {
            (context as? PermissionView)?.request(permissions) { result ->
                if (disableDuration != null) {
                    view.isClickable = false
                    postDelayed({ view.isClickable = true }, disableDuration)
                }
                if (result) action?.invoke()
            }
        } else {
            if (disableDuration != null) {
                view.isClickable = false
                postDelayed({ view.isClickable = true }, disableDuration)
            }
            action?.invoke()
        }
    }

    setOnClickListener(onClickListener)
    also?.forEach { view ->
        view.setOnClickListener(onClickListener)
    }
}

fun Fragment.askPermissions(permissions: Array<String>? = null, action: (() -> Unit)?) {
    askPermissions(permissions, action, null)
}

/**
 * With permissions given on Android M and above, the result picks action or denyAction, and
 * nothing runs if the context is not a PermissionView. Otherwise action runs at once and
 * denyAction is never called.
 */
fun Fragment.askPermissions(permissions: Array<String>? = null, action: (() -> Unit)?, denyAction: (() -> Unit)? = null) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissions.isNullOrEmpty()) {
        (context as? PermissionView)?.request(permissions) { result ->

            if (result) action?.invoke()
            else {
                denyAction?.invoke()
            }
        }
    } else if (action != null) action.invoke()
}

/**
 * Same as the Fragment version, but the Activity itself must be the PermissionView, and a denial
 * runs nothing.
 */
fun Activity.askPermissions(permissions: Array<String>? = null, action: (() -> Unit)?) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissions.isNullOrEmpty()) {
        (this as? PermissionView)?.request(permissions) { result ->
            if (result) action?.invoke()
        }
    } else if (action != null) action.invoke()
}

fun EditText.onTextChange(delay: Long = 0L, action: ((String) -> Unit)?) {
    addTextChangedListener(object : AbsTextWatcher() {
        private val pending = Runnable { action?.invoke(text.toString()) }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // With a positive delay, each change cancels this watcher's pending call, so
            // the action fires once, delay ms after the last edit. With delay 0, every change
            // posts its own call.
            if (delay > 0) handler?.removeCallbacks(pending)
            handler?.postDelayed(pending, delay)
        }
    })
}

/**
 * Debounces the same way as the single-view overload. The receiver and every view in views share
 * one watcher and its one pending call, so an edit in any of them resets the same delay.
 */
fun EditText.onTextChange(views: Array<EditText>, delay: Long = 0L, action: ((String) -> Unit)?) {
    val watcher = object : AbsTextWatcher() {
        private val pending = Runnable { action?.invoke(text.toString()) }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (delay > 0) handler?.removeCallbacks(pending)
            handler?.postDelayed(pending, delay)
        }
    }

    addTextChangedListener(watcher)
    views.forEach { view ->
        view.addTextChangedListener(watcher)
    }
}

fun View.onFocus(action: ((hasFocus: Boolean) -> Unit)?) {
    setOnFocusChangeListener { _, hasFocus ->
        action?.invoke(hasFocus)
    }
}

/**
 * A null action returns false, so the event is left for the view's own handling. This listener and
 * the one from onTouchDown share the view's one touch listener slot, so the later call replaces
 * the earlier.
 */
fun View.onTouch(action: ((event: MotionEvent) -> Boolean)?) {
    setOnTouchListener { _, event ->
        action?.invoke(event) ?: false
    }
}

/**
 * With handleEvent true, the down event is consumed, so the view's own onTouchEvent never sees it.
 * Every other action returns false and falls through.
 */
fun View.onTouchDown(handleEvent: Boolean = true, action: (() -> Unit)?) {
    setOnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_DOWN) {
            action?.invoke()
            handleEvent
        } else
            false
    }
}

fun View.onKeyboardVisible(action: ((visible: Boolean) -> Unit)?) {
    // The view's context must be an Activity itself; a wrapped context makes this cast throw.
    KeyboardVisibilityEvent.setEventListener(context as Activity) {
        action?.invoke(it)
    }
}

fun Context.inflater(): LayoutInflater {
    return LayoutInflater.from(this)
}

/**
 * With predicate false, useGone picks GONE, which frees the layout space, over INVISIBLE, which
 * keeps it. duration is passed through, so 0 switches at once.
 */
fun View.show(predicate: Boolean, useGone: Boolean = false, duration: Long = 0) {
    if (predicate) show(duration)
    else {
        if (useGone) gone(duration)
        else hide(duration)
    }
}

fun View.show(
    duration: Long = 0,
    block: ((ViewPropertyAnimator) -> ViewPropertyAnimator)? = null
): View {

    // A running show, hide or gone is ended first, so a pending fade cannot undo this request.
    animate().cancel()

    if (visibility == View.VISIBLE) return this

    if (duration == 0.toLong()) {
        visibility = View.VISIBLE
    } else {
        // The listener makes the view VISIBLE at alpha 0 only when the animation starts, so any
        // start delay that block adds keeps the old state until then. onAnimationEnd pins alpha at
        // exactly 1.
        var animator = animate()
            .setDuration(duration)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .alpha(1f)
            .setListener(object : Animator.AnimatorListener {


                override fun onAnimationEnd(animation: Animator?) {
                    alpha = 1f
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {
                    visibility = View.VISIBLE
                    alpha = 0f
                }

            })

        // block gets the fade animator and its return value is started. It can add a delay or more
        // properties, but calling setListener in block replaces the fade listener.
        animator = block?.invoke(animator) ?: animator
        animator.start()
    }
    return this
}

fun View.hide(
    duration: Long = 0,
    block: ((ViewPropertyAnimator) -> ViewPropertyAnimator)? = null
): View {
    if (visibility == View.INVISIBLE) return this

    if (duration == 0L) {
        visibility = View.INVISIBLE
    } else {
        // Alpha is set to 1 first, so the fade always runs from opaque to 0. Visibility changes
        // only in onAnimationEnd, so the view stays laid out and touchable during the fade.
        alpha = 1f
        var animator = animate()
            .setDuration(duration)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .alpha(0f)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator?) {
                    visibility = View.INVISIBLE
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {
                }

            })
        animator = block?.invoke(animator) ?: animator
        animator.start()
    }
    return this
}

fun View.gone(
    duration: Long = 0,
    block: ((ViewPropertyAnimator) -> ViewPropertyAnimator)? = null
): View {
    if (visibility == View.GONE) return this

    if (duration == 0.toLong()) {
        visibility = View.GONE
    } else {
        // As in hide, the view keeps its layout space until the fade ends. Only then does GONE
        // collapse it.
        alpha = 1f
        var animator = animate()
            .setDuration(duration)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .alpha(0f)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    visibility = View.GONE
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {

                }

            })
        animator = block?.invoke(animator) ?: animator
        animator.start()
    }
    return this
}

fun View.showOrGone(
    visible: Boolean,
    duration: Long = 0,
    block: ((ViewPropertyAnimator) -> ViewPropertyAnimator)? = null
): View {
    // block goes only to the branch that runs, and it is ignored when duration is 0.
    if (visible) show(duration, block)
    else gone(duration, block)
    return this
}

fun View.showOrHide(
    visible: Boolean,
    duration: Long = 0,
    block: ((ViewPropertyAnimator) -> ViewPropertyAnimator)? = null
): View {
    if (visible) show(duration, block)
    else hide(duration, block)
    return this
}

fun TextView.textOrGone(text: CharSequence?) {
    // isBlank also treats whitespace-only text as empty. In that case the old text is left in the
    // view and only its visibility changes.
    if (text == null || text.isBlank()) {
        gone()
    } else {
        show()
        setText(text)
    }
}

fun TextView.textOrHide(text: CharSequence?) {
    if (text == null || text.isBlank()) {
        hide()
    } else {
        show()
        setText(text)
    }
}

fun RecyclerView.paginate(
    nestedScrollView: NestedScrollView,
    listener: NestedScrollView.OnScrollChangeListener? = null,
    onLoadMore: (() -> Unit)?
): NestedPaginate {
    // Delegates with no builder block.
    return paginate(nestedScrollView, listener, null, onLoadMore)
}

fun RecyclerView.paginate(
    nestedScrollView: NestedScrollView,
    listener: NestedScrollView.OnScrollChangeListener? = null,
    block: ((NoPaginateBuilder) -> Unit)?,
    onLoadMore: (() -> Unit)?
): NestedPaginate {
    return NestedPaginate().bind(this, nestedScrollView, listener, block, onLoadMore)
}

/**
 * block can change the builder before build. Without it, NoPaginate's defaults apply.
 */
fun RecyclerView.paginate(block: ((NoPaginateBuilder) -> Unit)? = null): NoPaginate {
    val builder = NoPaginate.with(this)

    if (block != null) {
        block.invoke(builder)
    }

    return builder.build()
}

fun RecyclerView.divide(layoutManager: LinearLayoutManager? = null, block: ((RaksaDividerItemDecoration) -> Unit)? = null) {
    val lm = this.layoutManager as? LinearLayoutManager

    // The RecyclerView's own LinearLayoutManager, or a subclass such as GridLayoutManager, decides
    // the orientation. The layoutManager argument is used only when there is none, and VERTICAL
    // when both are missing.
    val orientation = lm?.orientation ?: layoutManager?.orientation ?: LinearLayout.VERTICAL

    val dividerItemDecoration = RaksaDividerItemDecoration(context, orientation)

    // The default divider is set before block runs, so block can replace it. If the drawable
    // resolves to null, setDivider is skipped.
    ContextCompat.getDrawable(context, R.drawable.v2_recycler_divider)?.let { tempDrawable ->
        dividerItemDecoration.setDivider(tempDrawable)
    }

    block?.invoke(dividerItemDecoration)

    addItemDecoration(dividerItemDecoration)
}

fun RecyclerView.divide(layoutManager: LinearLayoutManager? = null, @DrawableRes drawable: Int) {
    val lm = this.layoutManager as? LinearLayoutManager

    val orientation = lm?.orientation ?: layoutManager?.orientation ?: LinearLayout.VERTICAL

    val dividerItemDecoration = RaksaDividerItemDecoration(context, orientation)
    ContextCompat.getDrawable(context, drawable)?.let { tempDrawable ->
        dividerItemDecoration.setDivider(tempDrawable)
    }

    addItemDecoration(dividerItemDecoration)
}

/**
 * Returns a snapshot in index order, so adding or removing children later does not change the
 * list.
 */
fun ViewGroup.getChildList():List<View>{
    val childList = mutableListOf<View>()

    for (i in 0 until childCount){
       val child =  getChildAt(i)
        childList.add(child)
    }

    return childList
}

fun View.transitionName(name: String){
    ViewCompat.setTransitionName(this , name)
}


fun View.transitionName(): String? {
   return ViewCompat.getTransitionName(this)
}

fun View.openKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
        this,
        0
    )
}

/**
 * windowToken is null while the view is detached from a window.
 */
fun View.closeKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
        windowToken,
        0
    )
}

fun TextView.setTextColorRes(@ColorRes colorId: Int) {
    setTextColor(context.color(colorId))
}

///////////// CUSTOM EXTENSION FOR VIEW /////////////
fun View.measureAndWight(): Int {
    // MeasureSpec.UNSPECIFIED used as a whole spec means no size limit, so the result is the width
    // the view wants, whatever its parent allows. It also overwrites the measured size until the
    // next layout pass.
    measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
    return measuredWidth
}

fun TextView.setTextAppearanceCompat(@StyleRes resId: Int) {
    androidx.core.widget.TextViewCompat.setTextAppearance(this, resId)
}

/**
 * Needs at least one child, because with none getChildAt returns null.
 */
fun ScrollView.scrollToBottom() {
    val lastChild = getChildAt(childCount - 1)
    val bottom = lastChild.bottom + paddingBottom
    // Example: last child bottom 2000 and paddingBottom 16 give 2016. With scrollY 500 and height
    // 800, delta is 2016 - 1300 = 716. A negative delta scrolls up.
    val delta = bottom - (scrollY + height)

    smoothScrollBy(0, delta)
}

fun TextView.setTextColorFromResource(context: Context?, @ColorRes resId: Int) {
    // A null context leaves the color unchanged. The same holds for the hint and tint helpers
    // below.
    if (context != null) setTextColor(ContextCompat.getColor(context, resId))
}

fun TextView.setHintTextColorFromResource(context: Context?, @ColorRes resId: Int) {
    if (context != null) setHintTextColor(ContextCompat.getColor(context, resId))
}

fun View.setTintColor(context: Context?, @ColorRes resId: Int) {
    if (context != null) {
        // valueOf builds a state list with one color for every state, so pressed or disabled
        // states get no separate tint.
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(ContextCompat.getColor(context, resId)))
    }
}
