/*
 * Shared Room statement that marks every row of the news table unread by setting is_read to 0; it
 * takes no parameters.
 */
package com.telrenia.android.localnews.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ResetReadStatusQuery extends SharedSQLiteStatement {
    public ResetReadStatusQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE news SET is_read = 0";
    }
}
