/*
 * Deletes all news rows whose media_id equals the value bound at position 1, so one call may
 * remove many rows.
 */
package com.telrenia.android.localnews.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteNewsByMediaQuery extends SharedSQLiteStatement {
  public DeleteNewsByMediaQuery(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM news WHERE media_id =?";
    return _query;
  }
}
