/*
 * Shared statement that deletes preference_news rows whose category_id matches the value bound at
 * index 1.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class PreferenceNewsDeleteByCategoryAdapter extends SharedSQLiteStatement {
  public PreferenceNewsDeleteByCategoryAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM preference_news WHERE category_id =?";
    return _query;
  }
}
