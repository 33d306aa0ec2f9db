package app.base

import com.telrenia.android.localnews.ui.MainActivity
import app.newsdetail.NewsDetailNavigator
import app.api.ApiHolder
import com.telrenia.android.localnews.network.req.FullNewsReq
import kotlinx.coroutines.CoroutineScope

class FcmPushCoroutine(
    private val activity: MainActivity,
    private val newsId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        // A non-numeric newsId makes toLong throw. A news not stored yet (the splash prefetches
        // pushed news only when it starts) is fetched and stored as the splash does; one still not
        // found opens nothing.
        val repository = activity.viewModel.repository
        if (repository.getNews(newsId.toLong()) == null) {
            ApiHolder.request { fetchNewsInfoSuspend(FullNewsReq(newsId.toLong())) }.response?.body()?.data()?.news?.apply {
                detailNewsSetContent()
                repository.saveNews(this)
            }
        }
        repository.getNews(newsId.toLong())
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
