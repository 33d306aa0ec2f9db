/*
 * Shared Room statement replacing full_content, bound at index 1, on every news row whose news_id
 * matches the value at index 2.
 */
package com.telrenia.android.localnews.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateFullContentQuery extends SharedSQLiteStatement {
    public UpdateFullContentQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE news SET full_content =? WHERE news_id = ?";
    }
}
