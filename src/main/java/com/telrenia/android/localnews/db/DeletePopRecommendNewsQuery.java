package com.telrenia.android.localnews.db;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

/**
 * Deletes every 'pop_recommend' row, read or not, in one statement.
 */
public final class DeletePopRecommendNewsQuery extends m0_2 {
  public DeletePopRecommendNewsQuery(final f0_2 database) {
    super(database);
  }

  @Override
  public String b() {
    final String _query = "DELETE FROM news WHERE type = 'pop_recommend'";
    return _query;
  }
}
