/*
 * Shared Room statement that deletes every row of offline_news; OfflineNewsDao_Impl runs it in
 * deleteExpired and in clearAll.
 */
package com.telrenia.android.localnews.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAllOfflineNewsQuery extends SharedSQLiteStatement {
    public DeleteAllOfflineNewsQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM offline_news";
    }
}
