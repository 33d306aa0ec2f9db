/*
 * Fetches the for-you feed, wraps Post-type items as NorPostItem and all others as CommonNewsItem,
 * fills the shared NewsLiveData in place and posts it to forYouNewsLoad.
 */
package app.home

import com.telrenia.android.localnews.model.NewsLiveData
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.model.ObjTypeEnum

class ForyouNewsFailLoad(
    private val viewModel: NewsViewModel,
    private val data: NewsLiveData
) {

    suspend operator fun invoke() {
        val news = viewModel.repository.fetchForyouNews()
        data.loadKey = 2
        // An empty list sets noNetWork, so an empty feed and a failed fetch are reported the same
        // way.
        data.noNetWork = news.isEmpty()
        val listData =
            news.map {
                if (it.objType == ObjTypeEnum.Post.type) {
                    NewsModel.NorPostItem(
                        it.apply {
                            it.realPostContent
                        }
                    )
                } else {
                    NewsModel.CommonNewsItem(it)
                }
            }
        data.news = listData
        viewModel.homeFeedFresh = true
        viewModel.forYouNewsLoad.postValue(data)
    }
}
