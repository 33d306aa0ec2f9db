/*
 * Shared Room statement that deletes the offline_news rows whose news_id equals its one parameter;
 * OfflineNewsDao_Impl.deleteByNewsId binds that at index 1.
 */
package com.telrenia.android.localnews.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteOfflineNewsByNewsIdQuery extends SharedSQLiteStatement {
    public DeleteOfflineNewsByNewsIdQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "DELETE FROM offline_news where news_id=?";
    }
}
