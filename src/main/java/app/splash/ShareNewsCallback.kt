/*
 * Callback for a shared news item: each call launches ShareNewsSaver in the splash activity's
 * lifecycle scope with the intent and the shared news id.
 */
package app.splash

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.splash.SplashActivity
import kotlinx.coroutines.launch

internal class ShareNewsCallback(
    private val activity: SplashActivity,
    private val intent: Intent,
    private val newsId: Long,
) : (News) -> Unit {
    override fun invoke(newsWithFull: News) {
        activity.lifecycleScope.launch {
            ShareNewsSaver(activity, intent, newsId, newsWithFull).save()
        }
    }
}
