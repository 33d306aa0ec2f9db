package com.telrenia.android.localnews.db;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

public final class UpdateLikeCountQuery extends m0_2 {
    public UpdateLikeCountQuery(f0_2 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        // Binds like_count first, then news_id to select the rows.
        return "UPDATE news SET like_count = ? WHERE news_id = ?";
    }
}
