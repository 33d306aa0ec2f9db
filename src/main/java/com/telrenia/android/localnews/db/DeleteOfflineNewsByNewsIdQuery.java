package com.telrenia.android.localnews.db;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

public final class DeleteOfflineNewsByNewsIdQuery extends m0_2 {
    public DeleteOfflineNewsByNewsIdQuery(f0_2 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        // Placeholder 1 is the news_id; every matching row is removed.
        return "DELETE FROM offline_news where news_id=?";
    }
}
