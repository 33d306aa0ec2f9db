/*
 * Holds the reusable statement that deletes every row of follow_news; it takes no parameters to
 * bind.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class FollowNewsDeleteAllStatement extends SharedSQLiteStatement {
    public FollowNewsDeleteAllStatement(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM follow_news";
    }
}
