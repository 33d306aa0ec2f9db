package com.telrenia.android.localnews.db;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

public final class UpdateImageUrlsQuery extends m0_2 {
    public UpdateImageUrlsQuery(f0_2 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        // Order is img_url, org_img_url, news_id; swapping the first two stores the URLs
        // crosswise.
        return "UPDATE news SET img_url = ? , org_img_url = ? WHERE news_id = ?";
    }
}
