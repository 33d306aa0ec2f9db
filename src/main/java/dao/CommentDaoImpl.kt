package dao

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.db.dao.CommentDao
import com.telrenia.android.localnews.model.CommentRecord
import java.util.concurrent.Callable

/**
 * CommentDao over comment_record (news_id, recommend_id, reply_id, show, like): a record is
 * written over the one with the same key, and read back by news, by news and comment, or by all
 * three ids.
 */
class CommentDaoImpl(private val db: RoomDatabase) : CommentDao {

    override suspend fun insertComment(record: CommentRecord) {
        CoroutinesRoom.execute(db, true, Callable {
            db.compileStatement("INSERT OR REPLACE INTO `comment_record` (`news_id`,`recommend_id`,`reply_id`,`show`,`like`) VALUES (?,?,?,?,?)").use { statement ->
                statement.bindLong(1, record.newsId)
                statement.bindLong(2, record.recommendId)
                statement.bindLong(3, record.replyId)
                statement.bindLong(4, record.show.toLong())
                statement.bindLong(5, record.like.toLong())
                statement.executeInsert()
            }
        })
    }

    private suspend fun select(sql: String, vararg ids: Long): List<CommentRecord> {
        val query = RoomSQLiteQuery.acquire(sql, ids.size)
        ids.forEachIndexed { i, v -> query.bindLong(i + 1, v) }
        return CoroutinesRoom.execute(db, false, CancellationSignal(), Callable {
            try {
                db.query(query, null).use { cursor ->
                    val newsId = cursor.getColumnIndexOrThrow("news_id")
                    val recommendId = cursor.getColumnIndexOrThrow("recommend_id")
                    val replyId = cursor.getColumnIndexOrThrow("reply_id")
                    val show = cursor.getColumnIndexOrThrow("show")
                    val like = cursor.getColumnIndexOrThrow("like")
                    val result = ArrayList<CommentRecord>(cursor.count)
                    while (cursor.moveToNext()) {
                        result.add(CommentRecord(cursor.getLong(newsId), cursor.getLong(recommendId), cursor.getLong(replyId),
                            cursor.getInt(show), cursor.getInt(like)))
                    }
                    result
                }
            } finally {
                query.release()
            }
        })
    }

    override suspend fun getCommentsByNews(newsId: Long) =
        select("SELECT * FROM comment_record WHERE news_id = ?", newsId)

    override suspend fun getCommentsByUser(newsId: Long, userId: Long) =
        select("SELECT * FROM comment_record WHERE news_id = ? AND recommend_id = ?", newsId, userId)

    override suspend fun getCommentsByPage(newsId: Long, userId: Long, page: Long) =
        select("SELECT * FROM comment_record WHERE news_id = ? AND recommend_id = ? AND reply_id = ?", newsId, userId, page)
}
