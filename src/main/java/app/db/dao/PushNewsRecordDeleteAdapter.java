package app.db.dao;

import androidx.room.SharedSQLiteStatement;

import app.dispatch.f0_2;

public final class PushNewsRecordDeleteAdapter extends SharedSQLiteStatement {
  public PushNewsRecordDeleteAdapter(f0_2 database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // No WHERE clause, so this removes every row in the table.
    final String _query = "DELETE FROM push_news_record";
    return _query;
  }
}
