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

    // If PopNewsManager returns null, the caller is told of a failure, as for a failed request.
    if (news != null) {
        news.newsId
        callback.onSuccess(news)
    } else callback.onFailure()
}
