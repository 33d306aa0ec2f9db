/*
 * Suspend operations to bulk insert SearchNews rows and to clear them all.
 */
package app.db.dao

import com.telrenia.android.localnews.model.SearchNews

interface SearchNewsDao {
    suspend fun insertSearchNews(newsList: List<SearchNews>)

    suspend fun clearSearchNews()
}
