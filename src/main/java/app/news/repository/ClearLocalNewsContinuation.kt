package app.news.repository

class ClearLocalNewsContinuation(
    private val repository: NewsRepository
) {
    suspend operator fun invoke() {
        try {
            repository.database.localNewsDao().deleteStaleLocalNews()
        } catch (e: Throwable) {
            // A failed stale delete skips the clear, and no error reaches the caller.
            return
        }

        try {
            repository.database.localNewsDao().clearLocalNews()
        } catch (e: Throwable) {
        }
    }
}
