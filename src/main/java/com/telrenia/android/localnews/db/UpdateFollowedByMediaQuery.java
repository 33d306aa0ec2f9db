/*
 * Writes the followed value bound at position 1 into every news row whose media_id is bound at
 * position 2, whatever the row's type.
 */
package com.telrenia.android.localnews.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateFollowedByMediaQuery extends SharedSQLiteStatement {
  public UpdateFollowedByMediaQuery(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String _query = "UPDATE news SET followed = ? WHERE media_id = ?";
    return _query;
  }
}
