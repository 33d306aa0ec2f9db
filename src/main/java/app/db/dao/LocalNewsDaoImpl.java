/*
 * Implements LocalNewsDao on Room for local_news, running each call through
 * CoroutinesRoom.execute. It has three writes built on adapters made once in the constructor: a
 * list insert, a sequence reset and a delete of every row. The single read looks up one id by
 * news_id.
 */
package app.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.telrenia.android.localnews.model.LocalNews;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO for local_news. Each write runs between __db.beginTransaction() and
 * __db.setTransactionSuccessful(), and __db.endTransaction() sits in a finally so it runs even when
 * the statement throws.
 */
public final class LocalNewsDaoImpl implements LocalNewsDao {
  public final RoomDatabase __db;

  /**
   * insert() binds and runs this adapter's INSERT OR REPLACE once per list item.
   */
  public final LocalNewsInsertAdapter __insertionAdapterOfLocalNews;

  /**
   * Its DELETE has no WHERE, so it removes all local_news rows.
   */
  public final LocalNewsDeleteAdapter __preparedStmtOfDeleteStaleLocalNews;

  /**
   * Resets the local_news counter in sqlite_sequence to 0 without removing rows.
   */
  public final LocalNewsResetSequenceAdapter __preparedStmtOfClearLocalNews;

  public LocalNewsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalNews = new LocalNewsInsertAdapter(__db);
    this.__preparedStmtOfDeleteStaleLocalNews = new LocalNewsDeleteAdapter(__db);
    this.__preparedStmtOfClearLocalNews = new LocalNewsResetSequenceAdapter(__db);
  }

  /**
   * The whole list is written in one beginTransaction()/setTransactionSuccessful() span.
   * setTransactionSuccessful() is reached only if every item was written.
   */
  @Override
  public Object insertLocalNews(final List<LocalNews> localNews, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfLocalNews.insert(localNews);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Only the sequence counter changes; stored rows stay, so new ids still land above the largest
   * id present.
   */
  @Override
  public Object clearLocalNews(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearLocalNews.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearLocalNews.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Removes every local_news row and leaves the sequence counter as it was.
   */
  @Override
  public Object deleteStaleLocalNews(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStaleLocalNews.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteStaleLocalNews.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Returns the id of one row whose news_id matches, or null when none does. With no ORDER BY, if
   * rows with ids 3 and 4 both have news_id 9, either id may come back.
   */
  @Override
  public Object countLocalNews(final long newsId, Continuation<? super Long> continuation) {
    final String _sql = "SELECT id FROM local_news WHERE news_id = ? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    final CancellationSignal _cancellationSignal = RoomSupport.bindLongAndSignal(_statement, 1, newsId);
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // moveToFirst() is false on an empty result, which is the no-match case.
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            // Column 0 is id, the only selected column; a NULL there is also returned as null.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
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
