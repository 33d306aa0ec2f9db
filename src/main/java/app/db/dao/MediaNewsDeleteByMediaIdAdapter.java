package app.db.dao;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

public final class MediaNewsDeleteByMediaIdAdapter extends m0_2 {
  public MediaNewsDeleteByMediaIdAdapter(f0_2 database) {
    super(database);
  }

  @Override
  public final String b() {
    // Removes only rows with the bound media_id.
    final String _query = "DELETE FROM media_news WHERE media_id =?";
    return _query;
  }
}
