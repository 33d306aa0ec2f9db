/*
 * Suspend operations on Notice rows: paged reads, bulk insert, deletion by id, marking read, and
 * updates of state or status by id.
 */
package app.db.dao

import com.telrenia.android.localnews.model.Notice

interface NoticeDao {

    suspend fun updateNoticeState(id: Long, newsId: Long, state: Int)

    suspend fun deleteNotice(id: Long)

    suspend fun markNoticeRead(id: Long)

    suspend fun updateNoticeStatus(id: Long, status: Int)

    suspend fun insertNotices(list: List<Notice>)

    suspend fun getNoticePage(page: Int): List<Notice>
}
