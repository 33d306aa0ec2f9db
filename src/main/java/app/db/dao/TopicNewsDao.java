/*
 * Room data access for the topic_news table, shaped like the top_news one but with a read as well.
 * getTopicNews loads every row into TopicNews objects. updateTopicNews inserts or replaces a
 * batch, fetchTopicNews sets the table's sqlite_sequence counter to 0, and clearTopicNews deletes
 * every row. Writes run a Callable through CoroutinesRoom.execute in an explicit transaction,
 * committed only after the statement finishes. Shared statements are acquired before the
 * transaction and released in a finally after it, and the read releases its pooled query once the
 * cursor is closed.
 */
package app.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.telrenia.android.localnews.model.TopicNews;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class TopicNewsDao implements TopicNewsSource {
   public final RoomDatabase database;
   public final TopicNewsDao.TopicNewsInsertAdapter insertAdapter;
   public final TopicNewsDao.TopicNewsDeleteAllAdapter deleteAllAdapter;
   public final TopicNewsDao.TopicNewsResetSequenceAdapter resetSequenceAdapter;

   public TopicNewsDao(RoomDatabase roomDatabase) {
      this.database = roomDatabase;
      this.insertAdapter = new TopicNewsDao.TopicNewsInsertAdapter(roomDatabase);
      this.deleteAllAdapter = new TopicNewsDao.TopicNewsDeleteAllAdapter(roomDatabase);
      this.resetSequenceAdapter = new TopicNewsDao.TopicNewsResetSequenceAdapter(roomDatabase);
   }

   @Override
   public final Object getTopicNews(Continuation<? super List<TopicNews>> continuation) {
      // Pooled query with zero bind arguments; it is released in the finally once the rows are
      // copied out, so it serves this one read.
      final RoomSQLiteQuery query = RoomSQLiteQuery.Companion.acquire("SELECT * FROM topic_news", 0);
      CancellationSignal cancellationSignal = new CancellationSignal();
      // false means no transaction is opened for this read, unlike the write operations below.
      return CoroutinesRoom.execute(this.database, false, cancellationSignal, new Callable<List<TopicNews>>() {
         @Override
         public List<TopicNews> call() throws Exception {
            // maybeCopy is false, so the cursor is used as returned; columns are then located by
            // name.
            Cursor cursor = DBUtil.query(TopicNewsDao.this.database, query, false, null);

            ArrayList list;
            try {
               int newsIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "news_id");
               int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
               // Presized to the row count; an empty table yields an empty list.
               list = new ArrayList(cursor.getCount());

               while(cursor.moveToNext()) {
                  long newsId = cursor.getLong(newsIdIndex);
                  // TopicNews is built from news_id alone; its own id is set afterwards from the
                  // id column.
                  TopicNews topicNews = new TopicNews(newsId);
                  topicNews.setId(cursor.getLong(idIndex));
                  list.add(topicNews);
               }
            } finally {
               // Close and release run even if a column lookup throws, for instance when news_id
               // or id is missing from the result.
               cursor.close();
               query.release();
            }

            // Order is whatever SQLite returns; SELECT * without ORDER BY promises no particular
            // order.
            return list;
         }
      }, continuation);
   }

   @Override
   public final Object updateTopicNews(final List<TopicNews> list, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(
         this.database, true,
         new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
               TopicNewsDao.this.database.beginTransaction();

               Unit result;
               try {
                  // One transaction covers the batch, so a failing row discards every earlier
                  // insert in it.
                  TopicNewsDao.this.insertAdapter.insert(list);
                  TopicNewsDao.this.database.setTransactionSuccessful();
                  result = Unit.INSTANCE;
               } finally {
                  TopicNewsDao.this.database.endTransaction();
               }

               return result;
            }
         },
         continuation
      );
   }

   @Override
   public final Object fetchTopicNews(Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(
         this.database, true,
         new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
               // The statement is taken before beginTransaction and given back after
               // endTransaction, keeping it available even when execution fails.
               SupportSQLiteStatement statement = TopicNewsDao.this.resetSequenceAdapter.acquire();
               TopicNewsDao.this.database.beginTransaction();

               Unit result;
               try {
                  // Sets seq for topic_news to 0. The next AUTOINCREMENT key is still one past the
                  // largest remaining id, so keys restart at 1 only on an empty table.
                  statement.executeUpdateDelete();
                  TopicNewsDao.this.database.setTransactionSuccessful();
                  result = Unit.INSTANCE;
               } finally {
                  TopicNewsDao.this.database.endTransaction();
                  TopicNewsDao.this.resetSequenceAdapter.release(statement);
               }

               return result;
            }
         },
         continuation
      );
   }

   @Override
   public final Object clearTopicNews(Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(
         this.database, true,
         new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
               // Same shape as the reset, with the whole-table delete.
               SupportSQLiteStatement statement = TopicNewsDao.this.deleteAllAdapter.acquire();
               TopicNewsDao.this.database.beginTransaction();

               Unit result;
               try {
                  // The number of deleted rows is returned by executeUpdateDelete and ignored.
                  statement.executeUpdateDelete();
                  TopicNewsDao.this.database.setTransactionSuccessful();
                  result = Unit.INSTANCE;
               } finally {
                  TopicNewsDao.this.database.endTransaction();
                  TopicNewsDao.this.deleteAllAdapter.release(statement);
               }

               return result;
            }
         },
         continuation
      );
   }

   public static final class TopicNewsDeleteAllAdapter extends SharedSQLiteStatement {
      public TopicNewsDeleteAllAdapter(RoomDatabase database) {
         super(database);
      }

      @Override
      public final String createQuery() {
         // Clears every row; the sqlite_sequence counter stays as it was until the reset statement
         // runs.
         return "DELETE FROM topic_news";
      }
   }

   public static final class TopicNewsInsertAdapter extends EntityInsertionAdapter<TopicNews> {
      public TopicNewsInsertAdapter(RoomDatabase database) {
         super(database);
      }

      @Override
      public final String createQuery() {
         // A bound id of 0 becomes NULL through nullif so the database assigns the key. A nonzero
         // id is kept, and OR REPLACE overwrites any row that conflicts with it.
         return "INSERT OR REPLACE INTO `topic_news` (`news_id`,`id`) VALUES (?,nullif(?, 0))";
      }

      @Override
      public final void bind(SupportSQLiteStatement statement, TopicNews news) {
         // Binding order follows news_id then id in createQuery.
         statement.bindLong(1, news.getNewsId());
         statement.bindLong(2, news.getId());
      }
   }

   public static final class TopicNewsResetSequenceAdapter extends SharedSQLiteStatement {
      public TopicNewsResetSequenceAdapter(RoomDatabase database) {
         super(database);
      }

      @Override
      public final String createQuery() {
         // Targets only the topic_news counter; other tables' rows in sqlite_sequence are
         // unaffected.
         return "UPDATE sqlite_sequence SET seq = 0 WHERE name='topic_news'";
      }
   }
}
