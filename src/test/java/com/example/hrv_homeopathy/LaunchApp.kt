/*
 * Launches MainActivity through its full create, start and resume setup under Robolectric and runs
 * any queued main-thread work. It then lays out and draws the whole window into a bitmap and saves
 * it as a PNG. The test makes no assertions, so it fails only if the launch, the layout, the
 * drawing or the file write throws.
 */
package com.example.hrv_homeopathy

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Starts the app as its launcher does and writes a picture of the first screen to
 * target/first-screen.png: `mvn test -Dtest=LaunchApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class LaunchApp {
    @Test
    fun launch() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs everything posted to the main looper during setup, so the screen is settled before
        // it is drawn.
        ShadowLooper.idleMainLooper()
        val root = activity.window.decorView
        // 1080x1920 pixels is the configured 360x640 dp at xxhdpi's scale factor of 3.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the test's working directory, and outputStream does not create a
        // missing folder.
        File("target/first-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
