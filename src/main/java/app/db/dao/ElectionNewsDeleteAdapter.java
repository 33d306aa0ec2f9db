/*
 * Supplies the single DELETE statement, keyed by type, that ElectionNewsDaoImpl.deleteNewsBefore
 * acquires, binds and releases.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ElectionNewsDeleteAdapter extends SharedSQLiteStatement {
    public ElectionNewsDeleteAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM election_news where type =?";
    }
}
