/*
 * Deletes expired rows from offline news and then from news. Errors are swallowed, and a failed
 * first delete leaves the news table untouched.
 */
package app.news.repository

class DeleteOfflineNewsContinuation(
    private val repository: NewsRepository
) {
    suspend operator fun invoke() {
        try {
            repository.database.offlineNewsDao().deleteExpired()
        } catch (e: Throwable) {
            return
        }

        try {
            repository.database.newsDao().deleteExpired()
        } catch (e: Throwable) {
        }
    }
}
