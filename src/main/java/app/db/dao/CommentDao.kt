/*
 * Suspend operations that store one CommentRecord at a time and read the comments of a news id,
 * optionally narrowed to one user and to one page.
 */
package app.db.dao

import com.telrenia.android.localnews.model.CommentRecord

interface CommentDao {
    suspend fun insertComment(record: CommentRecord)

    suspend fun getCommentsByNews(newsId: Long): List<CommentRecord>

    suspend fun getCommentsByUser(newsId: Long, userId: Long): List<CommentRecord>

    suspend fun getCommentsByPage(newsId: Long, userId: Long, page: Long): List<CommentRecord>
}
