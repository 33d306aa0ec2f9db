/*
 * Shared Room statement setting img_url (index 1) and org_img_url (index 2) on news rows whose
 * news_id is bound at index 3.
 */
package com.telrenia.android.localnews.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateImageUrlsQuery extends SharedSQLiteStatement {
    public UpdateImageUrlsQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE news SET img_url = ? , org_img_url = ? WHERE news_id = ?";
    }
}
