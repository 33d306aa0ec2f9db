/*
 * Shared Room statement storing last_read_time from index 1 on the news rows whose news_id matches
 * the value at index 2.
 */
package com.telrenia.android.localnews.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateLastReadTimeQuery extends SharedSQLiteStatement {
    public UpdateLastReadTimeQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE news SET last_read_time = ? WHERE news_id = ?";
    }
}
