package app.db.dao;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

public final class ForyouNewsDeleteAllQuery extends m0_2 {
    public ForyouNewsDeleteAllQuery(f0_2 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        // There is no WHERE clause, so every row in foryou_news is removed.
        return "DELETE FROM foryou_news";
    }
}
