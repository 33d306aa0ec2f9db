/*
 * Suspend operations on PreferenceNews rows: bulk insert, clear-all, paged reads with a page size
 * chosen by the caller, and reads or deletes by category id.
 */
package app.db.dao

import com.telrenia.android.localnews.model.PreferenceNews

interface PreferenceNewsDao {
    suspend fun insertPreferenceNews(news: List<PreferenceNews>)

    suspend fun clearPreferenceNews()

    suspend fun getPreferenceNewsPage(page: Int, size: Int): List<PreferenceNews>

    suspend fun deletePreferenceNews(categoryId: Int)

    suspend fun getPreferenceNewsByCategory(categoryId: Int): List<PreferenceNews>
}
