/*
 * Implements HeadlinesNewsDao on Room for the headlines_news table. Each method wraps its work in
 * a Callable that CoroutinesRoom.execute runs for the caller's continuation. The constructor
 * builds one insertion adapter and two shared statements, all against the same RoomDatabase; the
 * write methods acquire those statements, run them and release them. clearHeadlines only resets
 * the table's sqlite_sequence counter, deleteStaleHeadlines removes every row, and both reads turn
 * each cursor row into a HeadlinesNews built from news_id, with id set afterwards.
 */
package app.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.telrenia.android.localnews.model.HeadlinesNews;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO for headlines_news. Each write runs between __db.beginTransaction() and
 * __db.setTransactionSuccessful(), and __db.endTransaction() sits in a finally so it runs whether
 * or not the statement throws.
 */
public final class HeadlinesNewsDaoImpl implements HeadlinesNewsDao {
  /**
   * Every query and adapter in this class runs against this one database instance.
   */
  public final RoomDatabase __db;

  /**
   * Binds and runs its INSERT OR REPLACE once for each item of the list passed to insert().
   */
  public final HeadlinesNewsInsertAdapter __insertionAdapterOfHeadlinesNews;

  /**
   * Runs a DELETE with no WHERE, so every headlines_news row is removed.
   */
  public final HeadlinesNewsDeleteAdapter __preparedStmtOfDeleteStaleHeadlines;

  /**
   * Sets the headlines_news counter in sqlite_sequence back to 0 and removes no rows.
   */
  public final HeadlinesNewsResetSequenceAdapter __preparedStmtOfClearHeadlines;

  public HeadlinesNewsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHeadlinesNews = new HeadlinesNewsInsertAdapter(__db);
    this.__preparedStmtOfDeleteStaleHeadlines = new HeadlinesNewsDeleteAdapter(__db);
    this.__preparedStmtOfClearHeadlines = new HeadlinesNewsResetSequenceAdapter(__db);
  }

  /**
   * The whole list is written in one beginTransaction()/setTransactionSuccessful() span.
   * setTransactionSuccessful() is reached only if every item was written, so a throw partway
   * through skips it.
   */
  @Override
  public Object insertHeadlines(final List<HeadlinesNews> headlines,
      Continuation<? super Unit> continuation) {
    // The true argument is the inTransaction flag for a write; the explicit begin/end pair inside
    // the Callable then wraps the list insert.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfHeadlinesNews.insert(headlines);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Rows are kept, and only the sequence counter is reset. SQLite's AUTOINCREMENT picks a value
   * above both the counter and the largest stored id. With ids up to 7 still present the next id
   * is 8; once the table is empty it is 1.
   */
  @Override
  public Object clearHeadlines(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is taken before the transaction opens and, once the try is entered,
        // is handed back in the finally.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearHeadlines.acquire();
        __db.beginTransaction();
        try {
          // The changed-row count returned here is dropped; the caller sees only normal completion
          // or an exception.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction() runs before the statement is passed to release(), and both run even
          // when executeUpdateDelete() throws.
          __db.endTransaction();
          __preparedStmtOfClearHeadlines.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Removes every headlines_news row, because the DELETE has no WHERE and nothing is bound. The
   * sqlite_sequence counter is left untouched.
   */
  @Override
  public Object deleteStaleHeadlines(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // No argument is bound on this statement, so acquire() is followed directly by the
        // transaction.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStaleHeadlines.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteStaleHeadlines.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Returns up to limit rows, in whatever order SQLite yields, since there is no ORDER BY. In
   * SQLite, LIMIT 0 gives an empty list and a negative limit such as -1 returns all rows.
   */
  @Override
  public Object getHeadlinesPage(final int limit, Continuation<? super List<HeadlinesNews>> continuation) {
    final String _sql = "SELECT * FROM headlines_news LIMIT ?";
    // 1 is the number of ? placeholders. The RoomSQLiteQuery may come from Room's pool, so
    // release() in the finally returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // limit and placeholder index 1 go to RoomSupport.bindLongAndSignal, and the
    // CancellationSignal it returns is what execute receives.
    final CancellationSignal _cancellationSignal = RoomSupport.bindLongAndSignal(_statement, 1, limit);
    // false means no transaction is opened for this read.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<HeadlinesNews>>() {
      @Override
      public List<HeadlinesNews> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name once per query, so the order of SELECT * does not
          // matter; a missing news_id or id column throws.
          final int _cursorIndexOfNewsId = CursorUtil.getColumnIndexOrThrow(_cursor, "news_id");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // getCount() sizes the list up front. An empty table yields an empty list, not null.
          final List<HeadlinesNews> _result = new ArrayList<HeadlinesNews>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HeadlinesNews _item;
            final long _tmpNewsId;
            _tmpNewsId = _cursor.getLong(_cursorIndexOfNewsId);
            // news_id goes through the constructor, while id can only be set afterwards through
            // setId.
            _item = new HeadlinesNews(_tmpNewsId);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query is released even when mapping throws;
          // _statement must not be used after release().
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Uses the same mapping as getHeadlinesPage but has no LIMIT, so the whole table is loaded.
   * There are zero placeholders, and a fresh CancellationSignal is made because nothing is bound.
   */
  @Override
  public Object getAllHeadlines(Continuation<? super List<HeadlinesNews>> continuation) {
    final String _sql = "SELECT * FROM headlines_news";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<HeadlinesNews>>() {
      @Override
      public List<HeadlinesNews> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfNewsId = CursorUtil.getColumnIndexOrThrow(_cursor, "news_id");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<HeadlinesNews> _result = new ArrayList<HeadlinesNews>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HeadlinesNews _item;
            final long _tmpNewsId;
            _tmpNewsId = _cursor.getLong(_cursorIndexOfNewsId);
            _item = new HeadlinesNews(_tmpNewsId);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
