package com.telrenia.android.localnews.db;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

public final class UpdateUserContentQuery extends m0_2 {
    public UpdateUserContentQuery(f0_2 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        // is_liked changes together with user_content; news_id is placeholder 3.
        return "UPDATE news SET user_content = ?, is_liked=? WHERE news_id = ?";
    }
}
