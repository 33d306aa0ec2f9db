/*
 * Suspend operations that queue detail requests, singly from ids plus a key and returning a Long,
 * or in bulk, and delete them by news id and key.
 */
package app.db.dao

import com.telrenia.android.localnews.model.DetailNewsReqRecord

interface DetailNewsReqDao {
    suspend fun insertDetailRequests(requests: List<DetailNewsReqRecord>)

    suspend fun insertDetailRequest(newsId: Long, mediaId: Long, newsKey: String): Long

    suspend fun deleteDetailRequests(newsId: Long, newsKey: String)
}
