/*
 * Sets duplicate_show to 1 on the news row matching the news_id bound at position 1; an id with no
 * matching row updates nothing.
 */
package com.telrenia.android.localnews.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MarkDuplicateShownQuery extends SharedSQLiteStatement {
  public MarkDuplicateShownQuery(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String _query = "UPDATE news SET duplicate_show = 1 WHERE news_id = ?";
    return _query;
  }
}
