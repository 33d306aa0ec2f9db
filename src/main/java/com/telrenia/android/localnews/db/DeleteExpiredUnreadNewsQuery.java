/*
 * Deletes news rows whose publish_time is below the cutoff bound at position 1 and whose is_read
 * is 0; read rows survive at any age.
 */
package com.telrenia.android.localnews.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteExpiredUnreadNewsQuery extends SharedSQLiteStatement {
  public DeleteExpiredUnreadNewsQuery(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM news WHERE publish_time < ? and is_read = 0";
    return _query;
  }
}
