/*
 * Runs a prepared Room query and turns every result row into a News object. The caller supplies a
 * NewsDaoImpl, whose database field gives the RoomDatabase, and a RoomSQLiteQuery holding the SQL
 * and its bound arguments. call() opens a cursor for that query and resolves each needed column
 * name to an index once. It then walks the rows in order, building and collecting one News per
 * row. The object is a Callable, so any executor that runs Room queries can run it.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.telrenia.android.localnews.db.NewsDaoImpl;
import com.telrenia.android.localnews.model.News;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Implements the raw Callable type, so call() returns Object and a caller has to cast the result
 * to a list of News.
 */
public final class NewsListQuery2 implements Callable {
    /**
     * Only its database field is read, to reach the RoomDatabase the query runs against.
     */
    public final NewsDaoImpl database;
    /**
     * call() releases this query when it finishes, so each instance supports a single call().
     */
    public final RoomSQLiteQuery query;

    /**
     * Returns an ArrayList of News, which is empty rather than null when the cursor has no rows.
     * The cursor is closed and query.release() is called whether mapping succeeds or throws.
     */
    @Override
    public final Object call() throws Exception {
        // false is the maybeCopy flag of DBUtil.query and null is the cancellation signal, so once
        // started the read cannot be cancelled through a signal.
        Cursor cursor = DBUtil.query(this.database.database, this.query, false, null);
        // The try starts right after the cursor opens, so any exception below, including a missing
        // column, still reaches the finally that closes it.
        try {
            // Every column is resolved by name before any row is read. getColumnIndexOrThrow
            // throws when the result lacks that name, so a query that leaves out even one of these
            // columns fails before any News is built, not halfway through the rows.
            int columnNewsId = CursorUtil.getColumnIndexOrThrow(cursor, "news_id");
            int columnTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            int columnOrgImgUrl = CursorUtil.getColumnIndexOrThrow(cursor, "org_img_url");
            int columnImgUrl = CursorUtil.getColumnIndexOrThrow(cursor, "img_url");
            int columnContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            int columnLinkUrl = CursorUtil.getColumnIndexOrThrow(cursor, "link_url");
            int columnAuthor = CursorUtil.getColumnIndexOrThrow(cursor, "author");
            int columnType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            int columnNewsType = CursorUtil.getColumnIndexOrThrow(cursor, "news_type");
            int columnLikeCount = CursorUtil.getColumnIndexOrThrow(cursor, "like_count");
            int columnPublishTime = CursorUtil.getColumnIndexOrThrow(cursor, "publish_time");
            int columnVideoId = CursorUtil.getColumnIndexOrThrow(cursor, "video_id");
            int columnMediaId = CursorUtil.getColumnIndexOrThrow(cursor, "media_id");
            int columnMediaName = CursorUtil.getColumnIndexOrThrow(cursor, "media_name");
            int columnMediaIconUrl = CursorUtil.getColumnIndexOrThrow(cursor, "media_icon_url");
            int columnFollowed = CursorUtil.getColumnIndexOrThrow(cursor, "followed");
            int columnCommentCount = CursorUtil.getColumnIndexOrThrow(cursor, "comment_count");
            int columnIsRead = CursorUtil.getColumnIndexOrThrow(cursor, "is_read");
            int columnIsShow = CursorUtil.getColumnIndexOrThrow(cursor, "is_shown");
            int columnMediaHomeUrl = CursorUtil.getColumnIndexOrThrow(cursor, "media_home_url");
            int columnContentTotalLength = CursorUtil.getColumnIndexOrThrow(cursor, "content_total_length");
            int columnFullContent = CursorUtil.getColumnIndexOrThrow(cursor, "full_content");
            int columnVoiceId = CursorUtil.getColumnIndexOrThrow(cursor, "voice_id");
            int columnPushShow = CursorUtil.getColumnIndexOrThrow(cursor, "push_shown");
            int columnThumbnailUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail_url");
            int columnTopicId = CursorUtil.getColumnIndexOrThrow(cursor, "topic_id");
            // duplicate_show is the column that NewsMigration9To10 adds to the news table with a
            // default of 0.
            int columnDuplicateShow = CursorUtil.getColumnIndexOrThrow(cursor, "duplicate_show");
            int columnHotWordFlag = CursorUtil.getColumnIndexOrThrow(cursor, "hot_word_flag");
            int columnShareCount = CursorUtil.getColumnIndexOrThrow(cursor, "share_count");
            int columnIsLiked = CursorUtil.getColumnIndexOrThrow(cursor, "is_liked");
            int columnReadCount = CursorUtil.getColumnIndexOrThrow(cursor, "read_count");
            int columnCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
            int columnUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "update_time");
            int columnTags = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
            int columnCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
            int columnAreaKeywords = CursorUtil.getColumnIndexOrThrow(cursor, "area_keywords");
            int columnImageSize = CursorUtil.getColumnIndexOrThrow(cursor, "image_size");
            int columnHotComment = CursorUtil.getColumnIndexOrThrow(cursor, "hot_comment");
            int columnIsWebView = CursorUtil.getColumnIndexOrThrow(cursor, "is_web_view");
            int columnArticleTags = CursorUtil.getColumnIndexOrThrow(cursor, "article_tags");
            int columnCoverList = CursorUtil.getColumnIndexOrThrow(cursor, "cover_list");
            int columnCustomInfo = CursorUtil.getColumnIndexOrThrow(cursor, "custom_info");
            int columnHotTags = CursorUtil.getColumnIndexOrThrow(cursor, "hot_tags");
            int columnCategoryTags = CursorUtil.getColumnIndexOrThrow(cursor, "category_tags");
            int columnPushGroup = CursorUtil.getColumnIndexOrThrow(cursor, "push_group");
            int columnCommentatorList = CursorUtil.getColumnIndexOrThrow(cursor, "commentator_list");
            int columnLastReadTime = CursorUtil.getColumnIndexOrThrow(cursor, "last_read_time");
            int columnContentType = CursorUtil.getColumnIndexOrThrow(cursor, "content_type");
            int columnResId = CursorUtil.getColumnIndexOrThrow(cursor, "res_id");
            int columnShowFragment = CursorUtil.getColumnIndexOrThrow(cursor, "show_fragment");
            int columnAreaList = CursorUtil.getColumnIndexOrThrow(cursor, "area_list");
            int columnSummary = CursorUtil.getColumnIndexOrThrow(cursor, "summary");
            int columnObjType = CursorUtil.getColumnIndexOrThrow(cursor, "obj_type");
            int columnUserContent = CursorUtil.getColumnIndexOrThrow(cursor, "user_content");
            int columnElectionContent = CursorUtil.getColumnIndexOrThrow(cursor, "election_content");
            // id is resolved along with the others but is not a constructor argument; setId
            // applies it after each News is built.
            int columnId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            // Sized to the row count so that adding every row never grows the backing array; with
            // zero rows the list is empty.
            ArrayList<News> arrayList = new ArrayList<>(cursor.getCount());
            // A fresh cursor sits before the first row, so the first moveToNext() lands on row
            // one; it returns false past the last row, and at once when there are no rows.
            while (cursor.moveToNext()) {
                // Text columns pass through isNull so that SQL NULL becomes Java null; numeric
                // columns are read with getInt or getLong and get no null check. Arguments are
                // positional and must follow the News constructor's order exactly. For example, a
                // row whose title is NULL and whose like_count is 3 passes null as the second
                // argument and 3 as the tenth.
                News news = new News(cursor.getLong(columnNewsId), cursor.isNull(columnTitle) ? null : cursor.getString(columnTitle), cursor.isNull(columnOrgImgUrl) ? null : cursor.getString(columnOrgImgUrl), cursor.isNull(columnImgUrl) ? null : cursor.getString(columnImgUrl), cursor.isNull(columnContent) ? null : cursor.getString(columnContent), cursor.isNull(columnLinkUrl) ? null : cursor.getString(columnLinkUrl), cursor.isNull(columnAuthor) ? null : cursor.getString(columnAuthor), cursor.isNull(columnType) ? null : cursor.getString(columnType), cursor.isNull(columnNewsType) ? null : cursor.getString(columnNewsType), cursor.getInt(columnLikeCount), cursor.getLong(columnPublishTime), cursor.isNull(columnVideoId) ? null : cursor.getString(columnVideoId), cursor.getInt(columnMediaId), cursor.isNull(columnMediaName) ? null : cursor.getString(columnMediaName), cursor.isNull(columnMediaIconUrl) ? null : cursor.getString(columnMediaIconUrl), cursor.getInt(columnFollowed), cursor.getInt(columnCommentCount), cursor.getInt(columnIsRead), cursor.getInt(columnIsShow), cursor.isNull(columnMediaHomeUrl) ? null : cursor.getString(columnMediaHomeUrl), cursor.getInt(columnContentTotalLength), cursor.isNull(columnFullContent) ? null : cursor.getString(columnFullContent), cursor.isNull(columnVoiceId) ? null : cursor.getString(columnVoiceId), cursor.getInt(columnPushShow), cursor.isNull(columnThumbnailUrl) ? null : cursor.getString(columnThumbnailUrl), cursor.isNull(columnTopicId) ? null : cursor.getString(columnTopicId), cursor.getInt(columnDuplicateShow), cursor.getInt(columnHotWordFlag), cursor.getInt(columnShareCount), cursor.getInt(columnIsLiked), cursor.getInt(columnReadCount), cursor.getLong(columnCreateTime), cursor.getLong(columnUpdateTime), cursor.isNull(columnTags) ? null : cursor.getString(columnTags), cursor.getInt(columnCategoryId), cursor.isNull(columnAreaKeywords) ? null : cursor.getString(columnAreaKeywords), cursor.isNull(columnImageSize) ? null : cursor.getString(columnImageSize), cursor.isNull(columnHotComment) ? null : cursor.getString(columnHotComment), cursor.getInt(columnIsWebView), cursor.isNull(columnArticleTags) ? null : cursor.getString(columnArticleTags), cursor.isNull(columnCoverList) ? null : cursor.getString(columnCoverList), cursor.isNull(columnCustomInfo) ? null : cursor.getString(columnCustomInfo), cursor.isNull(columnHotTags) ? null : cursor.getString(columnHotTags), cursor.isNull(columnCategoryTags) ? null : cursor.getString(columnCategoryTags), cursor.getInt(columnPushGroup), cursor.isNull(columnCommentatorList) ? null : cursor.getString(columnCommentatorList), cursor.getLong(columnLastReadTime), cursor.getInt(columnContentType), cursor.getInt(columnResId), cursor.getInt(columnShowFragment), cursor.isNull(columnAreaList) ? null : cursor.getString(columnAreaList), cursor.isNull(columnSummary) ? null : cursor.getString(columnSummary), cursor.getInt(columnObjType), cursor.isNull(columnUserContent) ? null : cursor.getString(columnUserContent), cursor.isNull(columnElectionContent) ? null : cursor.getString(columnElectionContent));
                // Called before add(), so every element in the list already carries the value from
                // its row's id column.
                news.setId(cursor.getLong(columnId));
                arrayList.add(news);
            }
            // Returned from inside the try, so the finally closes the cursor only after every
            // row's values have been read into News objects.
            return arrayList;
        } finally {
            // The cursor is closed before query.release(). Both run even when a read throws, and
            // the exception still reaches the caller.
            cursor.close();
            // After release, Room may hand this query object to another caller, so nothing here
            // touches it again.
            this.query.release();
        }
    }

    /**
     * Stores both references without checks; a null newsDaoImpl only fails once call() reads its
     * database field.
     */
    public NewsListQuery2(NewsDaoImpl newsDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.database = newsDaoImpl;
        this.query = roomSQLiteQuery;
    }
}
