package app.db.dao;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

public final class HeadlinesNewsDeleteAdapter extends m0_2 {
  public HeadlinesNewsDeleteAdapter(f0_2 database) {
    super(database);
  }

  @Override
  public final String b() {
    // No WHERE clause, so this removes every row in the table.
    final String _query = "DELETE FROM headlines_news";
    return _query;
  }
}
