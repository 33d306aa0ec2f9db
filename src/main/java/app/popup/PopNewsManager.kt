/*
 * Picks one news item for the recommendation popup from a list of candidates. A mutex makes
 * callers take turns, so lookups and inserts from two calls never interleave. Candidates are
 * checked in order. An item already stored is returned as is, and an item in the saved-news table
 * is skipped. The first remaining item is tagged as a pop recommendation, inserted, then read back
 * and returned. A null or empty list, or one where every item is skipped, gives null.
 */
package app.popup

import app.news.repository.NewsRepository
import com.telrenia.android.localnews.NewsApplication
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.News
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object PopNewsManager {
    private val newsRepository = NewsRepository(NewsDb.getDatabase(NewsApplication.appHelper.getInstance()))
    /**
     * Held for the whole scan, so two calls can't both insert the same candidate.
     */
    private val jobRunner = Mutex()
    suspend fun getPopRecommendNews(popRecommend:List<News>?, source:String):News?{
        jobRunner.withLock {
            popRecommend?.size

            if (popRecommend.isNullOrEmpty()){
                return null
            }
            for (news in popRecommend){
                news.newsId
                news.title
                val existingNews = newsRepository.findNews(news.newsId)
                if (existingNews != null){
                    existingNews.newsId
                    existingNews.title
                    return existingNews
                }

                // This check runs only after the stored-news lookup, so an item that is both
                // stored and saved is still returned.
                val savedNews = newsRepository.db.getSavedNewsDao().queryNewsByNewsId(news.newsId)
                if (savedNews != null){
                    continue
                }

                news.type = "pop_recommend"
                // The media id becomes the type text, e.g. mediaId 42 gives "42".
                news.newsType = news.mediaId.toString()
                news.pushShown = 1
                newsRepository.insertNews(news)
                // 插入后重新读取并返回该新闻
                val insertedNews = newsRepository.loadNews(news.newsId)
                insertedNews?.newsId
                insertedNews?.title
                return insertedNews
            }
            return null
        }
    }
}
