/*
 * Shared Room statement writing full_content together with media_home_url, media_name,
 * media_icon_url and followed, indexes 1 to 5, for the news_id at index 6.
 */
package com.telrenia.android.localnews.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateMediaInfoQuery2 extends SharedSQLiteStatement {
    public UpdateMediaInfoQuery2(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE news SET full_content = ?, media_home_url =?, media_name =?, media_icon_url=?, followed=?   WHERE news_id = ?";
    }
}
