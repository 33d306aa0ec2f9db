package app.base

import com.telrenia.android.localnews.ui.MainActivity
import app.newsdetail.NewsDetailNavigator
import kotlinx.coroutines.CoroutineScope

class FcmPushCoroutine(
    private val activity: MainActivity,
    private val newsId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // A non-numeric newsId makes toLong throw; a news item that is not found opens nothing.
        activity.viewModel.repository.getNews(newsId.toLong())
            ?.let {
                // skipNewsTabShow is reset only when the detail screen is actually opened.
                activity.skipNewsTabShow = false
                NewsDetailNavigator.startDetailActivity(
                    activity,
                    it.id,
                    newsId.toLong(),
                    11,
                    null,
                    "FcmPush",
                    forceType = "foryou"
                )
            }
    }
}
