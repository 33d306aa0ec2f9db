/*
 * Insertion adapter that writes each HeadlinesNews as one headlines_news row, binding news_id then
 * id. INSERT OR REPLACE overwrites any stored row that clashes on a unique key.
 */
package app.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrenia.android.localnews.model.HeadlinesNews;

public final class HeadlinesNewsInsertAdapter extends EntityInsertionAdapter {
  public HeadlinesNewsInsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // nullif sends an id of 0 as NULL so the database assigns the key. An item with id 5 is stored
    // as 5 and replaces any existing row 5.
    return "INSERT OR REPLACE INTO `headlines_news` (`news_id`,`id`) VALUES (?,nullif(?, 0))";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, Object item) {
    HeadlinesNews value = (HeadlinesNews) item;
    statement.bindLong(1, value.getNewsId());
    statement.bindLong(2, value.getId());
  }
}
