package dao

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import app.db.dao.DetailNewsReqDao
import com.telrenia.android.localnews.model.DetailNewsReqRecord
import java.util.concurrent.Callable

/**
 * DetailNewsReqDao over detail_news_req_record (news_id, detail_news_id, type, id). A single
 * insert returns the new row's id, which later reads of the detail list take as their lower bound.
 */
class DetailNewsReqDaoImpl(private val db: RoomDatabase) : DetailNewsReqDao {

    private val insertSql =
        "INSERT OR REPLACE INTO `detail_news_req_record` (`news_id`,`detail_news_id`,`type`,`id`) VALUES (?,?,?,nullif(?, 0))"

    override suspend fun insertDetailRequests(requests: List<DetailNewsReqRecord>) {
        CoroutinesRoom.execute(db, true, Callable {
            db.compileStatement(insertSql).use { statement ->
                for (r in requests) {
                    statement.bindLong(1, r.newsId)
                    statement.bindLong(2, r.detailNewsId)
                    statement.bindString(3, r.type)
                    statement.bindLong(4, r.id)
                    statement.executeInsert()
                }
            }
        })
    }

    override suspend fun insertDetailRequest(newsId: Long, mediaId: Long, newsKey: String): Long =
        CoroutinesRoom.execute(db, true, Callable {
            db.compileStatement(insertSql).use { statement ->
                statement.bindLong(1, newsId)
                statement.bindLong(2, mediaId)
                statement.bindString(3, newsKey)
                statement.bindLong(4, 0)
                statement.executeInsert()
            }
        })

    override suspend fun deleteDetailRequests(newsId: Long, newsKey: String) {
        CoroutinesRoom.execute(db, true, Callable {
            db.compileStatement("DELETE FROM detail_news_req_record WHERE news_id = ? AND type = ?").use { statement ->
                statement.bindLong(1, newsId)
                statement.bindString(2, newsKey)
                statement.executeUpdateDelete()
            }
        })
    }
}
