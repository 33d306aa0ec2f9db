package com.telrenia.android.localnews.db;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

public final class ResetSequenceQuery extends m0_2 {
    public ResetSequenceQuery(f0_2 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        // Existing rows stay. AUTOINCREMENT then continues from the larger of 0 and the highest id
        // present. Without a matching sqlite_sequence row nothing changes.
        return "UPDATE sqlite_sequence SET seq = 0 WHERE name='offline_news'";
    }
}
