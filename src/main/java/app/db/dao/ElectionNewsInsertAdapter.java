/*
 * Builds and binds the insert statement that insertNews runs once per ElectionNews, writing the
 * news id, the type and the id in that order.
 */
package app.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrenia.android.localnews.model.election.ElectionNews;

public final class ElectionNewsInsertAdapter extends EntityInsertionAdapter {
    @Override
    public final String createQuery() {
        // nullif writes an id of 0 as NULL. OR REPLACE replaces an existing row on a constraint
        // conflict.
        return "INSERT OR REPLACE INTO `election_news` (`news_id`,`type`,`id`) VALUES (?,?,nullif(?, 0))";
    }

    public ElectionNewsInsertAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object entity) {
        ElectionNews electionNews = (ElectionNews) entity;
        statement.bindLong(1, electionNews.getNewsId());
        statement.bindLong(2, electionNews.getType());
        statement.bindLong(3, electionNews.getId());
    }
}
