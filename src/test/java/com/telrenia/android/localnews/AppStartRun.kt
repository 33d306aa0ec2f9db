package com.telrenia.android.localnews

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telrenia.android.localnews.ui.MainActivity
import com.telrenia.android.localnews.ui.splash.NewGuideLocationActivity
import com.telrenia.android.localnews.ui.splash.SplashActivity
import java.io.File
import java.time.Duration
import newsbackend.SharedNewsServer
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The app's start command (README "Start the app"), not a test: surefire leaves it out of
 * `mvn test`; run it with `mvn -B test -Dtest=AppStartRun -Dsurefire.failIfNoSpecifiedTests=false`.
 * It starts the backend stand-in, launches the app from the launcher (a fresh install, so the
 * first run's city guide comes first and is answered "OK"), follows each screen the app opens
 * until MainActivity is in front, then prints the main screen's visible text and saves a
 * picture of it in target/main-screen.png. The picture needs Robolectric's native graphics, which
 * it ships for Linux x86-64, macOS and Windows; elsewhere (Linux on Arm) the run prints the text alone.
 */
@RunWith(AppStartRun.Runner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class AppStartRun {
    companion object {
        /** Before the app starts, so that both its news client and its ad SDK's mediation client take the stand-in. */
        @BeforeClass
        @JvmStatic
        fun backend() {
            println("Backend stand-in: ${SharedNewsServer.use().baseUrl()}")
        }
    }

    /** Robolectric's runner, with native graphics where Robolectric ships them (read when the runner is made). */
    class Runner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
        companion object {
            init {
                val arch = System.getProperty("os.arch")
                if (!System.getProperty("os.name").startsWith("Linux") || arch == "amd64" || arch == "x86_64") System.setProperty("robolectric.graphicsMode", "NATIVE")
            }
        }
    }

    private fun idle(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        Thread.sleep(ms / 5) // lets the background loads (network, database) answer
    }

    /** The activity [front] starts next, driving the looper for up to [seconds]. */
    private fun next(front: Activity, seconds: Int): Intent {
        repeat(seconds * 10) {
            idle(100)
            shadowOf(front).nextStartedActivity?.let { return it }
        }
        error("${front.javaClass.simpleName} opened nothing within $seconds s")
    }

    /** The text of each TextView on screen (shown and inside the window), depth first. */
    private fun visibleTexts(view: View, out: MutableList<String>) {
        if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return
        if (view is TextView) {
            val text = view.text?.toString()?.replace(Regex("\\s+"), " ")?.trim()
            if (!text.isNullOrEmpty() && out.lastOrNull() != text) out += text
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) visibleTexts(view.getChildAt(i), out)
    }

    @Test
    fun startTheApp() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(app, SplashActivity::class.java)
        var front: Activity = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        println("Launched: SplashActivity")
        while (front !is MainActivity) {
            val intent = next(front, 20)
            val screen = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            front = Robolectric.buildActivity(screen, intent).setup().get()
            println("Opened:   ${screen.simpleName}")
            if (front is NewGuideLocationActivity) {
                println("          (first run: the city guide; answering OK)")
                front.binding.actionOk.performClick()
            }
        }

        // Let the tabs load their feeds from the backend until the screen stops changing.
        val root = front.window.decorView
        var shown = listOf<String>()
        var stable = 0
        for (i in 0 until 150) {
            idle(100)
            val now = mutableListOf<String>().also { visibleTexts(root, it) }
            stable = if (now == shown) stable + 1 else 0
            shown = now
            if (stable >= 20) break
        }
        println("Main screen (MainActivity), the text on screen:")
        shown.forEach { println("  | $it") }
        val tabs = front.binding.bottomBar
        println("Bottom tabs: " + (0 until tabs.menu.size()).joinToString("  ") {
            val item = tabs.menu.getItem(it)
            if (item.itemId == tabs.selectedItemId) "[${item.title}]" else "${item.title}"
        })

        val picture = File("target/main-screen.png")
        if (System.getProperty("robolectric.graphicsMode") != "NATIVE") return println("No picture: no native graphics on this platform")
        try {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            picture.absoluteFile.parentFile.mkdirs()
            picture.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Picture: ${picture.absolutePath} (${root.width}x${root.height})")
        } catch (e: Throwable) {
            println("No picture: ${e.javaClass.simpleName}: ${e.message}")
        }
    }
}
