/*
 * Sets push_shown to 1 for the row whose news_id is bound at position 1; ClearPushShownQuery makes
 * the opposite update.
 */
package com.telrenia.android.localnews.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MarkPushShownQuery extends SharedSQLiteStatement {
  public MarkPushShownQuery(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String _query = "UPDATE news SET push_shown = 1 WHERE news_id =?";
    return _query;
  }
}
