package app.db.dao;

import androidx.room.SharedSQLiteStatement;

import app.dispatch.f0_2;

public final class HeadlinesNewsDeleteAdapter extends SharedSQLiteStatement {
  public HeadlinesNewsDeleteAdapter(f0_2 database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // No WHERE clause, so this removes every row in the table.
    final String _query = "DELETE FROM headlines_news";
    return _query;
  }
}
