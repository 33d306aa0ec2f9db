package com.telrenia.android.localnews.db;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

/**
 * Deletes one news_id, and only if its row is typed 'offline'.
 */
public final class DeleteOfflineNewsByIdQuery extends m0_2 {
  public DeleteOfflineNewsByIdQuery(final f0_2 database) {
    super(database);
  }

  @Override
  public String b() {
    final String _query = "DELETE FROM news where type='offline' AND news_id = ?";
    return _query;
  }
}
