package app.news.repository

class CleanForyouNewsContinuation(
    private val repository: NewsRepository
) {
    suspend operator fun invoke() {
        try {
            repository.database.forYouNewsDao().deleteStaleForyouNews();
        } catch (e: Throwable) {
            // A failed stale delete skips the clear, and no error reaches the caller.
            return
        }

        try {
            repository.database.forYouNewsDao().clearForyouNews();
        } catch (e: Throwable) {
        }
    }
}
