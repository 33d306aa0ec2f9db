/*
 * Room data access for the top_news table, with three suspending operations: insert or replace a
 * batch of TopNews rows, reset the table's counter in sqlite_sequence, and delete every row. Each
 * runs a Callable through CoroutinesRoom.execute and commits its own transaction only once its
 * statement finishes. The reset and the delete borrow a SharedSQLiteStatement acquired before the
 * transaction and released after it. The insert goes through an EntityInsertionAdapter. The three
 * are separate transactions, so combining them, for example clearing and then resetting, is left
 * to the caller.
 */
package app.db.dao;

import com.telrenia.android.localnews.model.TopNews;

import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class TopNewsDao implements TopNewsSource {
   public final RoomDatabase database;
   public final TopNewsDao.TopNewsInsertAdapter insertAdapter;
   public final TopNewsDao.TopNewsDeleteAllAdapter deleteAllAdapter;
   public final TopNewsDao.TopNewsResetSequenceAdapter resetSequenceAdapter;

   public TopNewsDao(RoomDatabase roomDatabase) {
      this.database = roomDatabase;
      this.insertAdapter = new TopNewsDao.TopNewsInsertAdapter(roomDatabase);
      this.deleteAllAdapter = new TopNewsDao.TopNewsDeleteAllAdapter(roomDatabase);
      this.resetSequenceAdapter = new TopNewsDao.TopNewsResetSequenceAdapter(roomDatabase);
   }

   @Override
   public final Object updateTopNews(final List<TopNews> list, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(
         this.database, true,
         new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
               TopNewsDao.this.database.beginTransaction();

               Unit result;
               try {
                  // The whole list goes in one transaction; if any row throws, none of the batch
                  // is kept.
                  TopNewsDao.this.insertAdapter.insert(list);
                  TopNewsDao.this.database.setTransactionSuccessful();
                  result = Unit.INSTANCE;
               } finally {
                  TopNewsDao.this.database.endTransaction();
               }

               return result;
            }
         },
         continuation
      );
   }

   @Override
   public final Object fetchTopNews(Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(
         this.database, true,
         new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
               // Runs the sqlite_sequence reset; nothing is read and the result is Unit.
               SupportSQLiteStatement statement = TopNewsDao.this.resetSequenceAdapter.acquire();
               TopNewsDao.this.database.beginTransaction();

               Unit result;
               try {
                  // SQLite gives the next AUTOINCREMENT key as one more than the larger of seq and
                  // the largest key still present. Keys restart at 1 only if top_news is empty;
                  // with rows up to id 7 left, the next key is still 8.
                  statement.executeUpdateDelete();
                  TopNewsDao.this.database.setTransactionSuccessful();
                  result = Unit.INSTANCE;
               } finally {
                  TopNewsDao.this.database.endTransaction();
                  TopNewsDao.this.resetSequenceAdapter.release(statement);
               }

               return result;
            }
         },
         continuation
      );
   }

   @Override
   public final Object clearTopNews(Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(
         this.database, true,
         new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
               // Same acquire, transaction, release shape as the reset, with the whole-table
               // delete.
               SupportSQLiteStatement statement = TopNewsDao.this.deleteAllAdapter.acquire();
               TopNewsDao.this.database.beginTransaction();

               Unit result;
               try {
                  statement.executeUpdateDelete();
                  TopNewsDao.this.database.setTransactionSuccessful();
                  result = Unit.INSTANCE;
               } finally {
                  TopNewsDao.this.database.endTransaction();
                  TopNewsDao.this.deleteAllAdapter.release(statement);
               }

               return result;
            }
         },
         continuation
      );
   }

   public static final class TopNewsDeleteAllAdapter extends SharedSQLiteStatement {
      public TopNewsDeleteAllAdapter(RoomDatabase database) {
         super(database);
      }

      @Override
      public final String createQuery() {
         // Removes every row but leaves the sqlite_sequence counter untouched, which is what the
         // reset statement is for.
         return "DELETE FROM top_news";
      }
   }

   public static final class TopNewsInsertAdapter extends EntityInsertionAdapter<TopNews> {
      public TopNewsInsertAdapter(RoomDatabase database) {
         super(database);
      }

      @Override
      public final String createQuery() {
         // nullif(?, 0) sends an id of 0 as NULL so the database assigns the key, while any other
         // id is written as given. For example, id 0 gets a fresh key, and id 5 replaces an
         // existing row 5 through OR REPLACE.
         return "INSERT OR REPLACE INTO `top_news` (`news_id`,`id`) VALUES (?,nullif(?, 0))";
      }

      @Override
      public final void bind(SupportSQLiteStatement statement, TopNews news) {
         // Positions 1 and 2 match news_id and id in createQuery; both are bound as longs with no
         // null handling.
         statement.bindLong(1, news.getNewsId());
         statement.bindLong(2, news.getId());
      }
   }

   public static final class TopNewsResetSequenceAdapter extends SharedSQLiteStatement {
      public TopNewsResetSequenceAdapter(RoomDatabase database) {
         super(database);
      }

      @Override
      public final String createQuery() {
         // sqlite_sequence is SQLite's own table of AUTOINCREMENT counters, one row per table
         // name.
         return "UPDATE sqlite_sequence SET seq = 0 WHERE name='top_news'";
      }
   }
}
