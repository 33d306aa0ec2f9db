/*
 * Shared Room statement writing user_content (index 1) and is_liked (index 2) on news rows whose
 * news_id is bound at index 3.
 */
package com.telrenia.android.localnews.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateUserContentQuery extends SharedSQLiteStatement {
    public UpdateUserContentQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE news SET user_content = ?, is_liked=? WHERE news_id = ?";
    }
}
