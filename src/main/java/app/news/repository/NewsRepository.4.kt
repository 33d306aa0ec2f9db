package app.news.repository

import com.telrenia.android.localnews.db.NewsDb
import com.telrenia.android.localnews.model.News
import com.telrenia.android.localnews.model.PreferenceNews
import javax.inject.Inject
import app.language.LanguageManager

/**
 * Every method here catches any Throwable from the database and returns null or an empty list
 * instead, so a caller cannot tell a failed query from one that found nothing.
 */
class NewsRepository @Inject constructor(
    val db: NewsDb
) {
    suspend fun getNewsByNewsId(newsId: Long) = try {
        db.getSavedNewsDao().getNewsById(newsId)
    }catch (throwable: Throwable){
        null
    }

    suspend fun getNewsById(id: Long) = try {
        db.getSavedNewsDao().getNewsByPosition(id)
    }catch (throwable: Throwable){
       null
    }

    suspend fun getNewsByNewsIdAll(newsId: Long) = try {
        db.getSavedNewsDao().updateNewsById(newsId)
    }catch (throwable: Throwable){
       null
    }

    suspend fun getNewsByPrecise(id: Long, type: String, filterLanguage: String) = try {
        db.getSavedNewsDao().findNewsByKey(id, type, filterLanguage)
    }catch (throwable: Throwable){
       null
    }

    suspend fun getNormalPushNews(id: Int) = try {
        db.getSavedNewsDao().queryByCategoryId(id)
    }catch (throwable: Throwable){
       null
    }

    suspend fun getOfflineNewsByNewsId(newsId: Long) = try {
        db.getOfflineNewsCacheDao().getByNewsId(newsId)
    } catch (e: Throwable) {
        null
    }

    suspend fun getPreferenceSingleNews(type: String, label: List<Long>) = try {
        db.getSavedNewsDao().deleteByTypes(type, label)
    } catch (e: Throwable) {
        emptyList()
    }

    /**
     * The language filter is read from LanguageManager on each call, so results follow its current
     * value; the 1 is passed to the DAO unchanged.
     */
    suspend fun getMediasByRecommendFilterLanguage() = try {
        db.getNewsCategoryDao().getMediaByKeyword(
            LanguageManager.filterRecommendLanguage,
            1
        )
    } catch (e: Throwable) {
        emptyList()
    }

    /**
     * page and filterLanguage go to the DAO with no range check here.
     */
    suspend fun getPreferenceNewsCache(page: Int, filterLanguage: Int): List<PreferenceNews>{
        return try {
            db.getUserPreferenceDao().getPreferenceNewsPage(page, filterLanguage)
        }catch (e: Throwable){
            emptyList()
        }
    }

    suspend fun getOfflineNewsList(): List<News> {
        return try {
            db.getSavedNewsDao().deleteAllNews()
        }catch (e: Throwable){
            emptyList()
        }
    }

    /**
     * isRegion chooses whether name is matched by queryByRegion or queryByLink; either branch
     * yields an empty list on failure.
     */
    suspend fun getPreferenceNews(isRegion: Boolean, name: String): List<News> {
        return try {
            if (isRegion){
                db.getSavedNewsDao().queryByRegion(name)
            }else{
                db.getSavedNewsDao().queryByLink(name)
            }
        } catch (e: Throwable){
            emptyList()
        }
    }

}
