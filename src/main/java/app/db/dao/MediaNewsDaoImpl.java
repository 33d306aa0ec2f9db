/*
 * Implements MediaNewsDao on Room for media_news with two writes, each run through
 * CoroutinesRoom.execute inside its own transaction. One inserts a list of MediaNews through the
 * insertion adapter; the other deletes the rows for one media_id through a shared statement. Both
 * adapters are built once in the constructor against the same database.
 */
package app.db.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrenia.android.localnews.model.MediaNews;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * DAO for media_news. Writes pair beginTransaction()/setTransactionSuccessful(), with
 * endTransaction() in a finally so it runs even when the statement throws.
 */
public final class MediaNewsDaoImpl implements MediaNewsDao {
  public final RoomDatabase __db;

  public final MediaNewsInsertAdapter __insertionAdapterOfMediaNews;

  /**
   * The statement's one ? is the media_id value, bound anew on each deleteMediaNews call.
   */
  public final MediaNewsDeleteByMediaIdAdapter __preparedStmtOfDeleteMediaNews;

  public MediaNewsDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMediaNews = new MediaNewsInsertAdapter(__db);
    this.__preparedStmtOfDeleteMediaNews = new MediaNewsDeleteByMediaIdAdapter(__db);
  }

  /**
   * The whole list is written in one beginTransaction()/setTransactionSuccessful() span.
   * setTransactionSuccessful() is reached only if every item was written.
   */
  @Override
  public Object insertMediaNews(final List<MediaNews> mediaNews,
      Continuation<? super Unit> continuation) {
    // The list is inserted item by item through the adapter, and all items commit together or not
    // at all.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfMediaNews.insert(mediaNews);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Deletes every media_news row whose media_id equals mediaId. A value with no rows changes
   * nothing and still completes normally.
   */
  @Override
  public Object deleteMediaNews(final int mediaId, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMediaNews.acquire();
        int _argIndex = 1;
        // The int is bound as a long at index 1, before the transaction opens.
        _stmt.bindLong(_argIndex, mediaId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteMediaNews.release(_stmt);
        }
      }
    }, continuation);
  }
}
