/*
 * A full-screen camera screen that is started for a result in either photo mode or QR-reader mode,
 * chosen by the intent action. Fotoapparat drives the preview on the back or front lens. In photo
 * mode a tap captures a bitmap, Tiny compresses it to a file, the EXIF orientation is written, and
 * the file path is returned. In QR mode a ZXing frame processor scans preview frames and returns
 * the first non-blank decoded text. onCreate must build fotoapparat before onStart starts it, and
 * both result paths stop the camera before finishing. Callers start the screen through the
 * companion, then match the request code and read the path or text from the returned intent.
 */
package com.cyvezo.ui.screen.other.camera

import android.app.Activity
import android.content.Intent
import android.media.ExifInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.cyvezo.R
import com.cyvezo.base.TimberFotoapparatLogger
import com.cyvezo.util.camera.frame.BaseFrameProcessor
import com.cyvezo.util.camera.frame.ZxingFrameProcessor
import com.cyvezo.util.ext.create
import com.cyvezo.util.ext.hide
import com.cyvezo.util.ext.navConfig
import com.cyvezo.util.ext.onClick
import com.cyvezo.util.ext.show
import com.cyvezo.util.ext.startForResult
import com.zxy.tiny.Tiny
import io.fotoapparat.Fotoapparat
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.log.loggers
import io.fotoapparat.parameter.ScaleType
import io.fotoapparat.result.BitmapPhoto
import io.fotoapparat.result.toBitmap
import io.fotoapparat.selector.auto
import io.fotoapparat.selector.autoFocus
import io.fotoapparat.selector.back as backLens
import io.fotoapparat.selector.continuousFocusPicture
import io.fotoapparat.selector.defaultExposure
import io.fotoapparat.selector.off
import io.fotoapparat.selector.torch
import io.fotoapparat.selector.front as frontLens
import io.fotoapparat.selector.fixed
import io.fotoapparat.selector.firstAvailable
import io.fotoapparat.selector.highestFps
import io.fotoapparat.selector.highestResolution
import io.fotoapparat.selector.hz50
import io.fotoapparat.selector.hz60
import io.fotoapparat.selector.lowestSensorSensitivity
import io.fotoapparat.selector.manualJpegQuality
import io.fotoapparat.selector.none
import java.io.File
import java.io.IOException
import kotlinx.android.synthetic.main.activity_camera.*
import timber.log.Timber

class CameraActivity : AppCompatActivity() {

  /**
   * Starts true because Fotoapparat is built with the back lens; it also decides whether the flash
   * button is visible.
   */
  private var back = true
  /**
   * Only the flash button turns this on, and switching lens always resets it to false.
   */
  private var flash = false

  private lateinit var fotoapparat: Fotoapparat

  /**
   * Only the QR-reader action gets a processor, and any other action yields null. Because
   * configuration reads this lazily, it is resolved when onCreate builds fotoapparat, after
   * intent.action is available.
   */
  internal val frameProcessor: BaseFrameProcessor? by lazy {
    when (intent.action) {
      ACTION_QR_READER -> {
        ZxingFrameProcessor { result ->
          if (!result.text.isNullOrBlank()) {
            // On the first non-blank decode the processor flag is cleared, and the screen ends
            // with that text.
            frameProcessor?.enabled = false
            finishWithResultQR(qrDecodedText = result.text)
          }
        }
      }
      else -> null
    }
  }

  /**
   * The options use size 3 * 1024 = 3072 and keep sampling; overrideSource is set as well.
   */
  private val compressOptions by lazy {
    Tiny.FileCompressOptions().apply {
      size = 3 * 1024f
      isKeepSampling = true
      overrideSource = true
    }
  }

  /**
   * Each firstAvailable picks the first mode the device supports: continuous picture focus, then
   * auto, then fixed. Flash starts off. The flash toggle copies this base, and a lens switch
   * reuses it unchanged, which is why flash goes back to off.
   */
  private val configuration by lazy {
    CameraConfiguration(
      previewResolution = highestResolution(),
      pictureResolution = highestResolution(),
      previewFpsRange = highestFps(),
      focusMode = firstAvailable(
        continuousFocusPicture(),
        autoFocus(),
        fixed()
      ),
      flashMode = firstAvailable(
        off(),
        torch()
      ),
      antiBandingMode = firstAvailable(
        auto(),
        hz50(),
        hz60(),
        none()
      ),
      sensorSensitivity = lowestSensorSensitivity(),
      jpegQuality = manualJpegQuality(90),
      exposureCompensation = defaultExposure(),
      frameProcessor = frameProcessor
    )
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // hide system status bar
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
    // load view
    setContentView(R.layout.activity_camera)
    // check action
    when (intent.action) {
      // Photo mode shows the capture button and hides the hint.
      ACTION_PHOTO -> {
        ivTakePicture.show()
        tvCameraHint.hide()
      }
      // QR mode has nothing to tap, because frames are decoded continuously; it shows the hint
      // text instead.
      ACTION_QR_READER -> {
        ivTakePicture.hide()
        tvCameraHint.show()
        // message
        tvCameraHint.setText(R.string.camera_hint_qr_code)
      }
    }
    // create fotoapparat
    fotoapparat = Fotoapparat(
      context = this,                                           // (optional) we want to have this app as context
      view = cameraView,                                        // view which will draw the camera preview
      scaleType = ScaleType.CenterCrop,                         // we want the preview to fill the view
      lensPosition = backLens(),                                // we want back camera
      logger = loggers(                                         // (optional) we want to log camera events
        TimberFotoapparatLogger()                               // ... in timber
      ),
      cameraErrorCallback = { error -> Timber.tag("Fotoapparat").d(error) },          // (optional) log fatal errors
      cameraConfiguration = configuration                       // (optional) define an advanced configuration
    )

    // IvTakePicture
    ivTakePicture.onClick {
      //get the current photo
      fotoapparat.takePicture().toBitmap().whenAvailable { photo ->
        if (photo != null) {
          // Reaching a result depends on the compression callback; a null photo is ignored and the
          // screen stays open.
          compressBitmap(photo)
        }
      }
      // refresh flash icon
      updateCameraFlash()
    }

    // IvFlashMode
    ivSwitchFlash.onClick {
      // copy replaces only flashMode, so torch keeps the light on during preview rather than
      // firing only on capture.
      flash = !flash
      // switch flash mode
      fotoapparat.updateConfiguration(
        configuration.copy(
          flashMode = if (flash) torch() else off()
        )
      )
      // This refreshes the icon from the new flag.
      updateCameraFlash()
    }

    // IvCameraRotation
    ivSwitchCamera.onClick {
      // Switching to the other camera
      fotoapparat.switchTo(
        lensPosition = if (back) frontLens() else backLens(),
        cameraConfiguration = configuration
      )
      // The lens is chosen from the old value before it is flipped. For example, back = true
      // selects frontLens, and back then becomes false.
      back = !back
      // reset flash mode
      flash = false
      // update camera rotation icon
      updateCameraIcon()
      // On the front lens the flash button is hidden, and flash was just reset to off.
      updateCameraFlash()
    }
  }

  // 切换 flash state
  private fun updateCameraFlash() {
    ivSwitchFlash.run {
      setImageResource(if (flash) R.drawable.ic_flash_on_white_24dp else R.drawable.ic_flash_off_white_24dp)
      // The button is GONE rather than INVISIBLE, so it takes no layout space on the front lens.
      visibility = if (back) View.VISIBLE else View.GONE
    }
  }

  // 切换 camera state
  private fun updateCameraIcon() {
    // The icon shows the lens a tap would switch to: the front icon while on the back camera.
    ivSwitchCamera.setImageResource(if (back) R.drawable.ic_camera_front_white_24dp else R.drawable.ic_camera_rear_white_24dp)
  }

  /**
   * Tiny writes the compressed file and calls back with success, the output path and any
   * throwable. On failure it only logs, and the activity does not finish.
   */
  internal fun compressBitmap(photo: BitmapPhoto) {
    Tiny.getInstance().source(photo.bitmap).asFile().withOptions(compressOptions).compress { isSuccess, outfile, t ->
      if (isSuccess) {
        setRotation(outfile, photo.rotationDegrees)
        finishWithResultPhoto(outfile)
      } else {
        Timber.e(t)
      }
    }
  }

  // writes the EXIF orientation matching the photo rotation
  private fun setRotation(filePath: String, rotationDegree: Int) {
    val ei = ExifInterface(filePath)
    // The EXIF value comes from 360 minus the rotation. A rotation of 90 gives 270 and ROTATE_270,
    // 270 gives ROTATE_90, and 180 stays ROTATE_180. A rotation of 0 gives 360, which falls to
    // NORMAL.
    ei.setAttribute(ExifInterface.TAG_ORIENTATION, when (360 - rotationDegree) {
      90 -> ExifInterface.ORIENTATION_ROTATE_90.toString()
      180 -> ExifInterface.ORIENTATION_ROTATE_180.toString()
      270 -> ExifInterface.ORIENTATION_ROTATE_270.toString()
      else -> ExifInterface.ORIENTATION_NORMAL.toString()
    })
    // This writes the orientation tag into the compressed file before its path is returned.
    ei.saveAttributes()
  }

  private fun finishWithResultPhoto(filePath: String) {
    // The camera is stopped before returning the path.
    fotoapparat.stop()
    // return result
    val intent = setPhotoResult(filePath)
    setResult(Activity.RESULT_OK, intent)
    finish()
  }

  internal fun finishWithResultQR(qrDecodedText: String) {
    // The camera is released here as well, since a decode can arrive while the preview is still
    // running.
    fotoapparat.stop()
    // return result
    val intent = setQrScanResult(qrDecodedText)
    setResult(Activity.RESULT_OK, intent)
    finish()
  }

  override fun onStart() {
    super.onStart()
    // This needs fotoapparat, which is initialised in onCreate; onStart and onStop pair start with
    // stop.
    fotoapparat.start()
  }

  override fun onStop() {
    super.onStop()
    fotoapparat.stop()
  }

  @Throws(IOException::class)
  private fun createImageFile(): File {
    val imageFileName = "user"
    return File.createTempFile(imageFileName, ".jpg", cacheDir)
  }

  /**
   * The two request codes tell the results apart, and the two actions select the mode read in
   * onCreate and by frameProcessor.
   */
  companion object {
    private const val REQUEST_CODE_PHOTO = 1031
    private const val REQUEST_CODE_QR_READER = 1032

    private const val ACTION_PHOTO = "action-photo"
    private const val ACTION_QR_READER = "action-qr-reader"

    private const val EXTRA_PHOTO_PATH = "extra-photo-path"
    private const val EXTRA_QR_RESULT = "extra-qr-result"

    private fun CameraActivity.setPhotoResult(filePath: String) =
        Intent().putExtra(EXTRA_PHOTO_PATH, filePath)

    private fun CameraActivity.setQrScanResult(scanResult: String) =
        Intent().putExtra(EXTRA_QR_RESULT, scanResult)

    /**
     * This returns null when the returned intent has no path extra.
     */
    fun getPhotoPath(intent: Intent): String? = intent.getStringExtra(EXTRA_PHOTO_PATH)

    /**
     * This returns null when the returned intent has no QR text extra.
     */
    fun getQrResult(intent: Intent): String? = intent.getStringExtra(EXTRA_QR_RESULT)

    fun startCamera(activity: Activity) {
      val intent = activity.create(navConfig { clazz = CameraActivity::class.java }).setAction(ACTION_PHOTO)
      intent.startForResult(activity, REQUEST_CODE_PHOTO)
    }

    /**
     * Returns null and starts nothing when the fragment has no context, for example when it is not
     * attached.
     */
    fun startCamera(fragment: Fragment) =
      fragment.context?.let {
        it.create(navConfig { clazz = CameraActivity::class.java })?.setAction(ACTION_PHOTO)?.startForResult(fragment, REQUEST_CODE_PHOTO)
      }

    fun startQrReader(activity: Activity) {
      val intent = activity.create(navConfig { clazz = CameraActivity::class.java }).setAction(ACTION_QR_READER)
      intent.startForResult(activity, REQUEST_CODE_QR_READER)
    }

    /**
     * Same null behaviour as the photo variant, but with the QR action and request code.
     */
    fun startQrReader(fragment: Fragment) =
      fragment.context?.let {
        it.create(navConfig { clazz = CameraActivity::class.java })?.setAction(ACTION_QR_READER)?.startForResult(fragment, REQUEST_CODE_QR_READER)
      }

    /**
     * Only the photo request code matches; QR results go through isQrResult.
     */
    fun isCameraResult(requestCode: Int) = requestCode == REQUEST_CODE_PHOTO

    fun isQrResult(requestCode: Int) = requestCode == REQUEST_CODE_QR_READER
  }
}
