package app.db.dao;

import app.dispatch.f0_2;
import app.dispatch.l_2;
import com.telrenia.android.localnews.model.MediaNews;
import i2.g_2;

public final class MediaNewsInsertAdapter extends l_2 {
  public MediaNewsInsertAdapter(f0_2 database) {
    super(database);
  }

  @Override
  public final String b() {
    // There is no id column, so both values are bound as given. A row clashing on a unique key of
    // media_news is replaced.
    return "INSERT OR REPLACE INTO `media_news` (`news_id`,`media_id`) VALUES (?,?)";
  }

  @Override
  public final void d(g_2 statement, Object item) {
    MediaNews value = (MediaNews) item;
    statement.f0(1, value.getNewsId());
    statement.f0(2, value.getMediaId());
  }
}
