package com.cyvezo.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide transformation: rounds the image's corners, insets it by a horizontal margin and draws a
 * border around it. Sizes are in dp.
 */
class RoundedCornersTransformation(
    context: Context,
    radiusDP: Int,
    marginHorizontalDP: Int,
    private val borderColorHex: String,
    borderWidthDP: Int
) : BitmapTransformation() {

    private val density = context.resources.displayMetrics.density
    private val radius = radiusDP * density
    private val marginHorizontal = marginHorizontalDP * density
    private val borderWidth = borderWidthDP * density

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val result = pool.get(width, height, Bitmap.Config.ARGB_8888)
        result.setHasAlpha(true)

        val canvas = Canvas(result)
        val rect = RectF(marginHorizontal, 0f, width - marginHorizontal, height.toFloat())

        val imagePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        canvas.drawRoundRect(rect, radius, radius, imagePaint)

        if (borderWidth > 0) {
            val half = borderWidth / 2
            val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                style = Paint.Style.STROKE
                strokeWidth = borderWidth
                color = Color.parseColor(borderColorHex)
            }
            val borderRect = RectF(rect.left + half, rect.top + half, rect.right - half, rect.bottom - half)
            canvas.drawRoundRect(borderRect, radius, radius, borderPaint)
        }
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID($radius,$marginHorizontal,$borderColorHex,$borderWidth)".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean =
        other is RoundedCornersTransformation &&
                other.radius == radius &&
                other.marginHorizontal == marginHorizontal &&
                other.borderColorHex == borderColorHex &&
                other.borderWidth == borderWidth

    override fun hashCode(): Int = "$ID($radius,$marginHorizontal,$borderColorHex,$borderWidth)".hashCode()

    companion object {
        private const val ID = "com.cyvezo.util.RoundedCornersTransformation"
    }
}
