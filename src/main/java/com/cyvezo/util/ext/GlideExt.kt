/*
 * Kotlin extensions on ImageView that start Glide loads from a url, File, Bitmap or resource id.
 * Each entry checks its source for null and the host Activity through isActivityDestroyed, then
 * builds a request from Glide.with(context). It may attach a thumbnail request, applies the
 * RequestOptions returned by the caller's block (or a fresh RequestOptions), and calls into(this).
 * The loadWithListener variants also route Glide's ready and failure callbacks to caller lambdas.
 * The loadFit, loadCrop, loadFitCrop and loadFitCenterCrop wrappers delegate to load and add
 * fitCenter and/or centerCrop on top of the caller's options.
 */
package com.cyvezo.util.ext

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.cyvezo.R
import com.cyvezo.util.AwsGlideUrl
import java.io.File

/**
 * A null url returns without touching the view, so whatever it already shows stays. An empty
 * string is not treated as absent and loads the placeholder instead. Both the main url and the
 * thumbnail are wrapped in AwsGlideUrl here, unlike the other overloads.
 */
fun ImageView.load(url: String?, thumbnail: String? = null, block: (() -> RequestOptions)? = null) {
    if (url == null) return
    // Checked before Glide.with(context) is reached, since Glide refuses to start a load for an
    // Activity that is already destroyed.
    if (isActivityDestroyed()) return

    // An empty url falls back to the placeholder drawable
    var request = if (url.isEmpty()) {
        Glide.with(context).load(R.drawable.ic_raksa_placeholder)
    } else {
        Glide.with(context).load(AwsGlideUrl.with(url))
    }

    // isNullOrBlank also skips whitespace, so thumbnail = " " adds no thumbnail request. load("",
    // "t") shows the placeholder with thumbnail t requested alongside it.
    if (!thumbnail.isNullOrBlank()) {
        request = request
            .thumbnail(Glide.with(context).load(AwsGlideUrl.with(thumbnail)))
    }

    // block is invoked once per call. Its options go only to the main request; the thumbnail
    // builder attached above is separate and is not given them.
    val requestOptions = block?.invoke() ?: RequestOptions()
    request.apply(requestOptions).into(this)
}

/**
 * Same flow as the url overload without the empty check. Here thumbnail goes to Glide as a plain
 * String model, not through AwsGlideUrl.
 */
fun ImageView.load(file: File?, thumbnail: String? = null, block: (() -> RequestOptions)? = null) {
    if (file == null) return
    if (isActivityDestroyed()) return

    var request = Glide.with(context).load(file)

    if (thumbnail.isNullOrBlank().not()) {
        request = request
            .thumbnail(Glide.with(context).load(thumbnail))
    }

    val requestOptions = block?.invoke() ?: RequestOptions()
    request.apply(requestOptions).into(this)
}

/**
 * Follows the File overload step for step, with the in-memory bitmap as the model.
 */
fun ImageView.load(bitmap: Bitmap?, thumbnail: String? = null, block: (() -> RequestOptions)? = null) {
    if (bitmap == null) return
    if (isActivityDestroyed()) return

    var request = Glide.with(context).load(bitmap)

    if (thumbnail.isNullOrBlank().not()) {
        request = request
            .thumbnail(Glide.with(context).load(thumbnail))
    }

    val requestOptions = block?.invoke() ?: RequestOptions()
    request.apply(requestOptions).into(this)
}

/**
 * Only null skips the load; any non-null Int, including 0, is handed to Glide as a resource id.
 */
fun ImageView.load(resource: Int?, thumbnail: String? = null, block: (() -> RequestOptions)? = null) {
    if (resource == null) return
    if (isActivityDestroyed()) return

    var request = Glide.with(context).load(resource)

    if (thumbnail.isNullOrBlank().not()) {
        request = request
            .thumbnail(Glide.with(context).load(thumbnail))
    }

    val requestOptions = block?.invoke() ?: RequestOptions()
    request.apply(requestOptions).into(this)
}

/**
 * The lambdas mirror Glide's RequestListener methods, and their Boolean goes back to Glide
 * unchanged. In Glide, true means the event was handled, so Glide does not put the resource or
 * error on the target itself; false lets normal display continue. There is no thumbnail here, and
 * unlike load an empty url is not swapped for the placeholder.
 */
fun ImageView.loadWithListener(
    url: String?,
    onResourceReady: (
        drawable: Drawable?,
        model: Any?,
        target: Target<Drawable?>?,
        dataSource: DataSource?,
        isFirstResource: Boolean,
    ) -> Boolean,
    onLoadFailed: (
        e: GlideException?,
        model: Any?,
        target: Target<Drawable?>?,
        isFirstResource: Boolean,
    ) -> Boolean,
    block: (() -> RequestOptions)? = null
) {
    // Runs before the null check on url, the reverse of the order in load. Either failing check
    // ends the call without a load.
    if (isActivityDestroyed()) return

    // url ?: return leaves the whole function from inside the expression, so no request or
    // listener is built for a null url.
    val request = Glide.with(context).load(AwsGlideUrl.with(url ?: return)).listener(
        object : RequestListener<Drawable> {
            override fun onResourceReady(
                drawable: Drawable?,
                model: Any?,
                target: Target<Drawable?>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                return onResourceReady.invoke(drawable, model, target, dataSource, isFirstResource)
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable?>?,
                isFirstResource: Boolean
            ): Boolean {
                return onLoadFailed.invoke(e, model, target, isFirstResource)
            }
        }
    )

    // The options are applied after listener is set; the listener lives on the request builder, so
    // apply does not remove it.
    val requestOptions = block?.invoke() ?: RequestOptions()
    request.apply(requestOptions).into(this)
}

/**
 * Same as the url variant, with the File handed to Glide directly and no AwsGlideUrl wrapping.
 */
fun ImageView.loadWithListener(
    file: File?,
    onResourceReady: (
        drawable: Drawable?,
        model: Any?,
        target: Target<Drawable?>?,
        dataSource: DataSource?,
        isFirstResource: Boolean,
    ) -> Boolean,
    onLoadFailed: (
        e: GlideException?,
        model: Any?,
        target: Target<Drawable?>?,
        isFirstResource: Boolean,
    ) -> Boolean,
    block: (() -> RequestOptions)? = null
) {
    if (isActivityDestroyed()) return

    val request = Glide.with(context).load(file ?: return).listener(
        object : RequestListener<Drawable> {
            override fun onResourceReady(
                drawable: Drawable?,
                model: Any?,
                target: Target<Drawable?>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                return onResourceReady.invoke(drawable, model, target, dataSource, isFirstResource)
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable?>?,
                isFirstResource: Boolean
            ): Boolean {
                return onLoadFailed.invoke(e, model, target, isFirstResource)
            }
        }
    )

    val requestOptions = block?.invoke() ?: RequestOptions()
    request.apply(requestOptions).into(this)
}

/**
 * Same as the File variant with a resource id as the model; a null id returns at the elvis inside
 * load(...).
 */
fun ImageView.loadWithListener(
    resource: Int?,
    onResourceReady: (
        drawable: Drawable?,
        model: Any?,
        target: Target<Drawable?>?,
        dataSource: DataSource?,
        isFirstResource: Boolean,
    ) -> Boolean,
    onLoadFailed: (
        e: GlideException?,
        model: Any?,
        target: Target<Drawable?>?,
        isFirstResource: Boolean,
    ) -> Boolean,
    block: (() -> RequestOptions)? = null
) {
    if (isActivityDestroyed()) return

    val request = Glide.with(context).load(resource ?: return).listener(
        object : RequestListener<Drawable> {
            override fun onResourceReady(
                drawable: Drawable?,
                model: Any?,
                target: Target<Drawable?>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                return onResourceReady.invoke(drawable, model, target, dataSource, isFirstResource)
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable?>?,
                isFirstResource: Boolean
            ): Boolean {
                return onLoadFailed.invoke(e, model, target, isFirstResource)
            }
        }
    )

    val requestOptions = block?.invoke() ?: RequestOptions()
    request.apply(requestOptions).into(this)
}

/**
 * Same as the File variant with the Bitmap as the model.
 */
fun ImageView.loadWithListener(
    bitmap: Bitmap?,
    onResourceReady: (
        drawable: Drawable?,
        model: Any?,
        target: Target<Drawable?>?,
        dataSource: DataSource?,
        isFirstResource: Boolean,
    ) -> Boolean,
    onLoadFailed: (
        e: GlideException?,
        model: Any?,
        target: Target<Drawable?>?,
        isFirstResource: Boolean,
    ) -> Boolean,
    block: (() -> RequestOptions)? = null
) {
    if (isActivityDestroyed()) return

    val request = Glide.with(context).load(bitmap ?: return).listener(
        object : RequestListener<Drawable> {
            override fun onResourceReady(
                drawable: Drawable?,
                model: Any?,
                target: Target<Drawable?>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                return onResourceReady.invoke(drawable, model, target, dataSource, isFirstResource)
            }

            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable?>?,
                isFirstResource: Boolean
            ): Boolean {
                return onLoadFailed.invoke(e, model, target, isFirstResource)
            }
        }
    )

    val requestOptions = block?.invoke() ?: RequestOptions()
    request.apply(requestOptions).into(this)
}

/** region [loadFit] */
fun ImageView.loadFit(
    url: String?,
    thumbnail: String? = null,
    block: (() -> RequestOptions)? = null,
) {
    // The wrapper lambda calls the caller's block first and then appends fitCenter, so the scale
    // setting is added last on top of whatever block returns. Because this lambda is never null,
    // load never falls back to a bare RequestOptions here.
    load(url, thumbnail) {
        (block?.invoke() ?: RequestOptions()).fitCenter()
    }
}

fun ImageView.loadFit(
    file: File?,
    thumbnail: String? = null,
    block: (() -> RequestOptions)? = null,
) {
    load(file, thumbnail) {
        (block?.invoke() ?: RequestOptions()).fitCenter()
    }
}

fun ImageView.loadFit(
    bitmap: Bitmap?,
    thumbnail: String? = null,
    block: (() -> RequestOptions)? = null,
) {
    load(bitmap, thumbnail) {
        (block?.invoke() ?: RequestOptions()).fitCenter()
    }
}

fun ImageView.loadFit(
    resource: Int?,
    thumbnail: String? = null,
    block: (() -> RequestOptions)? = null,
) {
    load(resource, thumbnail) {
        (block?.invoke() ?: RequestOptions()).fitCenter()
    }
}
/** endregion [loadFit] */

/** region [loadCrop] */
fun ImageView.loadCrop(
    url: String?,
    thumbnail: String? = null,
    block: (() -> RequestOptions)? = null,
) {
    // Same wrapping as loadFit with centerCrop appended, so the image fills the view and any part
    // past its bounds is cut off.
    load(url, thumbnail) {
        (block?.invoke() ?: RequestOptions()).centerCrop()
    }
}

fun ImageView.loadCrop(
    file: File?,
    thumbnail: String? = null,
    block: (() -> RequestOptions)? = null,
) {
    load(file, thumbnail) {
        (block?.invoke() ?: RequestOptions()).centerCrop()
    }
}

fun ImageView.loadCrop(
    bitmap: Bitmap?,
    thumbnail: String? = null,
    block: (() -> RequestOptions)? = null,
) {
    load(bitmap, thumbnail) {
        (block?.invoke() ?: RequestOptions()).centerCrop()
    }
}

fun ImageView.loadCrop(
    resource: Int?,
    thumbnail: String? = null,
    block: (() -> RequestOptions)? = null,
) {
    load(resource, thumbnail) {
        (block?.invoke() ?: RequestOptions()).centerCrop()
    }
}
/** endregion [loadCrop] */

/** region [loadFitCenterCrop] */
fun ImageView.loadFitCenterCrop(
    resource: Int?,
    thumbnail: String? = null,
    block: (() -> RequestOptions)? = null,
) {
    // Chains fitCenter and then centerCrop, in that order, onto the caller's options. This builds
    // the same options as the resource overload of loadFitCrop.
    load(resource, thumbnail) {
        (block?.invoke() ?: RequestOptions()).fitCenter().centerCrop()
    }
}
/** endregion [loadFitCenterCrop] */

/** region [loadFitCrop] */
fun ImageView.loadFitCrop(
    url: String?,
    thumbnail: String? = null,
    block: (() -> RequestOptions)? = null,
) {
    // Every loadFitCrop overload appends fitCenter followed by centerCrop to the caller's options,
    // with the source type as the only difference.
    load(url, thumbnail) {
        (block?.invoke() ?: RequestOptions()).fitCenter().centerCrop()
    }
}

fun ImageView.loadFitCrop(
    file: File?,
    thumbnail: String? = null,
    block: (() -> RequestOptions)? = null,
) {
    load(file, thumbnail) {
        (block?.invoke() ?: RequestOptions()).fitCenter().centerCrop()
    }
}

fun ImageView.loadFitCrop(
    bitmap: Bitmap?,
    thumbnail: String? = null,
    block: (() -> RequestOptions)? = null,
) {
    load(bitmap, thumbnail) {
        (block?.invoke() ?: RequestOptions()).fitCenter().centerCrop()
    }
}

fun ImageView.loadFitCrop(
    resource: Int?,
    thumbnail: String? = null,
    block: (() -> RequestOptions)? = null,
) {
    load(resource, thumbnail) {
        (block?.invoke() ?: RequestOptions()).fitCenter().centerCrop()
    }
}
/** endregion [loadFitCrop] */

// Also true when the view is not attached to an Activity context
private fun ImageView.isActivityDestroyed(): Boolean {
    // The as? cast does not unwrap a ContextWrapper. A view whose context merely wraps an Activity
    // therefore also reports true, and every loader above returns early for it.
    val activity = context as? Activity ?: return true
    // isFinishing is true once the Activity is on its way out, for example after finish() was
    // called, even though it is not yet destroyed, so loads are skipped then too.
    return activity.isFinishing || activity.isDestroyed
}
