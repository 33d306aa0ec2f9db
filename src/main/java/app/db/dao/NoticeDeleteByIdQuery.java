package app.db.dao;

import androidx.room.SharedSQLiteStatement;

import app.dispatch.f0_2;

public final class NoticeDeleteByIdQuery extends SharedSQLiteStatement {
    public NoticeDeleteByIdQuery(f0_2 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        // Removes only rows with this id. A missing id changes nothing.
        return "DELETE FROM notice WHERE id =?";
    }
}
