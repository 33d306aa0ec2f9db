package app.db.dao;

import androidx.room.SharedSQLiteStatement;

import app.dispatch.f0_2;

public final class ForyouNewsDeleteAllQuery extends SharedSQLiteStatement {
    public ForyouNewsDeleteAllQuery(f0_2 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        // There is no WHERE clause, so every row in foryou_news is removed.
        return "DELETE FROM foryou_news";
    }
}
