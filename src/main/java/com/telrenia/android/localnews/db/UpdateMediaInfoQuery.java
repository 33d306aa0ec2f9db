/*
 * Overwrites media_name, media_icon_url and media_home_url, bound at positions 1 to 3, on every
 * row whose media_id is bound at position 4.
 */
package com.telrenia.android.localnews.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateMediaInfoQuery extends SharedSQLiteStatement {
  public UpdateMediaInfoQuery(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String _query = "UPDATE news SET media_name = ? , media_icon_url = ? , media_home_url = ? WHERE media_id = ?";
    return _query;
  }
}
