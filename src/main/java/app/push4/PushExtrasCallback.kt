/*
 * Handles swipe gestures on the screen opened from a push message. During the swipe the layout
 * fades with the progress value. A completed swipe back copies the intent's extras into a string
 * map, opens the main screen with them and closes this activity.
 */
package app.push4

import android.content.Intent
import com.telrenia.android.localnews.fcm.FcmPushActivity
import com.telrenia.android.localnews.ui.MainActivity
import com.telrenia.android.localnews.widget.SwipeBackLayout

internal class PushExtrasCallback(
    private val activity: FcmPushActivity,
    private val layout: SwipeBackLayout,
    private val intent: Intent
) : SwipeBackLayout.SwipeListener {

    override fun onSwipeBack() {
        val m = mutableMapOf<String, String>()
        intent.extras?.keySet()?.forEach {
            // Extras whose value is null are stored as an empty string.
            m[it] = intent.extras?.get(it)?.toString() ?: ""
        }
        MainActivity.createExtrasIntent(0, m).run {
            activity.startActivity(this)
        }
        activity.finish()
    }

    /**
     * The progress value is used directly as the layout's alpha.
     */
    override fun onSwipeProgress(f: Float) {
        layout.alpha = f
    }

    override fun onFinish() {
        activity.finish()
    }
}
