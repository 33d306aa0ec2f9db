package com.telrenia.android.localnews.db;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

public final class UpdateLastReadTimeQuery extends m0_2 {
    public UpdateLastReadTimeQuery(f0_2 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        // Placeholder 1 is the new last_read_time; 2 picks rows by news_id.
        return "UPDATE news SET last_read_time = ? WHERE news_id = ?";
    }
}
