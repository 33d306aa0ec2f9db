/*
 * Shared Room statement updating like_count, is_liked, share_count and read_count from indexes 1
 * to 4 in one write, for news rows matched by news_id at index 5.
 */
package com.telrenia.android.localnews.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateLikeAndCountsQuery extends SharedSQLiteStatement {
    public UpdateLikeAndCountsQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE news SET like_count = ?, is_liked=?, share_count = ?, read_count = ? WHERE news_id = ?";
    }
}
