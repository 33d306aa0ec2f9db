/*
 * Keeps the reusable statement that deletes the notice rows whose id equals the value bound at
 * position 1.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class NoticeDeleteByIdQuery extends SharedSQLiteStatement {
    public NoticeDeleteByIdQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM notice WHERE id =?";
    }
}
