package com.telrenia.android.localnews.db;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

public final class UpdateCommentCountQuery extends m0_2 {
    public UpdateCommentCountQuery(f0_2 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        // Binds comment_count first, then news_id to select the rows.
        return "UPDATE news SET comment_count = ? WHERE news_id = ?";
    }
}
