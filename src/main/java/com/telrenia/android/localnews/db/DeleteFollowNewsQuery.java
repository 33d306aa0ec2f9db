package com.telrenia.android.localnews.db;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

/**
 * Deletes only rows whose type is exactly 'follow'; other types stay.
 */
public final class DeleteFollowNewsQuery extends m0_2 {
  public DeleteFollowNewsQuery(final f0_2 database) {
    super(database);
  }

  @Override
  public String b() {
    final String _query = "DELETE FROM news WHERE type = 'follow' ";
    return _query;
  }
}
