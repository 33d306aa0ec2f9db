package newsbackend

import android.graphics.Rect
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Drives the main looper (and its frames) until [read] gives a value, for up to 30 s. */
fun <T> await(read: () -> T?): T {
    repeat(3000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        read()?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("no value within 30 s")
}

/** Taps [view] at its centre through its window, after checking it measures more than 0 px inside that window. */
fun tapOnScreen(view: View) {
    val rect = Rect()
    val root = view.rootView
    assertTrue(view.getGlobalVisibleRect(rect) && !rect.isEmpty && Rect(0, 0, root.width, root.height).contains(rect))
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, rect.exactCenterX(), rect.exactCenterY(), 0))
    }
    shadowOf(Looper.getMainLooper()).idle()
}
