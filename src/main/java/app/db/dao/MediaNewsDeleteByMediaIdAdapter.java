/*
 * Shared statement that deletes media_news rows matching the media_id bound at index 1.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MediaNewsDeleteByMediaIdAdapter extends SharedSQLiteStatement {
  public MediaNewsDeleteByMediaIdAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM media_news WHERE media_id =?";
    return _query;
  }
}
