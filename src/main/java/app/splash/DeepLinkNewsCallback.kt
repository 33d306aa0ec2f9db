/*
 * Callback that receives a deep-linked News item and hands it, with the stored intent and link
 * fields, to DeepLinkNewsLoader on the splash activity.
 */
package app.splash

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.ui.splash.SplashActivity
import kotlinx.coroutines.launch

internal class DeepLinkNewsCallback(
    private val activity: SplashActivity,
    private val intent: Intent,
    private val deepLinkValue: String,
    private val norEventFrom: String,
    private val email: String,
    private val emailId: String,
    private val newsId: String,
) : (News) -> Unit {
    override fun invoke(newsWithFull: News) {
        // lifecycleScope ties the load to the activity, so it is cancelled if the activity is
        // destroyed before it finishes.
        activity.lifecycleScope.launch {
            DeepLinkNewsLoader(activity, intent, deepLinkValue, norEventFrom, email, emailId, newsId, newsWithFull).load()
        }
    }
}
