/*
 * Carries out the OfflineNewsDao operations on the offline_news table, each as a Callable handed
 * to CoroutinesRoom.execute along with the caller's Continuation. Writes use statement objects
 * built once in the constructor against the same RoomDatabase and acquired per call, while
 * getByNewsId takes a pooled RoomSQLiteQuery and maps at most one cursor row to an OfflineNews.
 * clearAll runs the delete-all statement and the sqlite_sequence reset in one transaction, and
 * update has no SQL here but goes through the interface's insertOrUpdate.
 */
package com.telrenia.android.localnews.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import app.db.dao.RoomSupport;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrenia.android.localnews.model.OfflineNews;

import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/**
 * Every write follows one order: beginTransaction(), the statement, setTransactionSuccessful(),
 * then endTransaction() in finally. setTransactionSuccessful() is reached only when the statement
 * did not throw, and endTransaction() always runs.
 */
public final class OfflineNewsDao_Impl implements OfflineNewsDao {
    /**
     * Every method opens its transactions and runs its queries on this database, and each
     * statement field below was built against it in the constructor.
     */
    public final RoomDatabase database;
    /**
     * Used only by insert.
     */
    public final OfflineNewsInsertAdapter insertAdapter;
    /**
     * Used only by deleteByNewsId, which binds the news id before running it.
     */
    public final DeleteOfflineNewsByNewsIdQuery deleteByNewsIdQuery;
    /**
     * Shared by deleteExpired and clearAll.
     */
    public final DeleteAllOfflineNewsQuery deleteAllQuery;
    /**
     * Used only by clearAll, after the delete-all statement.
     */
    public final ResetSequenceQuery resetSequenceQuery;

    public OfflineNewsDao_Impl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new OfflineNewsInsertAdapter(roomDatabase);
        this.deleteAllQuery = new DeleteAllOfflineNewsQuery(roomDatabase);
        this.deleteByNewsIdQuery = new DeleteOfflineNewsByNewsIdQuery(roomDatabase);
        this.resetSequenceQuery = new ResetSequenceQuery(roomDatabase);
    }

    @Override
    public final Object insert(final OfflineNews offlineNews, Continuation<? super Unit> continuation) {
        // true is the inTransaction flag of CoroutinesRoom.execute, so Room runs the Callable on
        // its transaction dispatcher; the Callable still opens its own transaction inside.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                OfflineNewsDao_Impl.this.database.beginTransaction();
                try {
                    // The adapter's SQL is INSERT OR REPLACE, so a row that conflicts on a unique
                    // constraint is replaced instead of making insert fail.
                    OfflineNewsDao_Impl.this.insertAdapter.insert(offlineNews);
                    OfflineNewsDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    OfflineNewsDao_Impl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Runs the same DELETE FROM offline_news as clearAll, with no WHERE clause, but leaves
     * sqlite_sequence untouched.
     */
    @Override
    public final Object deleteExpired(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement comes from acquire() before beginTransaction(). It goes back
                // through release(statement) in finally, after endTransaction(), even when
                // execution throws.
                SupportSQLiteStatement statement = OfflineNewsDao_Impl.this.deleteAllQuery.acquire();
                OfflineNewsDao_Impl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    OfflineNewsDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    OfflineNewsDao_Impl.this.database.endTransaction();
                    OfflineNewsDao_Impl.this.deleteAllQuery.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public final Object getByNewsId(long newsId, Continuation<? super OfflineNews> continuation) {
        // A one-argument query is taken from Room's RoomSQLiteQuery pool; it must be released
        // exactly once, which happens in the finally below after the cursor closes.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM offline_news where news_id=?", 1);
        // newsId is bound to argument 1, and the signal returned here is passed to
        // CoroutinesRoom.execute along with the query.
        CancellationSignal signal = RoomSupport.bindLongAndSignal(query, 1, newsId);
        // false marks a plain read: no transaction dispatcher and no transaction around the query.
        return CoroutinesRoom.execute(this.database, false, signal, new Callable<OfflineNews>() {
            @Override
            public OfflineNews call() throws Exception {
                OfflineNews offlineNews;
                Cursor cursor = DBUtil.query(OfflineNewsDao_Impl.this.database, query, false, null);
                try {
                    // Both column indexes are looked up before the cursor moves; if either column
                    // is missing, getColumnIndexOrThrow throws and the finally still closes the
                    // cursor and releases the query.
                    int newsIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "news_id");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    // Only the first row is read: with no match the result is null, and if several
                    // rows share the news_id the rest are ignored.
                    if (cursor.moveToFirst()) {
                        // The constructor takes only news_id, so the row's id is applied
                        // afterwards through setId.
                        offlineNews = new OfflineNews(cursor.getLong(newsIdIndex));
                        offlineNews.setId(cursor.getLong(idIndex));
                    } else {
                        offlineNews = null;
                    }
                    return offlineNews;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public final Object update(OfflineNews offlineNews, Continuation<? super Unit> continuation) {
        // No SQL here: the call goes to OfflineNewsDao's insertOrUpdate default, with this DAO
        // passed in as the instance it works on.
        return OfflineNewsDao.DefaultImpls.insertOrUpdate(this, offlineNews, continuation);
    }

    @Override
    public final Object deleteByNewsId(final long newsId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = OfflineNewsDao_Impl.this.deleteByNewsIdQuery.acquire();
                // newsId is bound before the transaction opens; a newsId that matches no row
                // deletes nothing and the transaction still commits.
                statement.bindLong(1, newsId);
                OfflineNewsDao_Impl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    OfflineNewsDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    OfflineNewsDao_Impl.this.database.endTransaction();
                    OfflineNewsDao_Impl.this.deleteByNewsIdQuery.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public final Object clearAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Both statements are acquired before beginTransaction and are released in finally
                // after endTransaction, whether or not either one throws.
                SupportSQLiteStatement deleteStatement = OfflineNewsDao_Impl.this.deleteAllQuery.acquire();
                SupportSQLiteStatement statement = OfflineNewsDao_Impl.this.resetSequenceQuery.acquire();
                OfflineNewsDao_Impl.this.database.beginTransaction();
                try {
                    // Every offline_news row is deleted, then the offline_news counter in
                    // sqlite_sequence is set to 0.
                    deleteStatement.executeUpdateDelete();
                    // Running both in one transaction means the rows and the counter are cleared
                    // together or, if either throws, neither change is kept; after a commit, the
                    // next id SQLite generates from that counter is 1.
                    statement.executeUpdateDelete();
                    OfflineNewsDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    OfflineNewsDao_Impl.this.database.endTransaction();
                    OfflineNewsDao_Impl.this.deleteAllQuery.release(deleteStatement);
                    OfflineNewsDao_Impl.this.resetSequenceQuery.release(statement);
                }
            }
        }, continuation);
    }
}
