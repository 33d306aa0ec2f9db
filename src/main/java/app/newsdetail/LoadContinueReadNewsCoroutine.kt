package app.newsdetail

import app.api.ApiHolder
import com.telrenia.android.localnews.model.ContinueNewsParameter
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.PostContent
import com.telrenia.android.localnews.network.req.CityNewsReq
import com.telrenia.android.localnews.network.req.LoadParamBean
import com.telrenia.android.localnews.network.req.PageResponse
import com.telrenia.android.localnews.network.rsp.BaseResponse
import kotlinx.coroutines.flow.Flow

/**
 * Runs the response flow through ApiHolder.collectResult. Only the success path continues here: the page
 * goes to continueReadPageHandlerCoroutine, which updates paging state in bean and saves the list.
 */
suspend fun loadContinueReadNewsCoroutine(
    responseFlow: Flow<BaseResponse<PageResponse<News>>>,
    bean: LoadParamBean,
    viewModel: NewsDetailViewModel,
    parameter: ContinueNewsParameter,
    postContent: PostContent,
    cityNewsReq: CityNewsReq,
) {
    ApiHolder.collectResult(flow = responseFlow, onSuccess = { data ->
        continueReadPageHandlerCoroutine(
            bean,
            viewModel,
            parameter,
            postContent,
            cityNewsReq,
            data
        )
    })
}
