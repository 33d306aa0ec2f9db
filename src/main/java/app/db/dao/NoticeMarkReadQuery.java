package app.db.dao;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

public final class NoticeMarkReadQuery extends m0_2 {
    public NoticeMarkReadQuery(f0_2 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        // This sets is_read one way only. An unknown id updates no rows.
        return "UPDATE notice SET is_read = 1 WHERE id = ?";
    }
}
