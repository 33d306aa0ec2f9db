package app.db.dao;

import com.telrenia.android.localnews.model.FollowNews;

public final class FollowNewsInsertionAdapter extends app.dispatch.l_2 {
    public FollowNewsInsertionAdapter(app.dispatch.f0_2 db) {
        super(db);
    }

    @Override
    public final String b() {
        // OR REPLACE turns a key clash into delete-then-insert, so a FollowNews whose id already
        // exists overwrites that row.
        return "INSERT OR REPLACE INTO `follow_news` (`news_id`,`media_id`,`id`) VALUES (?,?,nullif(?, 0))";
    }

    // Binds a FollowNews to the insert statement; an id of 0 lets SQLite assign one
    @Override
    public final void d(i2.g_2 stmt, Object value) {
        FollowNews followNews = (FollowNews) value;
        // Bind indices 1 to 3 follow the column order news_id, media_id, id in the SQL above.
        stmt.f0(1, followNews.getNewsId());
        stmt.f0(2, followNews.getMediaId());
        stmt.f0(3, followNews.getId());
    }
}
