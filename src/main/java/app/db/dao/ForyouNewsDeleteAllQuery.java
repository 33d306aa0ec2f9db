/*
 * Keeps the reusable statement that empties foryou_news; with no WHERE clause, each run removes
 * every row.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ForyouNewsDeleteAllQuery extends SharedSQLiteStatement {
    public ForyouNewsDeleteAllQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM foryou_news";
    }
}
