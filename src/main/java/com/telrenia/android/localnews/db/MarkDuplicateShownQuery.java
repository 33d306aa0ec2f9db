package com.telrenia.android.localnews.db;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

/**
 * Sets the duplicate_show flag on every row that shares one news_id.
 */
public final class MarkDuplicateShownQuery extends m0_2 {
  public MarkDuplicateShownQuery(final f0_2 database) {
    super(database);
  }

  @Override
  public String b() {
    // Repeating this on a row already at 1 leaves it unchanged.
    final String _query = "UPDATE news SET duplicate_show = 1 WHERE news_id = ?";
    return _query;
  }
}
