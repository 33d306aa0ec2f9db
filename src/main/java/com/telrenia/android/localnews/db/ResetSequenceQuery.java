/*
 * Shared Room statement that sets the offline_news counter in sqlite_sequence to 0; if that table
 * holds no offline_news row, nothing changes.
 */
package com.telrenia.android.localnews.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ResetSequenceQuery extends SharedSQLiteStatement {
    public ResetSequenceQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE sqlite_sequence SET seq = 0 WHERE name='offline_news'";
    }
}
