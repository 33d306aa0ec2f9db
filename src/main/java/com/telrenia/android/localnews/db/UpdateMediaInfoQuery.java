package com.telrenia.android.localnews.db;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

/**
 * Rewrites the media fields on every news row of one media source.
 */
public final class UpdateMediaInfoQuery extends m0_2 {
  public UpdateMediaInfoQuery(final f0_2 database) {
    super(database);
  }

  @Override
  public String b() {
    // Bind order is name, icon URL, home URL, then media_id fourth.
    final String _query = "UPDATE news SET media_name = ? , media_icon_url = ? , media_home_url = ? WHERE media_id = ?";
    return _query;
  }
}
