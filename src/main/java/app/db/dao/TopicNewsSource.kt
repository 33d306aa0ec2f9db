/*
 * Declares suspending update, fetch, clear and read operations over TopicNews items.
 */
package app.db.dao

import com.telrenia.android.localnews.model.TopicNews

interface TopicNewsSource {
    suspend fun updateTopicNews(arrayList: List<TopicNews?>?)
    suspend fun fetchTopicNews()
    suspend fun clearTopicNews()
    suspend fun getTopicNews(): List<TopicNews?>?
}
