package app.db.dao;

public final class FollowNewsDeleteByMediaStatement extends app.dispatch.m0_2 {
    public FollowNewsDeleteByMediaStatement(app.dispatch.f0_2 db) {
        super(db);
    }

    @Override
    public final String b() {
        // The single placeholder is parameter 1. A media id with no rows deletes nothing.
        return "DELETE FROM follow_news WHERE media_id =?";
    }
}
