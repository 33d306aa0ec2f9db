package com.telrenia.android.localnews.db;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

/**
 * Sets push_shown to 1 for one news_id. ClearPushShownQuery undoes it.
 */
public final class MarkPushShownQuery extends m0_2 {
  public MarkPushShownQuery(final f0_2 database) {
    super(database);
  }

  @Override
  public String b() {
    final String _query = "UPDATE news SET push_shown = 1 WHERE news_id =?";
    return _query;
  }
}
