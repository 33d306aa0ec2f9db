package com.telrenia.android.localnews.db;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

/**
 * Sets followed to the first bound value on every row of the media given second.
 */
public final class UpdateFollowedByMediaQuery extends m0_2 {
  public UpdateFollowedByMediaQuery(final f0_2 database) {
    super(database);
  }

  @Override
  public String b() {
    final String _query = "UPDATE news SET followed = ? WHERE media_id = ?";
    return _query;
  }
}
