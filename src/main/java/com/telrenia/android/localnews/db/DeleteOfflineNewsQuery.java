package com.telrenia.android.localnews.db;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

/**
 * Deletes every row typed 'offline'; rows of other types are kept.
 */
public final class DeleteOfflineNewsQuery extends m0_2 {
  public DeleteOfflineNewsQuery(final f0_2 database) {
    super(database);
  }

  @Override
  public String b() {
    final String _query = "DELETE FROM news where type='offline'";
    return _query;
  }
}
