package newsbackend

import android.os.Looper
import java.time.Duration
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
