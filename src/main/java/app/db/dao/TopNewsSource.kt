/*
 * Declares suspending update, fetch and clear operations over TopNews items.
 */
package app.db.dao

import com.telrenia.android.localnews.model.TopNews

interface TopNewsSource {
    suspend fun updateTopNews(arrayList: List<TopNews?>?)
    suspend fun fetchTopNews()
    suspend fun clearTopNews()
}
