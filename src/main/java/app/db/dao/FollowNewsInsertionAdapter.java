/*
 * Writes FollowNews objects into follow_news, one insert per object, and replaces any existing row
 * that clashes with it on a key.
 */
package app.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrenia.android.localnews.model.FollowNews;

public final class FollowNewsInsertionAdapter extends EntityInsertionAdapter {
    public FollowNewsInsertionAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        // Values bind in the listed column order: index 1 news_id, 2 media_id, 3 id; OR REPLACE
        // makes a key conflict replace the old row instead of failing.
        return "INSERT OR REPLACE INTO `follow_news` (`news_id`,`media_id`,`id`) VALUES (?,?,nullif(?, 0))";
    }

    // Binds a FollowNews to the insert statement; an id of 0 lets SQLite assign one
    @Override
    public final void bind(SupportSQLiteStatement stmt, Object value) {
        // Any value that is not a FollowNews throws ClassCastException here.
        FollowNews followNews = (FollowNews) value;
        stmt.bindLong(1, followNews.getNewsId());
        stmt.bindLong(2, followNews.getMediaId());
        stmt.bindLong(3, followNews.getId());
    }
}
