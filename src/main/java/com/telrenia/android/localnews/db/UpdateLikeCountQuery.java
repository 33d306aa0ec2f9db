/*
 * Shared Room statement setting only like_count, from index 1, on the news rows whose news_id
 * matches the value at index 2.
 */
package com.telrenia.android.localnews.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateLikeCountQuery extends SharedSQLiteStatement {
    public UpdateLikeCountQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE news SET like_count = ? WHERE news_id = ?";
    }
}
