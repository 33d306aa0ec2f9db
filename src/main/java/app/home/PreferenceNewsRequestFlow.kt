/*
 * Builds the request for one category and index by passing the category id, the index and a fixed
 * 20 to fetchPreferenceNews.
 */
package app.home

import app.api.LocalNewsApi
import com.telrenia.android.localnews.network.req.PreferenceNewsReq
import com.telrenia.android.localnews.network.rsp.NewsCategory

class PreferenceNewsRequestFlow(private val category: NewsCategory, private val index: Int) : (LocalNewsApi) -> NewsPageFlow {
    override operator fun invoke(requestFlow: LocalNewsApi): NewsPageFlow =
        requestFlow.fetchPreferenceNews(PreferenceNewsReq(category.id, index, 20))
}
