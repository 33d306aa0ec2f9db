package com.telrenia.android.localnews.db;

import app.dispatch.f0_2;
import app.dispatch.l_2;

import com.telrenia.android.localnews.model.OfflineNews;

import i2.g_2;

public final class OfflineNewsInsertAdapter extends l_2 {
    public OfflineNewsInsertAdapter(f0_2 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        // An id of 0 is sent as NULL, so SQLite assigns one if `id` is the integer primary key. A
        // row clashing on a unique key is replaced.
        return "INSERT OR REPLACE INTO `offline_news` (`news_id`,`id`) VALUES (?,nullif(?, 0))";
    }

    @Override
    public final void d(g_2 statement, Object obj) {
        OfflineNews offlineNews = (OfflineNews) obj;
        statement.f0(1, offlineNews.getNewsId());
        statement.f0(2, offlineNews.getId());
    }
}
