/*
 * Rewrites existing news_media rows from NewsMedia entities, matching each row by media_id. Room
 * prepares the UPDATE from createQuery and calls bind once per entity, which fills the 22 SET
 * values in the same order as the insert adapter and then the WHERE key. Null text fields become
 * SQL NULL and numeric fields are bound as longs. An entity whose media_id matches no row changes
 * nothing.
 */
package app.db.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrenia.android.localnews.model.NewsMedia;

public final class NewsMediaUpdateAdapter extends EntityDeletionOrUpdateAdapter<NewsMedia> {
    public NewsMediaUpdateAdapter(final RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        // Every column, media_id included, is rewritten from the entity. With OR REPLACE, if the
        // new values clash with a unique key held by another row, SQLite deletes that other row
        // instead of failing the update. The 23rd placeholder is the WHERE key.
        return "UPDATE OR REPLACE `news_media` SET `media_id` = ?,`name` = ?,`category_top_id` = ?,`category_id` = ?,`icon_url` = ?,`home_url` = ?,`about` = ?,`contact` = ?,`order_num` = ?,`recommend` = ?,`recommend_order_num` = ?,`show_flag` = ?,`follow` = ?,`locale` = ?,`insert_time` = ?,`area1` = ?,`area2` = ?,`area3` = ?,`category_recommend` = ?,`status` = ?,`sequence` = ?,`language` = ? WHERE `media_id` = ?";
    }

    @Override
    public void bind(final SupportSQLiteStatement supportSQLiteStatement,
            final NewsMedia newsMedia) {
        // Index 1 is the SET value for media_id; indexes 1 to 22 follow the order of the SET list.
        supportSQLiteStatement.bindLong(1, newsMedia.getMediaId());
        // Text fields are null-checked so that a null is bound as SQL NULL rather than passed to
        // bindString.
        if (newsMedia.getMediaName() == null) {
            supportSQLiteStatement.bindNull(2);
        } else {
            supportSQLiteStatement.bindString(2, newsMedia.getMediaName());
        }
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
        if (newsMedia.getInsertTime() == null) {
            supportSQLiteStatement.bindNull(15);
        } else {
            supportSQLiteStatement.bindString(15, newsMedia.getInsertTime());
        }
        // Country, province and city go to area1, area2 and area3, the same mapping the insert
        // adapter uses.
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
        // language closes the SET list at index 22.
        if (newsMedia.getLanguage() == null) {
            supportSQLiteStatement.bindNull(22);
        } else {
            supportSQLiteStatement.bindString(22, newsMedia.getLanguage());
        }
        // The same media id fills the WHERE placeholder, so this adapter cannot move a row to a
        // new key: for id 7, indexes 1 and 23 both hold 7 and media_id stays 7.
        supportSQLiteStatement.bindLong(23, newsMedia.getMediaId());
    }
}
