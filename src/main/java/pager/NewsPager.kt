package pager

import app.api.ApiHolder
import app.api.LocalNewsApi
import app.request.ProviderRequest
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.req.PageResponse
import com.telrenia.android.localnews.network.rsp.BaseResponse
import kotlinx.coroutines.flow.Flow

/** Request options shared by the article page's continue-reading requests. */
object NewsPagingConfig {
    val config = ProviderRequest()
}

/** Runs one continue-reading request step against the app's API and hands back its page flow. */
object NewsPager {
    @Suppress("UNCHECKED_CAST")
    fun create(
        config: ProviderRequest,
        key: Any?,
        request: (LocalNewsApi) -> Any?
    ): Flow<BaseResponse<PageResponse<News>>> =
        ApiHolder.requestFlow { request(it) as Flow<BaseResponse<PageResponse<News>>> }
}
