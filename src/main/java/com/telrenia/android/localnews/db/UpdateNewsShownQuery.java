package com.telrenia.android.localnews.db;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

/**
 * The first placeholder is the new is_shown value, the second news_id.
 */
public final class UpdateNewsShownQuery extends m0_2 {
  public UpdateNewsShownQuery(final f0_2 database) {
    super(database);
  }

  @Override
  public String b() {
    final String _query = "UPDATE news SET is_shown = ? WHERE news_id = ?";
    return _query;
  }
}
