/*
 * Insertion adapter that writes each PreferenceNews as a preference_news row. It binds news_id,
 * category_id and category_name, then id; INSERT OR REPLACE overwrites any row that clashes on a
 * unique key.
 */
package app.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrenia.android.localnews.model.PreferenceNews;

public final class PreferenceNewsInsertAdapter extends EntityInsertionAdapter {
  public PreferenceNewsInsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // nullif turns an id of 0 into NULL so the database picks the key, while an id such as 4 is
    // stored as 4.
    return "INSERT OR REPLACE INTO `preference_news` (`news_id`,`category_id`,`category_name`,`id`) VALUES (?,?,?,nullif(?, 0))";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, Object item) {
    PreferenceNews value = (PreferenceNews) item;
    statement.bindLong(1, value.getNewsId());
    statement.bindLong(2, value.getCategoryId());
    // A null name is bound as SQL NULL rather than as a string.
    if (value.getCategoryName() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, value.getCategoryName());
    }
    statement.bindLong(4, value.getId());
  }
}
