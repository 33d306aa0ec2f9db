/*
 * Works like UpdateNewsShownQuery but also requires type 'pop_recommend', so binding the news_id
 * of a row of another type changes nothing.
 */
package com.telrenia.android.localnews.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdatePopRecommendShownQuery extends SharedSQLiteStatement {
  public UpdatePopRecommendShownQuery(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    final String _query = "UPDATE news SET is_shown = ? WHERE news_id = ? and type='pop_recommend'";
    return _query;
  }
}
