package app.db.dao;

import androidx.room.SharedSQLiteStatement;

import app.dispatch.f0_2;

public final class LocalNewsDeleteAdapter extends SharedSQLiteStatement {
  public LocalNewsDeleteAdapter(f0_2 database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // No WHERE clause, so this removes every row in the table.
    final String _query = "DELETE FROM local_news";
    return _query;
  }
}
