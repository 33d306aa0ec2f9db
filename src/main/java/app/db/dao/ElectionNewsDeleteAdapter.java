package app.db.dao;

public final class ElectionNewsDeleteAdapter extends app.dispatch.m0_2 {
    public ElectionNewsDeleteAdapter(app.dispatch.f0_2 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        // Deletes every row of the given type; nothing else limits it.
        return "DELETE FROM election_news where type =?";
    }
}
