package com.telrenia.android.localnews.db;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

/**
 * Removes every row for one media_id, whatever its type or read state.
 */
public final class DeleteNewsByMediaQuery extends m0_2 {
  public DeleteNewsByMediaQuery(final f0_2 database) {
    super(database);
  }

  @Override
  public String b() {
    final String _query = "DELETE FROM news WHERE media_id =?";
    return _query;
  }
}
