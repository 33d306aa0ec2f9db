/*
 * Runs one parameterised update or delete from the statement held by NewsDaoImpl's
 * newsMediaDaoHelper inside a database transaction. It binds the fixed value 1 and a
 * caller-supplied timestamp. The statement is acquired first and released after endTransaction in
 * the finally, so it returns for reuse even when execution throws and the transaction rolls back.
 */
package app.db.dao;

import com.telrenia.android.localnews.db.NewsDaoImpl;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class SetNewsFlagCallable implements Callable {
   public final NewsDaoImpl $database;
   public final int $mode;
   public final long timestamp;

   public SetNewsFlagCallable(NewsDaoImpl database, long timestamp) {
      this.$database = database;
      this.$mode = 1;
      this.timestamp = timestamp;
   }

   @Override
   public final Object call() throws Exception {
      SupportSQLiteStatement statement = this.$database.newsMediaDaoHelper.acquire();
      statement.bindLong(1, this.$mode);
      statement.bindLong(2, this.timestamp);
      this.$database.database.beginTransaction();

      Unit result;
      try {
         statement.executeUpdateDelete();
         this.$database.database.setTransactionSuccessful();
         result = Unit.INSTANCE;
      } finally {
         this.$database.database.endTransaction();
         this.$database.newsMediaDaoHelper.release(statement);
      }

      return result;
   }
}
