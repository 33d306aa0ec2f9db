/*
 * Shared Room statement that always sets type to the literal 'follow' and news_type from index 1,
 * for news rows with the news_id at index 2.
 */
package com.telrenia.android.localnews.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateNewsTypeQuery extends SharedSQLiteStatement {
    public UpdateNewsTypeQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE news SET type = 'follow', news_type = ?  WHERE news_id = ?";
    }
}
