package app.db.dao;

import app.dispatch.f0_2;
import app.dispatch.l_2;
import com.telrenia.android.localnews.model.PushNewsRecord;
import i2.g_2;

public final class PushNewsRecordInsertAdapter extends l_2 {
  public PushNewsRecordInsertAdapter(f0_2 database) {
    super(database);
  }

  @Override
  public final String b() {
    // nullif turns an id of 0 into NULL, so unsaved records never claim id 0. A nonzero id
    // matching an existing key replaces that row.
    return "INSERT OR REPLACE INTO `push_news_record` (`news_id`,`type`,`push_show_time`,`badge_shown`,`id`) VALUES (?,?,?,?,nullif(?, 0))";
  }

  @Override
  public final void d(g_2 statement, Object item) {
    PushNewsRecord value = (PushNewsRecord) item;
    statement.f0(1, value.getNewsId());
    // A null type is stored as NULL. Such records never match `type != ?`, so countPushRecord
    // skips them.
    if (value.getType() == null) {
      statement.p0(2);
    } else {
      statement.U(2, value.getType());
    }
    statement.f0(3, value.getPushShowTime());
    statement.f0(4, value.getBadgeShown());
    statement.f0(5, value.getId());
  }
}
