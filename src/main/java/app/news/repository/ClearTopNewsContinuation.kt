/*
 * Calls the comment DAO's clearTopNews and then fetchTopNews. Errors are swallowed, and a failing
 * clearTopNews means fetchTopNews is never called.
 */
package app.news.repository

class ClearTopNewsContinuation(
    private val repository: NewsRepository
) {
    suspend operator fun invoke() {
        try {
            repository.db.getCommentDao().clearTopNews()
        } catch (e: Throwable) {
            return
        }

        try {
            repository.db.getCommentDao().fetchTopNews()
        } catch (e: Throwable) {
        }
    }
}
