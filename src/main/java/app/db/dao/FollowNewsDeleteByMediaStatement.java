/*
 * Holds the reusable delete for the follow_news rows with one media_id; its single ? is bound at
 * index 1 by the caller.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class FollowNewsDeleteByMediaStatement extends SharedSQLiteStatement {
    public FollowNewsDeleteByMediaStatement(RoomDatabase db) {
        super(db);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM follow_news WHERE media_id =?";
    }
}
