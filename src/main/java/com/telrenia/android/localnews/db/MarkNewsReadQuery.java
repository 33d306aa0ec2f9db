/*
 * Sets is_read to 1 for the news row whose news_id is bound at position 1, which protects it from
 * the unread-only deletes.
 */
package com.telrenia.android.localnews.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MarkNewsReadQuery extends SharedSQLiteStatement {
  public MarkNewsReadQuery(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String _query = "UPDATE news SET is_read = 1 WHERE news_id = ?";
    return _query;
  }
}
