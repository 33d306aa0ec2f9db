/*
 * Holds a reusable Room statement that deletes news_media rows by media_id; the caller binds the
 * id to its single placeholder before running it.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteNewsMediaByIdQuery extends SharedSQLiteStatement {
    public DeleteNewsMediaByIdQuery(final RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM news_media WHERE media_id =?";
    }
}
