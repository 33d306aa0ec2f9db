/*
 * Sets is_shown to the value bound first on the row whose news_id is bound second, with no
 * restriction on type.
 */
package com.telrenia.android.localnews.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateNewsShownQuery extends SharedSQLiteStatement {
  public UpdateNewsShownQuery(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String _query = "UPDATE news SET is_shown = ? WHERE news_id = ?";
    return _query;
  }
}
