/*
 * Deletes every news row whose is_read is 0, whatever its type or age; rows already set to 1 by
 * MarkNewsReadQuery are kept.
 */
package com.telrenia.android.localnews.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteUnreadNewsQuery extends SharedSQLiteStatement {
  public DeleteUnreadNewsQuery(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM news WHERE is_read = 0";
    return _query;
  }
}
