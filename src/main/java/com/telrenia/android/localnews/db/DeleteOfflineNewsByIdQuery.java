/*
 * Deletes the news row with the bound news_id only when its type is 'offline'; a row of another
 * type with that id stays.
 */
package com.telrenia.android.localnews.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteOfflineNewsByIdQuery extends SharedSQLiteStatement {
  public DeleteOfflineNewsByIdQuery(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String _query = "DELETE FROM news where type='offline' AND news_id = ?";
    return _query;
  }
}
