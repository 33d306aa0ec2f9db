/*
 * Room insertion adapter that writes an OfflineNews as its news_id and id into offline_news;
 * OfflineNewsDao_Impl.insert calls it inside a transaction.
 */
package com.telrenia.android.localnews.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrenia.android.localnews.model.OfflineNews;

public final class OfflineNewsInsertAdapter extends EntityInsertionAdapter {
    public OfflineNewsInsertAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        // An id of 0 reaches the table as NULL through nullif; any other id, such as 7, is stored
        // as given.
        return "INSERT OR REPLACE INTO `offline_news` (`news_id`,`id`) VALUES (?,nullif(?, 0))";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        OfflineNews offlineNews = (OfflineNews) obj;
        statement.bindLong(1, offlineNews.getNewsId());
        statement.bindLong(2, offlineNews.getId());
    }
}
