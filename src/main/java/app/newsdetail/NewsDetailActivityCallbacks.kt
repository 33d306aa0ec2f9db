/*
 * Moves the floating text-to-speech control between activities as the app's lifecycle changes.
 * When an activity from the app's own package starts, the control is attached to it. When any
 * other activity starts, an active session is disabled and stopped. When a paused activity is not
 * the most recently tracked one, a delayed float-view update is launched in a shared scope.
 */
package app.newsdetail

import android.app.Activity
import app.lifecycle.NoOpActivityCallbacks
import com.petterp.floatingx.imp.FxAppControlImpl
import app.tts.TtsManager
import app.util3.NewsCoroutines
import app.util3.isRapidClick
import com.telrenia.android.localnews.ActivityTracker
import com.telrenia.android.localnews.ui.news.detail.NewsDetailActivity
import kotlinx.coroutines.launch

class NewsDetailActivityCallbacks(private val activity: NewsDetailActivity) : NoOpActivityCallbacks() {
    override fun onActivityCreated(activity: Activity) {}

    override fun onActivityStarted(activity: Activity) {
        // The prefix match is case-sensitive (ignoreCase is false) and is made on the runtime
        // class name. Every activity outside this package therefore takes the stop branch.
        if (activity.javaClass.name.startsWith("com.telrenia.android.localnews", false)) {
            val speechSession = TtsManager.getTts()
            if (speechSession != null) {
                (speechSession as FxAppControlImpl).attach(activity)
            }
        } else {
            val speechSession = TtsManager.getTts()
            if (speechSession != null) {
                val session = speechSession as FxAppControlImpl
                // An inactive session is left as it is. For an active one, its state is disabled
                // before stop is called.
                if (session.isActive()) {
                    val state = session.state
                    if (state.enabled) {
                        state.enabled = false
                    }
                    session.stop()
                }
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // This is a reference comparison with the last tracked activity. On an empty list
        // lastOrNull gives null, so any paused activity passes.
        if (activity != ActivityTracker.activeActivities.lastOrNull()) {
            if (!isRapidClick()) {
                // The work runs in NewsCoroutines.scope, not in a scope owned by the activity.
                NewsCoroutines.scope.launch { DelayUpdateFloatView().run() }
            }
        }
    }
    override fun onActivityDestroyed(activity: Activity) {}
}
