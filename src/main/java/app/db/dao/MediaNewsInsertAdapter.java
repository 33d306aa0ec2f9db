/*
 * Insertion adapter that writes each MediaNews as a media_news row of news_id and media_id. Both
 * values are bound as given, with no nullif, and a clash on a unique key replaces the stored row.
 */
package app.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrenia.android.localnews.model.MediaNews;

public final class MediaNewsInsertAdapter extends EntityInsertionAdapter {
  public MediaNewsInsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    return "INSERT OR REPLACE INTO `media_news` (`news_id`,`media_id`) VALUES (?,?)";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, Object item) {
    MediaNews value = (MediaNews) item;
    statement.bindLong(1, value.getNewsId());
    statement.bindLong(2, value.getMediaId());
  }
}
