/*
 * Implements PushNewsRecordDao on Room for push_news_record. insertPushRecord writes one record
 * and clearPushRecords sets every badge_shown to 0, each through CoroutinesRoom.execute.
 * closeDatabase deletes every record synchronously on the calling thread. countPushRecord counts
 * unread news that still have a shown badge from a push of another type. The adapters are built
 * once in the constructor against the same database.
 */
package app.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrenia.android.localnews.model.PushNewsRecord;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.concurrent.Callable;

/**
 * DAO for push_news_record. Writes pair beginTransaction()/setTransactionSuccessful(), with
 * endTransaction() in a finally so it runs even when the statement throws.
 */
public final class PushNewsRecordDaoImpl implements PushNewsRecordDao {
  public final RoomDatabase __db;

  /**
   * Writes a single record per insert() call, through INSERT OR REPLACE.
   */
  public final PushNewsRecordInsertAdapter __insertionAdapterOfPushNewsRecord;

  /**
   * Its DELETE has no WHERE; closeDatabase uses it to remove all records.
   */
  public final PushNewsRecordDeleteAdapter __preparedStmtOfClosePushNews;

  /**
   * Resets badge_shown to 0 on all rows; clearPushRecords keeps the rows themselves.
   */
  public final PushNewsRecordBadgeResetAdapter __preparedStmtOfClearPushRecords;

  public PushNewsRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPushNewsRecord = new PushNewsRecordInsertAdapter(__db);
    this.__preparedStmtOfClosePushNews = new PushNewsRecordDeleteAdapter(__db);
    this.__preparedStmtOfClearPushRecords = new PushNewsRecordBadgeResetAdapter(__db);
  }

  @Override
  public Object insertPushRecord(final PushNewsRecord pushNewsRecord,
      Continuation<? super Unit> continuation) {
    // A single record still runs in an explicit transaction, committed only if the insert returns.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPushNewsRecord.insert(pushNewsRecord);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Clears every badge flag but keeps the rows, so countPushRecord returns 0 afterwards because
   * its inner select needs badge_shown = 1.
   */
  @Override
  public Object clearPushRecords(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearPushRecords.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearPushRecords.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Runs on the calling thread, not through CoroutinesRoom.execute, and deletes every
   * push_news_record row.
   */
  @Override
  public void closeDatabase() {
    // Throws if called within a suspending Room transaction, since this blocking path opens its
    // own transaction on the current thread.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClosePushNews.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClosePushNews.release(_stmt);
    }
  }

  /**
   * Counts distinct unread news that have a push record with badge_shown 1 and a type other than
   * the argument. With records (1,"a"), (1,"b") and (2,"a"), where news 1 is unread and news 2 is
   * read, type "c" joins news 1 twice, group by collapses it, and the count is 1.
   */
  @Override
  public Object countPushRecord(final String type, Continuation<? super Integer> continuation) {
    // COUNT(*) over the grouped subquery counts groups, one per news_id, not joined rows.
    final String _sql = "SELECT COUNT(*) FROM (SELECT * FROM (SELECT * FROM push_news_record WHERE badge_shown = 1 AND type != ?) AS record INNER JOIN news WHERE news.news_id = record.news_id AND news.is_read = 0 group by news.news_id) as matchTb";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type binds NULL, and since type != NULL is never true in SQL, every count then is 0.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always yields one row, so this branch is taken for any query that runs.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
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
