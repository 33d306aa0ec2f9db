package app.news.repository

import app.util3.ErrorReporter
import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.NewsMedia
import com.telrenia.android.localnews.model.SearchNews
import com.telrenia.android.localnews.model.TopNews
import com.telrenia.android.localnews.model.TopicNews
import java.util.ArrayList

/**
 * Every call catches any Throwable, so database failures never reach callers; reads fall back to
 * an empty list or null and writes are silently dropped.
 */
class NewsRepository(
    val db: NewsDb
) {
    
    suspend fun getFollowedMedia(): List<NewsMedia> = try {
        db.getNewsCategoryDao().getAllFollowedMedia()
    } catch (e: Throwable) { ArrayList<NewsMedia>() }


    suspend fun insertTopicNews(topicNews: List<TopicNews>) { try { db.getTagDao().updateTopicNews(topicNews) } catch (e: Throwable) {} }

    suspend fun insertTopNews(topNews: List<TopNews>) { try { db.getCommentDao().updateTopNews(topNews) } catch (e: Throwable) {} }

    suspend fun getFollowNews(): List<News> = try {
        db.getSavedNewsDao().getFavorites()
    } catch (e: Throwable) { ArrayList<News>() }

    suspend fun markNewsPushShow(newsId: Long) { try { db.getSavedNewsDao().deleteByNewsId(newsId) } catch (e: Throwable) {} }
    suspend fun markNewsPushUnShow(newsId: Long) { try { db.getSavedNewsDao().deleteByNewsIdPending(newsId) } catch (e: Throwable) {} }
    suspend fun getFollowCacheNews(): List<News> = try { db.getSavedNewsDao().getPendingSync() } catch (e: Throwable) { ArrayList<News>() }
    /**
     * The only method that reports its failure, under the tag "getNewsByNewsId", before returning
     * null, so null can mean either no row or an error.
     */
    suspend fun getFirstTopNews(): News? = try { db.getSavedNewsDao().getLastNews() } catch (e: Throwable) { ErrorReporter.report("getNewsByNewsId", e); null }
    suspend fun insertUpdateNews(news: News) { try { db.getSavedNewsDao().updateNews(news) } catch (e: Throwable) {} }
    /**
     * Null here likewise covers both an error and no match.
     */
    suspend fun getFirstHeadlines(newsIdList: List<Long>): News? = try { db.getSavedNewsDao().getNewsByIds(newsIdList) } catch (e: Throwable) { null }

    // insert
    suspend fun insertSearch(americanNews: List<SearchNews>) { try { db.getLocationDao().insertSearchNews(americanNews) } catch (e: Throwable) {} }
}
