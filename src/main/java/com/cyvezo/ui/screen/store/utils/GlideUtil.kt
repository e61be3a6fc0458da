package com.cyvezo.ui.screen.store.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * Loads an image (URL string, drawable resource id or Drawable) into an ImageView with Glide.
 */
object GlideUtil {

    @JvmStatic
    fun load(
        context: Context,
        source: Any?,
        imageView: ImageView,
        placeholder: Drawable?,
        error: Drawable? = null
    ) {
        Glide.with(context)
            .load(source)
            .placeholder(placeholder)
            .error(error)
            .into(imageView)
    }

    /**
     * Crops to the view and rounds the corners by radiusDp.
     */
    @JvmStatic
    fun loadRounded(
        context: Context,
        source: Any?,
        imageView: ImageView,
        placeholder: Drawable?,
        error: Drawable?,
        radiusDp: Int = 16
    ) {
        val radiusPx = (radiusDp * context.resources.displayMetrics.density).toInt().coerceAtLeast(1)
        Glide.with(context)
            .load(source)
            .placeholder(placeholder)
            .error(error)
            .transform(CenterCrop(), RoundedCorners(radiusPx))
            .into(imageView)
    }
}
