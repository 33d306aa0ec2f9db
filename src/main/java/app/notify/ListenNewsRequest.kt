package app.notify

import app.api.LocalNewsApi
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.network.req.NewestReq2
import com.telrenia.android.localnews.network.req.PageResponse
import com.telrenia.android.localnews.network.rsp.BaseResponse
import kotlinx.coroutines.flow.Flow

/**
 * The news offered to the player when nothing is left to play locally: the first page of the
 * newest news (/api/news/v2/newestNews).
 */
fun LocalNewsApi.getListenNews(): Flow<BaseResponse<PageResponse<News?>?>> = fetchNewestNewsV2(NewestReq2(""))
