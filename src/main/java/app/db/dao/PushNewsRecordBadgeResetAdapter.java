/*
 * Shared statement that sets badge_shown to 0 on every push_news_record row. No rows are deleted
 * and nothing is bound.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class PushNewsRecordBadgeResetAdapter extends SharedSQLiteStatement {
  public PushNewsRecordBadgeResetAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "UPDATE push_news_record SET badge_shown = 0";
    return _query;
  }
}
