/*
 * Runs the follow_news writes as Room suspend calls. insertFollowNews stores a batch through the
 * insertion adapter, and deleteStaleFollowNews runs a DELETE with no WHERE clause.
 * deleteFollowNewsByMedia removes the rows with one media_id, and clearFollowNews sets the table's
 * sqlite_sequence counter to 0. The constructor builds one adapter and three shared statements on
 * the same RoomDatabase, and each method uses its own one of them. Each method wraps its work in a
 * Callable passed to CoroutinesRoom.execute together with the continuation, so the caller suspends
 * until the Callable has returned Unit or thrown.
 */
package app.db.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrenia.android.localnews.model.FollowNews;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every method keeps the same order: obtain and bind the statement, call
 * database.beginTransaction(), execute it, call database.setTransactionSuccessful() only if
 * execution returned, then call database.endTransaction() in finally.
 */
public final class FollowNewsDaoImpl implements FollowNewsDao {
    /**
     * The RoomDatabase whose transactions every method opens and closes; the adapter and the three
     * statements are built on this same instance.
     */
    public final RoomDatabase database;

    /**
     * Used only by insertFollowNews, which hands it the whole list to bind and insert one element
     * at a time.
     */
    public final FollowNewsInsertionAdapter insertionAdapter;

    /**
     * Each of these three holds one reusable SQL statement; a method acquires it, runs it and
     * releases it so that the next acquire can reuse it.
     */
    public final FollowNewsDeleteAllStatement deleteAllStatement;
    public final FollowNewsDeleteByMediaStatement deleteByMediaStatement;
    public final FollowNewsResetSequenceStatement resetSequenceStatement;

    /**
     * Builds all four helpers at once, so every final field is set before any DAO method can run.
     */
    public FollowNewsDaoImpl(final RoomDatabase database) {
        this.database = database;
        insertionAdapter = new FollowNewsInsertionAdapter(database);

        deleteAllStatement = new FollowNewsDeleteAllStatement(database);
        deleteByMediaStatement = new FollowNewsDeleteByMediaStatement(database);
        resetSequenceStatement = new FollowNewsResetSequenceStatement(database);
    }

    @Override
    public final Object insertFollowNews(final List<FollowNews> followNews, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        // The true flag tells Room the block is a transaction call; the continuation is how the
        // suspended caller gets Unit back or sees the exception.
        return CoroutinesRoom.execute(this.database, true, new Callable<kotlin.Unit>() {
            public kotlin.Unit call() {
                database.beginTransaction();

                try {
                    // With an empty list nothing is inserted, but the transaction still begins and
                    // is marked successful.
                    insertionAdapter.insert(followNews);
                    // Reached only if insert() inserted every item. On a throw,
                    // setTransactionSuccessful() is skipped and endTransaction() still runs.
                    database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Runs only the sqlite_sequence update and deletes no follow_news rows; if sqlite_sequence has
     * no row named follow_news, the update matches nothing and the call still returns Unit.
     */
    @Override
    public final Object clearFollowNews(kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<kotlin.Unit>() {
            public kotlin.Unit call() {
                // Acquired before beginTransaction() and outside the try, so if acquire() throws
                // there is no transaction to end and nothing to release.
                SupportSQLiteStatement _stmt = resetSequenceStatement.acquire();
                database.beginTransaction();

                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    // The statement is handed back after endTransaction(), on both the success and
                    // the failure path.
                    resetSequenceStatement.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * The statement run here has no WHERE clause, so every follow_news row is deleted, whatever
     * the rows contain.
     */
    @Override
    public final Object deleteStaleFollowNews(kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<kotlin.Unit>() {
            public kotlin.Unit call() {
                SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
                database.beginTransaction();

                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteAllStatement.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Deletes only rows whose media_id equals mediaId; when none match, zero rows change and the
     * call still returns Unit.
     */
    @Override
    public final Object deleteFollowNewsByMedia(final int mediaId, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<kotlin.Unit>() {
            public kotlin.Unit call() {
                SupportSQLiteStatement _stmt = deleteByMediaStatement.acquire();
                // Parameter indices start at 1. Binding happens before beginTransaction(), outside
                // the try.
                _stmt.bindLong(1, mediaId);
                database.beginTransaction();

                try {
                    _stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteByMediaStatement.release(_stmt);
                }
            }
        }, continuation);
    }
}
