package app.db.dao;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

public final class LocalNewsDeleteAdapter extends m0_2 {
  public LocalNewsDeleteAdapter(f0_2 database) {
    super(database);
  }

  @Override
  public final String b() {
    // No WHERE clause, so this removes every row in the table.
    final String _query = "DELETE FROM local_news";
    return _query;
  }
}
