/*
 * Shared statement that deletes every push_news_record row; it has no placeholders, so callers
 * bind nothing.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class PushNewsRecordDeleteAdapter extends SharedSQLiteStatement {
  public PushNewsRecordDeleteAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM push_news_record";
    return _query;
  }
}
