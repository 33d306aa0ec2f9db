/*
 * Deletes NewsMedia entities by primary key: Room runs the DELETE once per entity, and bind fills
 * its single placeholder with that entity's media id.
 */
package app.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrenia.android.localnews.model.NewsMedia;

public final class NewsMediaDeleteAdapter extends EntityDeletionOrUpdateAdapter<NewsMedia> {
    public NewsMediaDeleteAdapter(final RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `news_media` WHERE `media_id` = ?";
    }

    @Override
    public void bind(final SupportSQLiteStatement supportSQLiteStatement, final NewsMedia newsMedia) {
        // Index 1 is the WHERE placeholder; SQLite parameter indexes count from 1.
        supportSQLiteStatement.bindLong(1, newsMedia.getMediaId());
    }
}
