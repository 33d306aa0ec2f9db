package app.db.dao;

import android.database.Cursor;

import com.telrenia.android.localnews.db.NewsDaoImpl;
import com.telrenia.android.localnews.model.News;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Turns every row of the query's cursor into a News object. Each instance pairs one query with the
 * DAO whose database it reads.
 */
public final class NewsListQuery2 implements Callable {
    public final NewsDaoImpl database;
    public final c2.k0_2 query;

    /**
     * Returns an ArrayList of News, which is empty rather than null when the cursor has no rows.
     * The cursor is closed and query.f() is called whether mapping succeeds or throws.
     */
    @Override
    public final Object call() throws Exception {
        Cursor cursor = g2.a_2.b(this.database.database, this.query);
        try {
            // Each index is fetched once by column name before the loop, so the per-row reads
            // below use only stored indices.
            int columnNewsId = bp.a_2.k(cursor, "news_id");
            int columnTitle = bp.a_2.k(cursor, "title");
            int columnOrgImgUrl = bp.a_2.k(cursor, "org_img_url");
            int columnImgUrl = bp.a_2.k(cursor, "img_url");
            int columnContent = bp.a_2.k(cursor, "content");
            int columnLinkUrl = bp.a_2.k(cursor, "link_url");
            int columnAuthor = bp.a_2.k(cursor, "author");
            int columnType = bp.a_2.k(cursor, "type");
            int columnNewsType = bp.a_2.k(cursor, "news_type");
            int columnLikeCount = bp.a_2.k(cursor, "like_count");
            int columnPublishTime = bp.a_2.k(cursor, "publish_time");
            int columnVideoId = bp.a_2.k(cursor, "video_id");
            int columnMediaId = bp.a_2.k(cursor, "media_id");
            int columnMediaName = bp.a_2.k(cursor, "media_name");
            int columnMediaIconUrl = bp.a_2.k(cursor, "media_icon_url");
            int columnFollowed = bp.a_2.k(cursor, "followed");
            int columnCommentCount = bp.a_2.k(cursor, "comment_count");
            int columnIsRead = bp.a_2.k(cursor, "is_read");
            int columnIsShow = bp.a_2.k(cursor, "is_shown");
            int columnMediaHomeUrl = bp.a_2.k(cursor, "media_home_url");
            int columnContentTotalLength = bp.a_2.k(cursor, "content_total_length");
            int columnFullContent = bp.a_2.k(cursor, "full_content");
            int columnVoiceId = bp.a_2.k(cursor, "voice_id");
            int columnPushShow = bp.a_2.k(cursor, "push_shown");
            int columnThumbnailUrl = bp.a_2.k(cursor, "thumbnail_url");
            int columnTopicId = bp.a_2.k(cursor, "topic_id");
            int columnDuplicateShow = bp.a_2.k(cursor, "duplicate_show");
            int columnHotWordFlag = bp.a_2.k(cursor, "hot_word_flag");
            int columnShareCount = bp.a_2.k(cursor, "share_count");
            int columnIsLiked = bp.a_2.k(cursor, "is_liked");
            int columnReadCount = bp.a_2.k(cursor, "read_count");
            int columnCreateTime = bp.a_2.k(cursor, "create_time");
            int columnUpdateTime = bp.a_2.k(cursor, "update_time");
            int columnTags = bp.a_2.k(cursor, "tags");
            int columnCategoryId = bp.a_2.k(cursor, "category_id");
            int columnAreaKeywords = bp.a_2.k(cursor, "area_keywords");
            int columnImageSize = bp.a_2.k(cursor, "image_size");
            int columnHotComment = bp.a_2.k(cursor, "hot_comment");
            int columnIsWebView = bp.a_2.k(cursor, "is_web_view");
            int columnArticleTags = bp.a_2.k(cursor, "article_tags");
            int columnCoverList = bp.a_2.k(cursor, "cover_list");
            int columnCustomInfo = bp.a_2.k(cursor, "custom_info");
            int columnHotTags = bp.a_2.k(cursor, "hot_tags");
            int columnCategoryTags = bp.a_2.k(cursor, "category_tags");
            int columnPushGroup = bp.a_2.k(cursor, "push_group");
            int columnCommentatorList = bp.a_2.k(cursor, "commentator_list");
            int columnLastReadTime = bp.a_2.k(cursor, "last_read_time");
            int columnContentType = bp.a_2.k(cursor, "content_type");
            int columnResId = bp.a_2.k(cursor, "res_id");
            int columnShowFragment = bp.a_2.k(cursor, "show_fragment");
            int columnAreaList = bp.a_2.k(cursor, "area_list");
            int columnSummary = bp.a_2.k(cursor, "summary");
            int columnObjType = bp.a_2.k(cursor, "obj_type");
            int columnUserContent = bp.a_2.k(cursor, "user_content");
            int columnElectionContent = bp.a_2.k(cursor, "election_content");
            // The id column is not among the constructor arguments; it is applied with setId after
            // each News is built.
            int columnId = bp.a_2.k(cursor, "id");
            // Sized from getCount() so the list does not regrow while rows are added; a count of
            // zero gives an empty list.
            ArrayList<News> arrayList = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The arguments are positional and must follow the News constructor's parameter
                // order. Swapping two columns of the same type would still compile and silently
                // mix up fields. Text columns pass null for SQL NULL, while numeric columns are
                // read with getInt or getLong and no null check.
                News news = new News(cursor.getLong(columnNewsId), cursor.isNull(columnTitle) ? null : cursor.getString(columnTitle), cursor.isNull(columnOrgImgUrl) ? null : cursor.getString(columnOrgImgUrl), cursor.isNull(columnImgUrl) ? null : cursor.getString(columnImgUrl), cursor.isNull(columnContent) ? null : cursor.getString(columnContent), cursor.isNull(columnLinkUrl) ? null : cursor.getString(columnLinkUrl), cursor.isNull(columnAuthor) ? null : cursor.getString(columnAuthor), cursor.isNull(columnType) ? null : cursor.getString(columnType), cursor.isNull(columnNewsType) ? null : cursor.getString(columnNewsType), cursor.getInt(columnLikeCount), cursor.getLong(columnPublishTime), cursor.isNull(columnVideoId) ? null : cursor.getString(columnVideoId), cursor.getInt(columnMediaId), cursor.isNull(columnMediaName) ? null : cursor.getString(columnMediaName), cursor.isNull(columnMediaIconUrl) ? null : cursor.getString(columnMediaIconUrl), cursor.getInt(columnFollowed), cursor.getInt(columnCommentCount), cursor.getInt(columnIsRead), cursor.getInt(columnIsShow), cursor.isNull(columnMediaHomeUrl) ? null : cursor.getString(columnMediaHomeUrl), cursor.getInt(columnContentTotalLength), cursor.isNull(columnFullContent) ? null : cursor.getString(columnFullContent), cursor.isNull(columnVoiceId) ? null : cursor.getString(columnVoiceId), cursor.getInt(columnPushShow), cursor.isNull(columnThumbnailUrl) ? null : cursor.getString(columnThumbnailUrl), cursor.isNull(columnTopicId) ? null : cursor.getString(columnTopicId), cursor.getInt(columnDuplicateShow), cursor.getInt(columnHotWordFlag), cursor.getInt(columnShareCount), cursor.getInt(columnIsLiked), cursor.getInt(columnReadCount), cursor.getLong(columnCreateTime), cursor.getLong(columnUpdateTime), cursor.isNull(columnTags) ? null : cursor.getString(columnTags), cursor.getInt(columnCategoryId), cursor.isNull(columnAreaKeywords) ? null : cursor.getString(columnAreaKeywords), cursor.isNull(columnImageSize) ? null : cursor.getString(columnImageSize), cursor.isNull(columnHotComment) ? null : cursor.getString(columnHotComment), cursor.getInt(columnIsWebView), cursor.isNull(columnArticleTags) ? null : cursor.getString(columnArticleTags), cursor.isNull(columnCoverList) ? null : cursor.getString(columnCoverList), cursor.isNull(columnCustomInfo) ? null : cursor.getString(columnCustomInfo), cursor.isNull(columnHotTags) ? null : cursor.getString(columnHotTags), cursor.isNull(columnCategoryTags) ? null : cursor.getString(columnCategoryTags), cursor.getInt(columnPushGroup), cursor.isNull(columnCommentatorList) ? null : cursor.getString(columnCommentatorList), cursor.getLong(columnLastReadTime), cursor.getInt(columnContentType), cursor.getInt(columnResId), cursor.getInt(columnShowFragment), cursor.isNull(columnAreaList) ? null : cursor.getString(columnAreaList), cursor.isNull(columnSummary) ? null : cursor.getString(columnSummary), cursor.getInt(columnObjType), cursor.isNull(columnUserContent) ? null : cursor.getString(columnUserContent), cursor.isNull(columnElectionContent) ? null : cursor.getString(columnElectionContent));
                news.setId(cursor.getLong(columnId));
                arrayList.add(news);
            }
            return arrayList;
        } finally {
            // The cursor is closed before query.f(). Both run even when a read throws, and the
            // exception still reaches the caller.
            cursor.close();
            this.query.f();
        }
    }

    public NewsListQuery2(NewsDaoImpl newsDaoImpl, c2.k0_2 roomSQLiteQuery) {
        this.database = newsDaoImpl;
        this.query = roomSQLiteQuery;
    }
}
