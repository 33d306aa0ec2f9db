/*
 * Keeps the reusable statement that sets is_read to 1 on notice rows whose id equals the value
 * bound at position 1.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class NoticeMarkReadQuery extends SharedSQLiteStatement {
    public NoticeMarkReadQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE notice SET is_read = 1 WHERE id = ?";
    }
}
