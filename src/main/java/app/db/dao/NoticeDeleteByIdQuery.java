package app.db.dao;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

public final class NoticeDeleteByIdQuery extends m0_2 {
    public NoticeDeleteByIdQuery(f0_2 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        // Removes only rows with this id. A missing id changes nothing.
        return "DELETE FROM notice WHERE id =?";
    }
}
