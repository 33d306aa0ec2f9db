package app.db.dao;

import app.dispatch.f0_2;
import app.dispatch.l_2;
import com.telrenia.android.localnews.model.HeadlinesNews;
import i2.g_2;

public final class HeadlinesNewsInsertAdapter extends l_2 {
  public HeadlinesNewsInsertAdapter(f0_2 database) {
    super(database);
  }

  @Override
  public final String b() {
    // nullif turns an id of 0 into NULL, so unsaved items never claim id 0. A nonzero id matching
    // an existing key replaces that row.
    return "INSERT OR REPLACE INTO `headlines_news` (`news_id`,`id`) VALUES (?,nullif(?, 0))";
  }

  @Override
  public final void d(g_2 statement, Object item) {
    HeadlinesNews value = (HeadlinesNews) item;
    statement.f0(1, value.getNewsId());
    statement.f0(2, value.getId());
  }
}
