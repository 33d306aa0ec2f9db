package com.telrenia.android.localnews.db;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

public final class UpdateElectionContentQuery extends m0_2 {
    public UpdateElectionContentQuery(f0_2 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        // election_content and is_liked change in one statement; news_id binds third.
        return "UPDATE news SET election_content = ?,is_liked=?  WHERE news_id = ?";
    }
}
