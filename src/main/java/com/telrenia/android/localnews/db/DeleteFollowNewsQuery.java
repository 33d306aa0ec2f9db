/*
 * Deletes every news row whose type is exactly 'follow'; the statement has no placeholders, so
 * callers bind nothing before executing it.
 */
package com.telrenia.android.localnews.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteFollowNewsQuery extends SharedSQLiteStatement {
  public DeleteFollowNewsQuery(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM news WHERE type = 'follow' ";
    return _query;
  }
}
