/*
 * Shared statement that sets the preference_news entry of sqlite_sequence to 0; it removes no
 * rows.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class PreferenceNewsResetSequenceAdapter extends SharedSQLiteStatement {
  public PreferenceNewsResetSequenceAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "UPDATE sqlite_sequence SET seq = 0 WHERE name='preference_news'";
    return _query;
  }
}
