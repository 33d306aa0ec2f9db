package app.db.dao;

import app.dispatch.f0_2;
import app.dispatch.l_2;
import com.telrenia.android.localnews.model.LocalNews;
import i2.g_2;

public final class LocalNewsInsertAdapter extends l_2 {
  public LocalNewsInsertAdapter(f0_2 database) {
    super(database);
  }

  @Override
  public final String b() {
    // nullif turns an id of 0 into NULL, so unsaved items never claim id 0. A nonzero id matching
    // an existing key replaces that row.
    return "INSERT OR REPLACE INTO `local_news` (`news_id`,`id`) VALUES (?,nullif(?, 0))";
  }

  @Override
  public final void d(g_2 statement, Object item) {
    LocalNews value = (LocalNews) item;
    statement.f0(1, value.getNewsId());
    statement.f0(2, value.getId());
  }
}
