package com.telrenia.android.localnews.db;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

public final class UpdateLikeAndCountsQuery extends m0_2 {
    public UpdateLikeAndCountsQuery(f0_2 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        // Five placeholders: like_count, is_liked, share_count, read_count, then news_id for
        // WHERE.
        return "UPDATE news SET like_count = ?, is_liked=?, share_count = ?, read_count = ? WHERE news_id = ?";
    }
}
