package app.db.dao;

import app.dispatch.f0_2;
import app.dispatch.l_2;
import com.telrenia.android.localnews.model.PreferenceNews;
import i2.g_2;

public final class PreferenceNewsInsertAdapter extends l_2 {
  public PreferenceNewsInsertAdapter(f0_2 database) {
    super(database);
  }

  @Override
  public final String b() {
    // nullif turns an id of 0 into NULL, so unsaved items never claim id 0. A nonzero id matching
    // an existing key replaces that row.
    return "INSERT OR REPLACE INTO `preference_news` (`news_id`,`category_id`,`category_name`,`id`) VALUES (?,?,?,nullif(?, 0))";
  }

  @Override
  public final void d(g_2 statement, Object item) {
    PreferenceNews value = (PreferenceNews) item;
    statement.f0(1, value.getNewsId());
    statement.f0(2, value.getCategoryId());
    // A null category name is bound as SQL NULL, not as text.
    if (value.getCategoryName() == null) {
      statement.p0(3);
    } else {
      statement.U(3, value.getCategoryName());
    }
    statement.f0(4, value.getId());
  }
}
