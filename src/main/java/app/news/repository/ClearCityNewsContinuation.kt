package app.news.repository

class ClearCityNewsContinuation(
    private val repository: NewsRepository,
    private val cityId: String
) {
    suspend operator fun invoke() {
        try {
            repository.database.cityNewsDao().deleteCityNewsByKey(cityId)
        } catch (e: Throwable) {
            // If deleting this city's news fails, clearing is skipped; errors never propagate.
            return
        }

        try {
            repository.database.cityNewsDao().clearCityNews()
        } catch (e: Throwable) {
        }
    }
}
