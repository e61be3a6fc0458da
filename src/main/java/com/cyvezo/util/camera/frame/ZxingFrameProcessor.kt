package com.cyvezo.util.camera.frame

import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import io.fotoapparat.preview.Frame

/**
 * Decodes barcodes and QR codes from preview frames with ZXing; each decoded result is posted
 * to onResult on the main thread.
 */
class ZxingFrameProcessor(onResult: (Result) -> Unit) : BaseFrameProcessor(result = onResult) {

    private val reader = MultiFormatReader().apply {
        setHints(mapOf(DecodeHintType.TRY_HARDER to true))
    }

    override fun process(frame: Frame) {
        val source = PlanarYUVLuminanceSource(
            frame.image,
            frame.size.width,
            frame.size.height,
            0,
            0,
            frame.size.width,
            frame.size.height,
            false
        )
        try {
            val result = reader.decodeWithState(BinaryBitmap(HybridBinarizer(source)))
            postResult(result)
        } catch (e: NotFoundException) {
            // No code in this frame.
        } finally {
            reader.reset()
        }
    }
}
