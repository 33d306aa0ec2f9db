/*
 * Builds a category's preference list. Up to 20 preference entries give news ids, the matching
 * rows are loaded, and each row is wrapped as a list item. The result goes to the given
 * NewsLiveData, which is then posted through the view model's preferenceNewsLoad.
 */
package app.home

import com.telrenia.android.localnews.model.NewsLiveData
import com.telrenia.android.localnews.model.NewsModel
import com.telrenia.android.localnews.model.ObjTypeEnum
import com.telrenia.android.localnews.model.PreferenceNews
import com.telrenia.android.localnews.network.rsp.NewsCategory

import java.util.ArrayList

class PreferenceNewsJob(
    private val viewModel: NewsViewModel,
    private val category: NewsCategory,
    private val liveData: NewsLiveData,
) {
    suspend fun run() {
        val lcn: List<PreferenceNews> = viewModel.repository.getPreferenceNews(category.id, 20)
        val ids = ArrayList<Long>(lcn.size)
        for (preferenceNews in lcn) {
            ids.add(preferenceNews.newsId)
        }
        // The category id is passed as a string here but as its own type to getPreferenceNews.
        val news = viewModel.repository.getNewsByIds(category.id.toString(), ids)
        val items: MutableList<NewsModel> = ArrayList(news.size)
        for (n in news) {
            // Posts read realPostContent before being wrapped as NorPostItem; every other object
            // type becomes CommonNewsItem.
            if (n.objType == ObjTypeEnum.Post.type) {
                n.realPostContent
                items.add(NewsModel.NorPostItem(n))
            } else {
                items.add(NewsModel.CommonNewsItem(n))
            }
        }
        category.toString()
        liveData.setLoadKey(2)
        // An empty result is flagged as no network, even though nothing was fetched remotely.
        liveData.setNoNetWork(items.isEmpty())
        liveData.setNews(items)
        // The flag is set before posting, so an observer reacting to the post already sees it as
        // true.
        viewModel.isPreferenceNewsLoaded = true
        viewModel.preferenceNewsLoad.postValue(liveData)
    }
}
