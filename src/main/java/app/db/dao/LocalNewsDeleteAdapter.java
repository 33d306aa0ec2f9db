/*
 * Shared statement that deletes every local_news row; there are no placeholders, so callers bind
 * nothing.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class LocalNewsDeleteAdapter extends SharedSQLiteStatement {
  public LocalNewsDeleteAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM local_news";
    return _query;
  }
}
