/*
 * Sets the sqlite_sequence counter of follow_news to 0; if that table has no counter row, nothing
 * changes and no error occurs.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class FollowNewsResetSequenceStatement extends SharedSQLiteStatement {
    public FollowNewsResetSequenceStatement(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        return "UPDATE sqlite_sequence SET seq = 0 WHERE name='follow_news'";
    }
}
