/*
 * Deletes every news row whose type is 'pop_recommend'; with no placeholders, it can be executed
 * straight after the shared statement is acquired.
 */
package com.telrenia.android.localnews.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeletePopRecommendNewsQuery extends SharedSQLiteStatement {
  public DeletePopRecommendNewsQuery(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM news WHERE type = 'pop_recommend'";
    return _query;
  }
}
