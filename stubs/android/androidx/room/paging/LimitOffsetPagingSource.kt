package androidx.room.paging

import android.database.Cursor
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Stands in for Room's LimitOffsetPagingSource (artifact room-paging, not served here): pages a
 * query with LIMIT/OFFSET, turns each page's rows into items with convertRows(cursor), and
 * invalidates itself when one of the given tables changes.
 */
abstract class LimitOffsetPagingSource<T : Any>(
    private val sourceQuery: RoomSQLiteQuery,
    private val db: RoomDatabase,
    vararg tables: String
) : PagingSource<Int, T>() {

    private val registered = AtomicBoolean(false)

    private val observer = object : InvalidationTracker.Observer(arrayOf(*tables)) {
        override fun onInvalidated(tables: Set<String>) {
            invalidate()
        }
    }

    abstract fun convertRows(cursor: Cursor): List<T>

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> =
        withContext(db.queryExecutor.asCoroutineDispatcher()) {
            if (registered.compareAndSet(false, true)) {
                db.invalidationTracker.addWeakObserver(observer)
            }
            val key = params.key ?: 0
            val limit = if (params is LoadParams.Prepend) minOf(key, params.loadSize) else params.loadSize
            val offset = if (params is LoadParams.Prepend) maxOf(0, key - params.loadSize) else key
            val argCount = sourceQuery.argCount
            val countQuery = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM ( ${sourceQuery.sql} )", argCount)
            countQuery.copyArgumentsFrom(sourceQuery)
            val total = try {
                db.query(countQuery).use { if (it.moveToFirst()) it.getInt(0) else 0 }
            } finally {
                countQuery.release()
            }
            val pageQuery = RoomSQLiteQuery.acquire("SELECT * FROM ( ${sourceQuery.sql} ) LIMIT ? OFFSET ?", argCount + 2)
            pageQuery.copyArgumentsFrom(sourceQuery)
            pageQuery.bindLong(argCount + 1, limit.toLong())
            pageQuery.bindLong(argCount + 2, offset.toLong())
            val rows = try {
                db.query(pageQuery).use { convertRows(it) }
            } finally {
                pageQuery.release()
            }
            if (invalid) {
                LoadResult.Invalid()
            } else {
                val end = offset + rows.size
                LoadResult.Page(
                    data = rows,
                    prevKey = if (offset <= 0 || rows.isEmpty()) null else offset,
                    nextKey = if (rows.isEmpty() || end >= total) null else end,
                    itemsBefore = offset,
                    itemsAfter = maxOf(0, total - end)
                )
            }
        }

    override fun getRefreshKey(state: PagingState<Int, T>): Int? =
        state.anchorPosition?.let { maxOf(0, it - state.config.initialLoadSize / 2) }
}
