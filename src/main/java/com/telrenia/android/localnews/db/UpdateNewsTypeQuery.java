package com.telrenia.android.localnews.db;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

public final class UpdateNewsTypeQuery extends m0_2 {
    public UpdateNewsTypeQuery(f0_2 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        // type is always set to the literal 'follow'; only news_type and news_id are bound.
        return "UPDATE news SET type = 'follow', news_type = ?  WHERE news_id = ?";
    }
}
