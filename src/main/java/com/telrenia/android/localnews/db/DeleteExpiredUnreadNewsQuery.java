package com.telrenia.android.localnews.db;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

/**
 * Cutoff is strict: 1000 deletes unread rows at 999, not 1000.
 */
public final class DeleteExpiredUnreadNewsQuery extends m0_2 {
  public DeleteExpiredUnreadNewsQuery(final f0_2 database) {
    super(database);
  }

  @Override
  public String b() {
    // Read rows survive whatever their publish_time.
    final String _query = "DELETE FROM news WHERE publish_time < ? and is_read = 0";
    return _query;
  }
}
