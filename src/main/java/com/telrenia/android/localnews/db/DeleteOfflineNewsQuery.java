/*
 * Deletes every news row whose type is 'offline', whatever its read or shown state; the statement
 * takes no bound arguments.
 */
package com.telrenia.android.localnews.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteOfflineNewsQuery extends SharedSQLiteStatement {
  public DeleteOfflineNewsQuery(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM news where type='offline'";
    return _query;
  }
}
