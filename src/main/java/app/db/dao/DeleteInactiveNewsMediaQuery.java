/*
 * Holds a reusable Room statement that deletes news_media rows whose status is anything other than
 * 1, with nothing to bind.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteInactiveNewsMediaQuery extends SharedSQLiteStatement {
    public DeleteInactiveNewsMediaQuery(final RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM news_media WHERE status != 1";
    }
}
