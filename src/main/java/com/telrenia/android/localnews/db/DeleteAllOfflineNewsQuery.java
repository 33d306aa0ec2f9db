package com.telrenia.android.localnews.db;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

public final class DeleteAllOfflineNewsQuery extends m0_2 {
    public DeleteAllOfflineNewsQuery(f0_2 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        // Removes every offline_news row but leaves its sqlite_sequence counter untouched.
        return "DELETE FROM offline_news";
    }
}
