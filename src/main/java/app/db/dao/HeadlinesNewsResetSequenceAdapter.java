/*
 * Shared statement that sets the headlines_news entry of sqlite_sequence to 0. It deletes no rows,
 * and if no entry has that name the update changes nothing.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class HeadlinesNewsResetSequenceAdapter extends SharedSQLiteStatement {
  public HeadlinesNewsResetSequenceAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "UPDATE sqlite_sequence SET seq = 0 WHERE name='headlines_news'";
    return _query;
  }
}
