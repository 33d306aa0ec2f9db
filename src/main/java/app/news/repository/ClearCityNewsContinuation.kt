/*
 * Deletes the city news stored under cityId and then calls clearCityNews, both on the favorite
 * DAO. Errors are swallowed, and a failed delete skips the clear.
 */
package app.news.repository

class ClearCityNewsContinuation(
    private val repository: NewsRepository,
    private val cityId: String
) {
    suspend operator fun invoke() {
        try {
            repository.db.getFavoriteDao().deleteCityNewsByKey(cityId)
        } catch (e: Throwable) {
            return
        }

        try {
            repository.db.getFavoriteDao().clearCityNews()
        } catch (e: Throwable) {
        }
    }
}
