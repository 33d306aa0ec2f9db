/*
 * Insertion adapter that writes a PushNewsRecord as one push_news_record row. It binds news_id,
 * type, push_show_time, badge_shown and id in column order, and INSERT OR REPLACE overwrites any
 * row that clashes on a unique key.
 */
package app.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrenia.android.localnews.model.PushNewsRecord;

public final class PushNewsRecordInsertAdapter extends EntityInsertionAdapter {
  public PushNewsRecordInsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // nullif makes an id of 0 NULL so the database assigns the key; a nonzero id such as 3
    // replaces any stored row 3.
    return "INSERT OR REPLACE INTO `push_news_record` (`news_id`,`type`,`push_show_time`,`badge_shown`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, Object item) {
    PushNewsRecord value = (PushNewsRecord) item;
    statement.bindLong(1, value.getNewsId());
    // A null type is stored as SQL NULL. countPushRecord's type != ? test is never true for such a
    // row, so it is not counted.
    if (value.getType() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, value.getType());
    }
    statement.bindLong(3, value.getPushShowTime());
    // badge_shown goes in as a long; countPushRecord counts a row only while it is 1.
    statement.bindLong(4, value.getBadgeShown());
    statement.bindLong(5, value.getId());
  }
}
