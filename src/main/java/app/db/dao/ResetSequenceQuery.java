/*
 * Keeps the reusable statement that sets SQLite's AUTOINCREMENT counter for foryou_news back to 0.
 * It deletes no rows, and it changes nothing if no counter row exists for that table.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ResetSequenceQuery extends SharedSQLiteStatement {
    public ResetSequenceQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE sqlite_sequence SET seq = 0 WHERE name='foryou_news'";
    }
}
