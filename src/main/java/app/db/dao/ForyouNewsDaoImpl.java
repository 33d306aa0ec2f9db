/*
 * Stores and reads foryou_news rows through methods that each give a Callable and the caller's
 * Continuation to CoroutinesRoom.execute. The three writes pass true as Room's in-transaction
 * flag. Each write uses one of the statement objects built in the constructor. The two reads pass
 * false and first take a pooled RoomSQLiteQuery. deleteStaleForyouNews removes every row, and
 * clearForyouNews only rewinds the table's sqlite_sequence counter. Ids can only start again at 1
 * when the delete has run before the reset.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrenia.android.localnews.model.ForyouNews;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/**
 * DAO for the foryou_news table. Every write wraps its work between beginTransaction() and a
 * finally that calls endTransaction(). It reaches setTransactionSuccessful() only when the work
 * completes without throwing.
 */
public final class ForyouNewsDaoImpl implements ForyouNewsDao {
    public final RoomDatabase database;
    /**
     * Built once with the DAO and used by every call. The shared statements are acquired and
     * released inside each call rather than held between calls.
     */
    public final ForyouNewsInsertionAdapter insertionAdapter;
    public final ForyouNewsDeleteAllQuery deleteAllQuery;
    public final ResetSequenceQuery resetSequenceQuery;

    public ForyouNewsDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new ForyouNewsInsertionAdapter(roomDatabase);
        this.deleteAllQuery = new ForyouNewsDeleteAllQuery(roomDatabase);
        this.resetSequenceQuery = new ResetSequenceQuery(roomDatabase);
    }

    @Override
    public Object insertForyouNews(List<ForyouNews> items, Continuation<? super Unit> continuation) {
        // An empty list still opens and commits a transaction, with nothing written.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // If insert(items) throws for any item, setTransactionSuccessful() is skipped
                    // and endTransaction() still runs.
                    insertionAdapter.insert(items);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteStaleForyouNews(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is taken before beginTransaction(). It is handed back to
                // deleteAllQuery in finally, after endTransaction(), whether or not
                // executeUpdateDelete() throws.
                SupportSQLiteStatement statement = deleteAllQuery.acquire();
                database.beginTransaction();
                try {
                    // The DELETE has no WHERE clause, so every row goes, whatever its group. The
                    // count of removed rows is dropped.
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteAllQuery.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object clearForyouNews(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // No foryou_news row is removed here; only the sqlite_sequence counter changes.
                // Example: if the table was emptied earlier and seq stood at 50, the next inserted
                // row gets id 1. If rows up to id 50 remain, SQLite still picks 51.
                SupportSQLiteStatement statement = resetSequenceQuery.acquire();
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    resetSequenceQuery.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object getForyouPage(int limit, Continuation<? super List<ForyouNews>> continuation) {
        String sql = "SELECT * FROM foryou_news LIMIT ?";
        // acquire(sql, 1) takes a query from Room's shared pool with room for one argument. call()
        // releases it in its finally, after the cursor is closed.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);

        // call() binds nothing itself, so the single ? is left to RoomSupport.bindLongAndSignal,
        // which is given the query, position 1 and limit.
        return CoroutinesRoom.execute(this.database, false, RoomSupport.bindLongAndSignal(query, 1, limit), new Callable<List<ForyouNews>>() {
            @Override
            public List<ForyouNews> call() throws Exception {
                // The SQL has no ORDER BY, so a limit of 20 returns whichever 20 rows SQLite reads
                // first. A limit of 0 gives an empty list, and in SQLite a negative limit means no
                // limit at all.
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // Columns are found by name once, before the loop. If one is missing,
                    // getColumnIndexOrThrow throws and the finally still closes the cursor and
                    // releases the query.
                    int newsIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "news_id");
                    int groupIndex = CursorUtil.getColumnIndexOrThrow(cursor, "group");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");

                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // The constructor takes only news_id and group, so the row's id is copied
                        // in afterwards with setId.
                        ForyouNews foryouNews = new ForyouNews(cursor.getLong(newsIdIndex), cursor.getInt(groupIndex));
                        foryouNews.setId(cursor.getLong(idIndex));
                        arrayList.add(foryouNews);
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object countForyouNews(long newsId, Continuation<? super Long> continuation) {
        // The result is not a count but the id of the first matching row, or null. Example: newsId
        // 42 with a stored row whose id is 7 gives 7; no row with news_id 42 gives null. If
        // several rows match, the SQL does not fix which one is returned.
        String sql = "SELECT id FROM foryou_news WHERE news_id = ? limit 1";
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);

        return CoroutinesRoom.execute(this.database, false, RoomSupport.bindLongAndSignal(query, 1, newsId), new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    Long id = null;
                    // moveToFirst is false on an empty result, and isNull catches a NULL id. Both
                    // cases leave the result null rather than 0.
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        id = Long.valueOf(cursor.getLong(0));
                    }
                    return id;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }
}
