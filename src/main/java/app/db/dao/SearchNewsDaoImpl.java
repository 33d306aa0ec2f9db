/*
 * Room data access for the search_news table, with two suspending operations: inserting a batch of
 * SearchNews rows and deleting every row. Each wraps its work in a Callable that
 * CoroutinesRoom.execute runs with the database, inside an explicit transaction.
 * setTransactionSuccessful is reached only after the statement completes, so a thrown exception
 * makes endTransaction roll back. The insert binds each entity into a shared INSERT OR IGNORE
 * statement through an EntityInsertionAdapter. The clear borrows a shared DELETE statement,
 * acquired before the transaction and released after it.
 */
package app.db.dao;

import com.telrenia.android.localnews.model.SearchNews;

import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SearchNewsDaoImpl implements SearchNewsDao {
   /**
    * Every Callable below begins and ends its transaction on this database.
    */
   public final RoomDatabase database;
   /**
    * Builds and binds the insert statement from createQuery in SearchNewsInsertAdapter.
    */
   public final SearchNewsDaoImpl.SearchNewsInsertAdapter insertAdapter;
   /**
    * Supplies the shared whole-table DELETE used by clearSearchNews.
    */
   public final SearchNewsDaoImpl.SearchNewsDeleteAllAdapter deleteAdapter;

   public SearchNewsDaoImpl(RoomDatabase roomDatabase) {
      this.database = roomDatabase;
      this.insertAdapter = new SearchNewsDaoImpl.SearchNewsInsertAdapter(roomDatabase);
      this.deleteAdapter = new SearchNewsDaoImpl.SearchNewsDeleteAllAdapter(roomDatabase);
      new SearchNewsDaoImpl.SearchNewsDeleteByKeyAdapter(roomDatabase);
   }

   @Override
   public final Object insertSearchNews(final List<SearchNews> list, Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(
         this.database, true,
         new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
               // beginTransaction is paired with endTransaction in the finally; if any row throws,
               // setTransactionSuccessful is skipped and the whole batch rolls back.
               SearchNewsDaoImpl.this.database.beginTransaction();

               Unit result;
               try {
                  // Each element is bound and executed in turn; a row that breaks a uniqueness
                  // constraint is skipped by INSERT OR IGNORE instead of failing the batch.
                  SearchNewsDaoImpl.this.insertAdapter.insert(list);
                  SearchNewsDaoImpl.this.database.setTransactionSuccessful();
                  result = Unit.INSTANCE;
               } finally {
                  SearchNewsDaoImpl.this.database.endTransaction();
               }

               return result;
            }
         },
         continuation
      );
   }

   @Override
   public final Object clearSearchNews(Continuation<? super Unit> continuation) {
      return CoroutinesRoom.execute(
         this.database, true,
         new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
               // Acquired before the transaction and released after endTransaction in the finally,
               // so the statement goes back for reuse whether the delete succeeds or not.
               SupportSQLiteStatement statement = SearchNewsDaoImpl.this.deleteAdapter.acquire();
               SearchNewsDaoImpl.this.database.beginTransaction();

               Unit result;
               try {
                  // The count of deleted rows that executeUpdateDelete returns is discarded.
                  statement.executeUpdateDelete();
                  SearchNewsDaoImpl.this.database.setTransactionSuccessful();
                  result = Unit.INSTANCE;
               } finally {
                  SearchNewsDaoImpl.this.database.endTransaction();
                  SearchNewsDaoImpl.this.deleteAdapter.release(statement);
               }

               return result;
            }
         },
         continuation
      );
   }

   public static final class SearchNewsDeleteAllAdapter extends SharedSQLiteStatement {
      public SearchNewsDeleteAllAdapter(RoomDatabase database) {
         super(database);
      }

      @Override
      public final String createQuery() {
         // No WHERE clause, so every row is removed.
         return "DELETE FROM search_news";
      }
   }

   public static final class SearchNewsDeleteByKeyAdapter extends SharedSQLiteStatement {
      public SearchNewsDeleteByKeyAdapter(RoomDatabase database) {
         super(database);
      }

      @Override
      public final String createQuery() {
         // search_key is the only bound parameter, at position 1.
         return "DELETE FROM search_news WHERE search_key =?";
      }
   }

   public static final class SearchNewsInsertAdapter extends EntityInsertionAdapter<SearchNews> {
      public SearchNewsInsertAdapter(RoomDatabase database) {
         super(database);
      }

      @Override
      public final String createQuery() {
         return "INSERT OR IGNORE INTO `search_news` (`news_id`,`search_key`,`link_url`) VALUES (?,?,?)";
      }

      @Override
      public final void bind(SupportSQLiteStatement statement, SearchNews news) {
         // Positions 1 to 3 follow the column order in createQuery: news_id, search_key, link_url.
         statement.bindLong(1, news.getNewsId());
         // bindString does not take null, so a null search_key or link_url is bound with bindNull
         // and stored as SQL NULL.
         if (news.getSearchKey() == null) {
            statement.bindNull(2);
         } else {
            statement.bindString(2, news.getSearchKey());
         }

         if (news.getLinkUrl() == null) {
            statement.bindNull(3);
         } else {
            statement.bindString(3, news.getLinkUrl());
         }
      }
   }
}
