package app.db.dao;

import androidx.room.SharedSQLiteStatement;

import app.dispatch.f0_2;

public final class PushNewsRecordBadgeResetAdapter extends SharedSQLiteStatement {
  public PushNewsRecordBadgeResetAdapter(f0_2 database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // Clears the badge flag on every row. Rows stay in place.
    final String _query = "UPDATE push_news_record SET badge_shown = 0";
    return _query;
  }
}
