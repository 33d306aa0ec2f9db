/*
 * Suspend operations for CityNews rows: bulk insert, clear-all, per-region paged reads, deletion
 * by key and a per-region count since a time.
 */
package app.db.dao

import com.telrenia.android.localnews.model.CityNews

interface CityNewsDao {
    suspend fun insertCityNews(newsList: List<CityNews>)

    suspend fun clearCityNews()

    suspend fun getCityNewsByPage(region: String, page: Int): List<CityNews>

    suspend fun deleteCityNewsByKey(key: String)

    suspend fun countCityNews(since: Long, region: String): Long
}
