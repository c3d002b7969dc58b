/*
 * Launches whatever activity the manifest marks as the launcher, lets the main looper settle,
 * prints every visible text and saves a PNG of the window. The native graphics mode makes drawing
 * produce real pixels, not empty bitmaps. main runs the same test through JUnitCore, so it also
 * works as a program whose exit code reports success.
 */
package com.pelsavio.thirukkural

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

/**
 * The start (README): launches the manifest's launcher activity under Robolectric, the Android host
 * here, lets the main looper settle, prints the texts on screen and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        startApp()
        val app = RuntimeEnvironment.getApplication()
        // The launcher comes from the manifest, not a fixed class; the !! fails if no launcher
        // activity is declared.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        idle()
        val screen = activity.window.decorView
        printTexts(screen)
        // The size comes from the laid-out decor view; a width or height of 0 makes createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The path is relative to the working directory, and opening the stream fails if the
        // target folder does not exist.
        File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/screenshot.png")
    }

    private fun printTexts(view: View) {
        // A view that is not shown is skipped along with its whole subtree, so hidden tabs print
        // nothing.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}

fun main() {
    // Failures print their stack traces, and the process exits with 1 on any failure and 0
    // otherwise.
    val result = JUnitCore.runClasses(StartApp::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}
