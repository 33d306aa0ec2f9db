/*
 * Holds a reusable Room statement that deletes every row from the news_media table, with no
 * arguments to bind.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllNewsMediaQuery extends SharedSQLiteStatement {
    public DeleteAllNewsMediaQuery(final RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM news_media";
    }
}
