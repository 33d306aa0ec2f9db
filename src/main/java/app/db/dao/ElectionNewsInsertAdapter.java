package app.db.dao;

import com.telrenia.android.localnews.model.election.ElectionNews;

public final class ElectionNewsInsertAdapter extends app.dispatch.l_2 {
    @Override
    public final String b() {
        // nullif writes an id of 0 as NULL. Any other id is written as given, and a row
        // conflicting on a unique key is replaced.
        return "INSERT OR REPLACE INTO `election_news` (`news_id`,`type`,`id`) VALUES (?,?,nullif(?, 0))";
    }

    public ElectionNewsInsertAdapter(app.dispatch.f0_2 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final void d(i2.g_2 statement, Object entity) {
        ElectionNews electionNews = (ElectionNews) entity;
        // The bind order must match the column list: news_id, type, id.
        statement.f0(1, electionNews.getNewsId());
        statement.f0(2, electionNews.getType());
        statement.f0(3, electionNews.getId());
    }
}
