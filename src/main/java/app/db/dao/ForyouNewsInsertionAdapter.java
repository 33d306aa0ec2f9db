package app.db.dao;

import app.dispatch.f0_2;
import app.dispatch.l_2;

import com.telrenia.android.localnews.model.ForyouNews;

import i2.g_2;

public final class ForyouNewsInsertionAdapter extends l_2 {
    @Override
    public final void d(g_2 statement, Object obj) {
        ForyouNews foryouNews = (ForyouNews) obj;
        // Bind positions 1 to 3 follow the column list in b().
        statement.f0(1, foryouNews.getNewsId());
        statement.f0(2, foryouNews.getGroup());
        statement.f0(3, foryouNews.getId());
    }

    public ForyouNewsInsertionAdapter(f0_2 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        // nullif turns an id of 0 into NULL, so SQLite assigns a new id. For example, id 0 inserts
        // a fresh row and id 7 replaces row 7. `group` is quoted because it is an SQL keyword.
        return "INSERT OR REPLACE INTO `foryou_news` (`news_id`,`group`,`id`) VALUES (?,?,nullif(?, 0))";
    }

}
