/*
 * Holds a reusable Room statement that sets follow to 0 on every news_media row, with no arguments
 * to bind.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ResetNewsMediaFollowQuery extends SharedSQLiteStatement {
    public ResetNewsMediaFollowQuery(final RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "UPDATE news_media SET follow = 0";
    }
}
