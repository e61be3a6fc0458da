package com.cyvezo

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.cyvezo.backend.BackendServer
import com.cyvezo.ui.screen.splash.SplashActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The app's start command (README): starts the backend replacement, launches SplashActivity from the launcher with
 * the app's own Application, follows the activities the app starts and prints the screen reached. With
 * -Drobolectric.graphicsMode=NATIVE (x86_64 only) it also writes target/screenshots/<Activity>.png.
 * Not a test: surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        BackendServer.start()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(RuntimeEnvironment.getApplication(), SplashActivity::class.java.name)
        // The screen reached is the first one that starts nothing else within 3.5 s.
        val screen = AppDriver.followAll(AppDriver.launch(launcher), 3500)
        println("SCREEN REACHED: ${screen.javaClass.name}")
        AppDriver.visibleTexts(screen).forEach { println("  text: $it") }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            println("  dialog showing:")
            AppDriver.visibleTexts(dialog.window!!.decorView).forEach { println("    text: $it") }
        }
        if (System.getProperty("robolectric.graphicsMode") == "NATIVE") {
            val root: View = screen.window.decorView
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 720, 1280)
            val bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/screenshots/${screen.javaClass.simpleName}.png")
            file.parentFile.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("SCREENSHOT: ${file.absolutePath}")
        }
    }
}
