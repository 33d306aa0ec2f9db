/*
 * Passes both media lists in a single call to the media DAO's insertOrUpdateDelete and adds no
 * logic of its own.
 */
package app.news.repository

import app.db.dao.NewsMediaDao
import com.telrenia.android.localnews.model.NewsMedia

class CacheMediaSourceContinuation(
    private val mediaDao: NewsMediaDao,
    private val firstList: ArrayList<NewsMedia>,
    private val secondList: ArrayList<NewsMedia>
) {
    suspend operator fun invoke() {
        mediaDao.insertOrUpdateDelete(firstList, secondList)
    }
}
