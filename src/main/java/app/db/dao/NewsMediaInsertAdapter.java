/*
 * Writes NewsMedia entities into the news_media table, replacing any row that clashes on a key.
 * Room prepares the statement from createQuery and, for each entity to insert, calls bind to fill
 * its 22 placeholders before executing it. Text fields that are null are bound as SQL NULL;
 * numeric fields are bound as longs with no null check.
 */
package app.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrenia.android.localnews.model.NewsMedia;

public final class NewsMediaInsertAdapter extends EntityInsertionAdapter<NewsMedia> {
    public NewsMediaInsertAdapter(final RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        // INSERT OR REPLACE deletes an existing row that conflicts on a unique or primary key,
        // such as a repeated media_id, and then inserts the new one, so saving the same media
        // twice leaves one row. The column list and the 22 placeholders fix the indexes that bind
        // uses.
        return "INSERT OR REPLACE INTO `news_media` (`media_id`,`name`,`category_top_id`,`category_id`,`icon_url`,`home_url`,`about`,`contact`,`order_num`,`recommend`,`recommend_order_num`,`show_flag`,`follow`,`locale`,`insert_time`,`area1`,`area2`,`area3`,`category_recommend`,`status`,`sequence`,`language`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(final SupportSQLiteStatement supportSQLiteStatement,
            final NewsMedia newsMedia) {
        // Indexes start at 1 and follow the column list exactly: 1 is media_id and 22 is language.
        supportSQLiteStatement.bindLong(1, newsMedia.getMediaId());
        // Each text field is checked first so that null never reaches bindString; a null name
        // becomes SQL NULL in column 2.
        if (newsMedia.getMediaName() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, newsMedia.getMediaName());
        }
        // Numeric fields go straight to bindLong with no null branch.
        supportSQLiteStatement.bindLong(3, newsMedia.getCategoryTopId());
        supportSQLiteStatement.bindLong(4, newsMedia.getCategoryId());
        if (newsMedia.getIconUrl() == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, newsMedia.getIconUrl());
        }
        if (newsMedia.getHomeUrl() == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, newsMedia.getHomeUrl());
        }
        if (newsMedia.getAbout() == null) {
            supportSQLiteStatement.bindNull(7);
        } else {
            supportSQLiteStatement.bindString(7, newsMedia.getAbout());
        }
        if (newsMedia.getContact() == null) {
            supportSQLiteStatement.bindNull(8);
        } else {
            supportSQLiteStatement.bindString(8, newsMedia.getContact());
        }
        supportSQLiteStatement.bindLong(9, newsMedia.getOrderNum());
        supportSQLiteStatement.bindLong(10, newsMedia.getRecommend());
        supportSQLiteStatement.bindLong(11, newsMedia.getRecommendOrderNum());
        supportSQLiteStatement.bindLong(12, newsMedia.getShowFlag());
        supportSQLiteStatement.bindLong(13, newsMedia.getFollow());
        if (newsMedia.getLocale() == null) {
            supportSQLiteStatement.bindNull(14);
        } else {
            supportSQLiteStatement.bindString(14, newsMedia.getLocale());
        }
        // insert_time is bound as text, so the entity's string is stored as it is.
        if (newsMedia.getInsertTime() == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, newsMedia.getInsertTime());
        }
        // Country, province and city fill area1, area2 and area3 in that order; moving one of
        // these blocks changes which area column it lands in.
        if (newsMedia.getCountry() == null) {
            supportSQLiteStatement.bindNull(16);
        } else {
            supportSQLiteStatement.bindString(16, newsMedia.getCountry());
        }
        if (newsMedia.getProvince() == null) {
            supportSQLiteStatement.bindNull(17);
        } else {
            supportSQLiteStatement.bindString(17, newsMedia.getProvince());
        }
        if (newsMedia.getCity() == null) {
            supportSQLiteStatement.bindNull(18);
        } else {
            supportSQLiteStatement.bindString(18, newsMedia.getCity());
        }
        supportSQLiteStatement.bindLong(19, newsMedia.getCategoryRecommend());
        supportSQLiteStatement.bindLong(20, newsMedia.getStatus());
        supportSQLiteStatement.bindLong(21, newsMedia.getSequence());
        // language is the last placeholder; a new column needs its name in the list, another
        // placeholder, and a bind here at index 23.
        if (newsMedia.getLanguage() == null) {
            supportSQLiteStatement.bindNull(22);
        } else {
            supportSQLiteStatement.bindString(22, newsMedia.getLanguage());
        }
    }
}
