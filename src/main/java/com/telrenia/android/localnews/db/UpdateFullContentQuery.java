package com.telrenia.android.localnews.db;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

public final class UpdateFullContentQuery extends m0_2 {
    public UpdateFullContentQuery(f0_2 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        // Only full_content changes; placeholder 2 selects rows by news_id.
        return "UPDATE news SET full_content =? WHERE news_id = ?";
    }
}
