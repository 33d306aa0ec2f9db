/*
 * Implements PreferenceNewsDao on Room for preference_news; each call is a Callable that
 * CoroutinesRoom.execute runs. Writes cover a list insert, a sequence-counter reset and a delete
 * of one category_id, using adapters built once in the constructor. Both reads map rows to
 * PreferenceNews from news_id, category_id and category_name, then set id. Only
 * getPreferenceNewsPage filters by category; getPreferenceNewsByCategory reads across all
 * categories.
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
import com.telrenia.android.localnews.model.PreferenceNews;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO for preference_news. Each write runs between __db.beginTransaction() and
 * __db.setTransactionSuccessful(), and __db.endTransaction() sits in a finally so it runs even when
 * the statement throws.
 */
public final class PreferenceNewsDaoImpl implements PreferenceNewsDao {
  public final RoomDatabase __db;

  /**
   * insert() binds and runs this adapter's INSERT OR REPLACE once for each list item.
   */
  public final PreferenceNewsInsertAdapter __insertionAdapterOfPreferenceNews;

  /**
   * Its single ? is the category_id, bound on each deletePreferenceNews call.
   */
  public final PreferenceNewsDeleteByCategoryAdapter __preparedStmtOfDeletePreferenceNews;

  /**
   * Sets the preference_news counter in sqlite_sequence to 0 and removes no rows.
   */
  public final PreferenceNewsResetSequenceAdapter __preparedStmtOfClearPreferenceNews;

  public PreferenceNewsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPreferenceNews = new PreferenceNewsInsertAdapter(__db);
    this.__preparedStmtOfDeletePreferenceNews = new PreferenceNewsDeleteByCategoryAdapter(__db);
    this.__preparedStmtOfClearPreferenceNews = new PreferenceNewsResetSequenceAdapter(__db);
  }

  /**
   * The whole list is written in one beginTransaction()/setTransactionSuccessful() span.
   * setTransactionSuccessful() is reached only if every item was written, so a throw partway
   * through skips it.
   */
  @Override
  public Object insertPreferenceNews(final List<PreferenceNews> preferenceNews,
      Continuation<? super Unit> continuation) {
    // true marks this as a transactional write, and the explicit begin/end span wraps the whole
    // list.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPreferenceNews.insert(preferenceNews);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Rows are kept and only the counter changes, so the next autoincremented id still goes above
   * the largest stored id: with ids up to 12 present it is 13.
   */
  @Override
  public Object clearPreferenceNews(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearPreferenceNews.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // endTransaction() runs before the statement is passed to release(), and both run even
          // when executeUpdateDelete() throws.
          __preparedStmtOfClearPreferenceNews.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Deletes every row whose category_id equals category; a category with no rows leaves the table
   * unchanged.
   */
  @Override
  public Object deletePreferenceNews(final int category, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePreferenceNews.acquire();
        int _argIndex = 1;
        // The argument is bound before beginTransaction(), so a bind failure skips the whole
        // beginTransaction()/setTransactionSuccessful()/endTransaction() span.
        _stmt.bindLong(_argIndex, category);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeletePreferenceNews.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Returns up to limit rows of one category, in unspecified order because there is no ORDER BY.
   * categoryId is bound here at index 1 before execute is called.
   */
  @Override
  public Object getPreferenceNewsPage(final int categoryId, final int limit,
      Continuation<? super List<PreferenceNews>> continuation) {
    final String _sql = "SELECT * FROM preference_news WHERE category_id =? LIMIT ?";
    // 2 is the placeholder count, matching the category_id ? at index 1 and the LIMIT ? at index
    // 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    // limit and placeholder index 2 go to RoomSupport.bindLongAndSignal, and the
    // CancellationSignal it returns is what execute receives.
    final CancellationSignal _cancellationSignal = RoomSupport.bindLongAndSignal(_statement, 2, limit);
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PreferenceNews>>() {
      @Override
      public List<PreferenceNews> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so SELECT * order does not matter, and a missing column
          // throws before any row is read.
          final int _cursorIndexOfNewsId = CursorUtil.getColumnIndexOrThrow(_cursor, "news_id");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<PreferenceNews> _result = new ArrayList<PreferenceNews>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PreferenceNews _item;
            final long _tmpNewsId;
            _tmpNewsId = _cursor.getLong(_cursorIndexOfNewsId);
            final int _tmpCategoryId;
            // category_id is read as an int, matching the int parameter used to bind it.
            _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
            final String _tmpCategoryName;
            // category_name can be NULL in a row, and that case gives a null name.
            if (_cursor.isNull(_cursorIndexOfCategoryName)) {
              _tmpCategoryName = null;
            } else {
              _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
            }
            // The constructor takes news_id, category_id and category_name; id is applied
            // afterwards through setId.
            _item = new PreferenceNews(_tmpNewsId,_tmpCategoryId,_tmpCategoryName);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the pooled query released even if mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Despite taking only a limit, this applies no category filter: it returns up to limit rows from
   * any category, mapped exactly as in getPreferenceNewsPage.
   */
  @Override
  public Object getPreferenceNewsByCategory(final int limit,
      Continuation<? super List<PreferenceNews>> continuation) {
    final String _sql = "SELECT * FROM preference_news LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // limit is handed with index 1, the query's only placeholder, to
    // RoomSupport.bindLongAndSignal.
    final CancellationSignal _cancellationSignal = RoomSupport.bindLongAndSignal(_statement, 1, limit);
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PreferenceNews>>() {
      @Override
      public List<PreferenceNews> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfNewsId = CursorUtil.getColumnIndexOrThrow(_cursor, "news_id");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<PreferenceNews> _result = new ArrayList<PreferenceNews>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PreferenceNews _item;
            final long _tmpNewsId;
            _tmpNewsId = _cursor.getLong(_cursorIndexOfNewsId);
            final int _tmpCategoryId;
            _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
            final String _tmpCategoryName;
            if (_cursor.isNull(_cursorIndexOfCategoryName)) {
              _tmpCategoryName = null;
            } else {
              _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
            }
            _item = new PreferenceNews(_tmpNewsId,_tmpCategoryId,_tmpCategoryName);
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
