package com.telrenia.android.localnews.db;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

public final class UpdateMediaInfoQuery2 extends m0_2 {
    public UpdateMediaInfoQuery2(f0_2 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        // Six placeholders in order: full_content, media_home_url, media_name, media_icon_url,
        // followed, news_id.
        return "UPDATE news SET full_content = ?, media_home_url =?, media_name =?, media_icon_url=?, followed=?   WHERE news_id = ?";
    }
}
