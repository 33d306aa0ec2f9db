package com.telrenia.android.localnews.db;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

/**
 * Same as UpdateNewsShownQuery, but it affects only rows typed 'pop_recommend'.
 */
public final class UpdatePopRecommendShownQuery extends m0_2 {
  public UpdatePopRecommendShownQuery(final f0_2 database) {
    super(database);
  }

  @Override
  public String b() {
    // A news_id whose row has another type is left unchanged.
    final String _query = "UPDATE news SET is_shown = ? WHERE news_id = ? and type='pop_recommend'";
    return _query;
  }
}
