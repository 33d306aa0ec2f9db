/*
 * Shared Room statement setting comment_count on news rows matched by news_id; bind the count at
 * index 1 and the news_id at 2.
 */
package com.telrenia.android.localnews.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateCommentCountQuery extends SharedSQLiteStatement {
    public UpdateCommentCountQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE news SET comment_count = ? WHERE news_id = ?";
    }
}
