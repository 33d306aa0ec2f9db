/*
 * Builds the followed-news call for one page, passing the page and a fixed 20 to PageReq.
 */
package app.home

import app.api.LocalNewsApi
import com.telrenia.android.localnews.network.req.PageReq

class FollowNewsPageRequest(private val page: Int) {
    operator fun invoke(api: LocalNewsApi) = api.fetchFollowedNews(
        PageReq(page, 20)
    )
}
