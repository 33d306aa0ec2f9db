package app.db.dao;

public final class FollowNewsDeleteAllStatement extends app.dispatch.m0_2 {
    public FollowNewsDeleteAllStatement(app.dispatch.f0_2 db) {
        super(db);
    }

    @Override
    public final String b() {
        // With no WHERE clause this clears the whole table; an empty table is not an error.
        return "DELETE FROM follow_news";
    }
}
