package com.telrenia.android.localnews.db;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

public final class ResetReadStatusQuery extends m0_2 {
    public ResetReadStatusQuery(f0_2 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        // No WHERE and no parameters, so every news row is marked unread.
        return "UPDATE news SET is_read = 0";
    }
}
