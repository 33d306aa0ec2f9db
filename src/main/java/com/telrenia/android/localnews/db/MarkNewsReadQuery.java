package com.telrenia.android.localnews.db;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

/**
 * Marks one news_id as read. Rows with other ids keep their is_read value.
 */
public final class MarkNewsReadQuery extends m0_2 {
  public MarkNewsReadQuery(final f0_2 database) {
    super(database);
  }

  @Override
  public String b() {
    final String _query = "UPDATE news SET is_read = 1 WHERE news_id = ?";
    return _query;
  }
}
