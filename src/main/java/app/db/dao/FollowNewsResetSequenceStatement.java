package app.db.dao;

public final class FollowNewsResetSequenceStatement extends app.dispatch.m0_2 {
    public FollowNewsResetSequenceStatement(app.dispatch.f0_2 db) {
        super(db);
    }

    @Override
    public final String b() {
        // sqlite_sequence has rows only for AUTOINCREMENT tables. Without one for follow_news,
        // this updates nothing.
        return "UPDATE sqlite_sequence SET seq = 0 WHERE name='follow_news'";
    }
}
