/*
 * Writes one offline news item through the cache DAO's update, and callers get no failure signal.
 */
package app.news.repository

import com.telrenia.android.localnews.model.OfflineNews

suspend fun NewsRepository.insertOfflineNews(news: OfflineNews) {
    try {
        db.getOfflineNewsCacheDao().update(news)
    } catch (e: Throwable) {
        // Failures are ignored
    }
}
