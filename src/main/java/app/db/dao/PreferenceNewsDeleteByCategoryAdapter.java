package app.db.dao;

import androidx.room.SharedSQLiteStatement;

import app.dispatch.f0_2;

public final class PreferenceNewsDeleteByCategoryAdapter extends SharedSQLiteStatement {
  public PreferenceNewsDeleteByCategoryAdapter(f0_2 database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // Removes only rows with the bound category_id.
    final String _query = "DELETE FROM preference_news WHERE category_id =?";
    return _query;
  }
}
