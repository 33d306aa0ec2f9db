package dao

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import app.db.dao.CityNewsDao
import com.telrenia.android.localnews.model.CityNews
import java.util.concurrent.Callable

/**
 * CityNewsDao over city_news (news_id, city_name, id), in the form of the sibling DAOs
 * (LocalNewsDaoImpl, PreferenceNewsDaoImpl): page = row limit, "count" = id of one matching row.
 */
class CityNewsDaoImpl(private val db: RoomDatabase) : CityNewsDao {

    private suspend fun exec(sql: String, vararg args: Any) {
        CoroutinesRoom.execute(db, true, Callable {
            db.compileStatement(sql).use { statement ->
                args.forEachIndexed { i, v -> if (v is String) statement.bindString(i + 1, v) else statement.bindLong(i + 1, (v as Number).toLong()) }
                statement.executeUpdateDelete()
            }
        })
    }

    override suspend fun insertCityNews(newsList: List<CityNews>) {
        CoroutinesRoom.execute(db, true, Callable {
            db.compileStatement("INSERT OR REPLACE INTO `city_news` (`news_id`,`city_name`,`id`) VALUES (?,?,nullif(?, 0))").use { statement ->
                for (news in newsList) {
                    statement.bindLong(1, news.newsId)
                    statement.bindString(2, news.cityName)
                    statement.bindLong(3, news.id)
                    statement.executeInsert()
                }
            }
        })
    }

    override suspend fun clearCityNews() = exec("DELETE FROM city_news")

    override suspend fun deleteCityNewsByKey(key: String) = exec("DELETE FROM city_news WHERE city_name = ?", key)

    override suspend fun getCityNewsByPage(region: String, page: Int): List<CityNews> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM city_news WHERE city_name = ? LIMIT ?", 2)
        query.bindString(1, region)
        query.bindLong(2, page.toLong())
        return CoroutinesRoom.execute(db, false, CancellationSignal(), Callable {
            try {
                db.query(query, null).use { cursor ->
                    val newsId = cursor.getColumnIndexOrThrow("news_id")
                    val cityName = cursor.getColumnIndexOrThrow("city_name")
                    val id = cursor.getColumnIndexOrThrow("id")
                    val result = ArrayList<CityNews>(cursor.count)
                    while (cursor.moveToNext()) {
                        result.add(CityNews(cursor.getLong(newsId), cursor.getString(cityName)).also { it.id = cursor.getLong(id) })
                    }
                    result
                }
            } finally {
                query.release()
            }
        })
    }

    override suspend fun countCityNews(since: Long, region: String): Long {
        // The id of one row for this news and city, 0 when there is none.
        val query = RoomSQLiteQuery.acquire("SELECT id FROM city_news WHERE news_id = ? AND city_name = ? limit 1", 2)
        query.bindLong(1, since)
        query.bindString(2, region)
        return CoroutinesRoom.execute(db, false, CancellationSignal(), Callable {
            try {
                db.query(query, null).use { if (it.moveToFirst() && !it.isNull(0)) it.getLong(0) else null }
            } finally {
                query.release()
            }
        }) ?: 0L
    }
}
