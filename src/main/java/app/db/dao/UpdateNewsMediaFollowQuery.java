/*
 * Holds a reusable Room statement that sets follow and insert_time for one media_id; callers bind
 * follow, insert_time and media_id at indexes 1 to 3.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateNewsMediaFollowQuery extends SharedSQLiteStatement {
    public UpdateNewsMediaFollowQuery(final RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "UPDATE news_media SET follow = ?, insert_time =? WHERE media_id = ?";
    }
}
