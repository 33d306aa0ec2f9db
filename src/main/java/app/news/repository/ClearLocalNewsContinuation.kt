/*
 * Calls the offline news DAO's deleteStaleLocalNews and then clearLocalNews. Errors are swallowed,
 * and a failure in the first call skips the second.
 */
package app.news.repository

class ClearLocalNewsContinuation(
    private val repository: NewsRepository
) {
    suspend operator fun invoke() {
        try {
            repository.db.getOfflineNewsDao().deleteStaleLocalNews()
        } catch (e: Throwable) {
            return
        }

        try {
            repository.db.getOfflineNewsDao().clearLocalNews()
        } catch (e: Throwable) {
        }
    }
}
