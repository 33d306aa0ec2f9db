package com.telrenia.android.localnews.db;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

/**
 * Resets push_shown to 0 for one news_id, reversing MarkPushShownQuery.
 */
public final class ClearPushShownQuery extends m0_2 {
  public ClearPushShownQuery(final f0_2 database) {
    super(database);
  }

  @Override
  public String b() {
    final String _query = "UPDATE news SET push_shown = 0 WHERE news_id =?";
    return _query;
  }
}
