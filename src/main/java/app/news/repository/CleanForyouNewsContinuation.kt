/*
 * Calls the channel DAO's deleteStaleForyouNews and then clearForyouNews. Any error is swallowed,
 * and an error in the first call skips the second.
 */
package app.news.repository

class CleanForyouNewsContinuation(
    private val repository: NewsRepository
) {
    suspend operator fun invoke() {
        try {
            repository.db.getChannelDao().deleteStaleForyouNews();
        } catch (e: Throwable) {
            return
        }

        try {
            repository.db.getChannelDao().clearForyouNews();
        } catch (e: Throwable) {
        }
    }
}
