package com.telrenia.android.localnews.db;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

/**
 * Deletes every unread row of any type; read rows are kept.
 */
public final class DeleteUnreadNewsQuery extends m0_2 {
  public DeleteUnreadNewsQuery(final f0_2 database) {
    super(database);
  }

  @Override
  public String b() {
    final String _query = "DELETE FROM news WHERE is_read = 0";
    return _query;
  }
}
