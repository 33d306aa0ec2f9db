package push

import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.req.PageResponse
import app.popup.PopNewsManager

suspend fun ForyouPopupNewsCoroutine(
    response: PageResponse<News?>,
    dataSource: PushDataSource,
    callback: ResultCallback<News>
) {
    val list = response.list?.filterNotNull()
    val news = PopNewsManager.getPopRecommendNews(list, "retainNewsPush")

    // If PopNewsManager returns null, neither callback method runs, so the caller gets no result
    // at all.
    if (news != null) {
        news.newsId
        callback.onSuccess(news)
    }
}
