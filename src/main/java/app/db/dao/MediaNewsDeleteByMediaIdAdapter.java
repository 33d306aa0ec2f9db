package app.db.dao;

import androidx.room.SharedSQLiteStatement;

import app.dispatch.f0_2;

public final class MediaNewsDeleteByMediaIdAdapter extends SharedSQLiteStatement {
  public MediaNewsDeleteByMediaIdAdapter(f0_2 database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // Removes only rows with the bound media_id.
    final String _query = "DELETE FROM media_news WHERE media_id =?";
    return _query;
  }
}
