/*
 * Turns rows of a paged query over the news table into News objects for Room's limit/offset
 * paging. The base LimitOffsetPagingSource loads one page at a time and hands each page's cursor
 * to convertRows. convertRows maps each row into the News constructor by argument position and
 * then sets the id separately. Column indexes are looked up by name once per page, so the query
 * must select every column named here. Nullable text columns become Java null, numeric columns are
 * read directly, and structured text columns are passed through as raw strings.
 */
package com.telrenia.android.localnews.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.CursorUtil;

import com.telrenia.android.localnews.model.News;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds only row conversion to the base paging source; loading, LIMIT/OFFSET windowing and
 * invalidation when the watched tables change stay in LimitOffsetPagingSource.
 */
public final class NewsCursorMapper extends LimitOffsetPagingSource<News> {
    /**
     * Passes the query, database and table names straight to the base class. Changes to the listed
     * tables are what invalidate this source, so leaving out the news table would keep serving
     * stale pages after writes.
     */
    public NewsCursorMapper(RoomSQLiteQuery sqLiteQuery, RoomDatabase database,
                            String... tables) {
        super(sqLiteQuery, database, tables);
    }

    /**
     * Builds one News for each remaining cursor row, in cursor order, and returns them in a list.
     * An empty cursor yields an empty list, not null.
     */
    @Override
    public List<News> convertRows(Cursor cursor) {
        // Each index is resolved once by column name before the loop rather than once per row.
        // getColumnIndexOrThrow throws if the cursor lacks the column, so a projection missing any
        // of these names fails the whole page instead of producing partial objects.
        final int newsIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "news_id");
        final int titleColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
        final int orgImgUrlColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "org_img_url");
        final int imgUrlColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "img_url");
        final int contentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
        final int linkUrlColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "link_url");
        final int authorColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "author");
        final int typeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        final int newsTypeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "news_type");
        final int likeCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "like_count");
        final int publishTimeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publish_time");
        final int videoIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "video_id");
        final int mediaIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_id");
        final int mediaNameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_name");
        final int mediaIconUrlColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_icon_url");
        final int followedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "followed");
        final int commentCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "comment_count");
        // is_read, is_shown, push_shown and duplicate_show are the flags the UPDATE statements in
        // this package change; here they are looked up like any other column.
        final int isReadColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_read");
        final int isShownColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_shown");
        final int mediaHomeUrlColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_home_url");
        final int contentTotalLengthColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content_total_length");
        final int fullContentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "full_content");
        final int voiceIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "voice_id");
        final int pushShownColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "push_shown");
        final int thumbnailUrlColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail_url");
        final int topicIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "topic_id");
        final int duplicateShowColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duplicate_show");
        final int hotWordFlagColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hot_word_flag");
        final int shareCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "share_count");
        final int isLikedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_liked");
        final int readCountColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "read_count");
        final int createTimeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
        final int updateTimeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_time");
        final int tagsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
        final int categoryIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
        final int areaKeywordsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "area_keywords");
        final int imageSizeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_size");
        final int hotCommentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hot_comment");
        final int isWebViewColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_web_view");
        final int articleTagsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "article_tags");
        final int coverListColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cover_list");
        final int customInfoColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "custom_info");
        final int hotTagsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hot_tags");
        final int categoryTagsColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category_tags");
        final int pushGroupColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "push_group");
        final int commentatorListColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentator_list");
        final int lastReadTimeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_read_time");
        // The content_type column feeds the showContentType argument. The column name and the Java
        // name differ, so renaming either side means changing this lookup too.
        final int showContentTypeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content_type");
        final int resIdColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "res_id");
        final int showFragmentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "show_fragment");
        final int areaListColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "area_list");
        final int summaryColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "summary");
        final int objTypeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "obj_type");
        final int userContentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_content");
        final int electionContentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "election_content");
        // The id column is resolved with the others but is read only after construction, because
        // the News constructor has no id parameter.
        final int idColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        // Presizes the list to the cursor's row count so that adding one item per row never grows
        // the backing array; a 20-row page allocates capacity 20 once.
        final List<News> _result = new ArrayList<News>(cursor.getCount());
        // moveToNext advances from the cursor's current position and returns false after the last
        // row, so each remaining row is read exactly once and an empty cursor ends the loop at
        // once.
        while (cursor.moveToNext()) {
            // news_id is read as a long with no null check, unlike the text columns around it.
            final long _cursorNewsId = cursor.getLong(newsIdColumnIndex);
            // Text columns are checked with isNull first, so an SQL NULL becomes a Java null
            // instead of depending on what getString returns for NULL.
            final String _cursorTitle = cursor.isNull(titleColumnIndex) ? null : cursor.getString(titleColumnIndex);
            final String _cursorOrgImgUrl = cursor.isNull(orgImgUrlColumnIndex) ? null : cursor.getString(orgImgUrlColumnIndex);
            final String _cursorImgUrl = cursor.isNull(imgUrlColumnIndex) ? null : cursor.getString(imgUrlColumnIndex);
            final String _cursorContent = cursor.isNull(contentColumnIndex) ? null : cursor.getString(contentColumnIndex);
            final String _cursorLinkUrl = cursor.isNull(linkUrlColumnIndex) ? null : cursor.getString(linkUrlColumnIndex);
            final String _cursorAuthor = cursor.isNull(authorColumnIndex) ? null : cursor.getString(authorColumnIndex);
            final String _cursorType = cursor.isNull(typeColumnIndex) ? null : cursor.getString(typeColumnIndex);
            final String _cursorNewsType = cursor.isNull(newsTypeColumnIndex) ? null : cursor.getString(newsTypeColumnIndex);
            // Counters and flags are read with getInt and no null check; whatever the cursor
            // returns for a NULL in these columns is passed on unchanged.
            final int _cursorLikeCount = cursor.getInt(likeCountColumnIndex);
            final long _cursorPublishTime = cursor.getLong(publishTimeColumnIndex);
            final String _cursorVideoId = cursor.isNull(videoIdColumnIndex) ? null : cursor.getString(videoIdColumnIndex);
            // media_id is read as an int, while news_id is read as a long.
            final int _cursorMediaId = cursor.getInt(mediaIdColumnIndex);
            final String _cursorMediaName = cursor.isNull(mediaNameColumnIndex) ? null : cursor.getString(mediaNameColumnIndex);
            final String _cursorMediaIconUrl = cursor.isNull(mediaIconUrlColumnIndex) ? null : cursor.getString(mediaIconUrlColumnIndex);
            final int _cursorFollowed = cursor.getInt(followedColumnIndex);
            final int _cursorCommentCount = cursor.getInt(commentCountColumnIndex);
            final int _cursorIsRead = cursor.getInt(isReadColumnIndex);
            final int _cursorIsShown = cursor.getInt(isShownColumnIndex);
            // This if/else form does the same NULL-to-null mapping as the ternaries above; every
            // later text column uses it.
            final String _cursorMediaHomeUrl;
            if (cursor.isNull(mediaHomeUrlColumnIndex)) {
                _cursorMediaHomeUrl = null;
            } else {
                _cursorMediaHomeUrl = cursor.getString(mediaHomeUrlColumnIndex);
            }
            // content_total_length feeds the constructor argument that NewsInsertionAdapter reads
            // back through getContentLength.
            final int _cursorContentTotalLength = cursor.getInt(contentTotalLengthColumnIndex);
            final String _cursorFullContent;
            if (cursor.isNull(fullContentColumnIndex)) {
                _cursorFullContent = null;
            } else {
                _cursorFullContent = cursor.getString(fullContentColumnIndex);
            }
            final String _cursorVoiceId;
            if (cursor.isNull(voiceIdColumnIndex)) {
                _cursorVoiceId = null;
            } else {
                _cursorVoiceId = cursor.getString(voiceIdColumnIndex);
            }
            final int _cursorPushShown = cursor.getInt(pushShownColumnIndex);
            final String _cursorThumbnailUrl;
            if (cursor.isNull(thumbnailUrlColumnIndex)) {
                _cursorThumbnailUrl = null;
            } else {
                _cursorThumbnailUrl = cursor.getString(thumbnailUrlColumnIndex);
            }
            final String _cursorTopicId;
            if (cursor.isNull(topicIdColumnIndex)) {
                _cursorTopicId = null;
            } else {
                _cursorTopicId = cursor.getString(topicIdColumnIndex);
            }
            final int _cursorDuplicateShow = cursor.getInt(duplicateShowColumnIndex);
            final int _cursorHotWordFlag = cursor.getInt(hotWordFlagColumnIndex);
            final int _cursorShareCount = cursor.getInt(shareCountColumnIndex);
            final int _cursorIsLiked = cursor.getInt(isLikedColumnIndex);
            final int _cursorReadCount = cursor.getInt(readCountColumnIndex);
            // create_time and update_time are read as longs, like publish_time, so timestamps keep
            // their full 64-bit range.
            final long _cursorCreateTime = cursor.getLong(createTimeColumnIndex);
            final long _cursorUpdateTime = cursor.getLong(updateTimeColumnIndex);
            final String _cursorTags;
            if (cursor.isNull(tagsColumnIndex)) {
                _cursorTags = null;
            } else {
                _cursorTags = cursor.getString(tagsColumnIndex);
            }
            final int _cursorCategoryId = cursor.getInt(categoryIdColumnIndex);
            final String _cursorAreaKeywords;
            if (cursor.isNull(areaKeywordsColumnIndex)) {
                _cursorAreaKeywords = null;
            } else {
                _cursorAreaKeywords = cursor.getString(areaKeywordsColumnIndex);
            }
            final String _cursorImageSize;
            if (cursor.isNull(imageSizeColumnIndex)) {
                _cursorImageSize = null;
            } else {
                _cursorImageSize = cursor.getString(imageSizeColumnIndex);
            }
            // hot_comment is kept as a raw string without parsing. cover_list, custom_info,
            // commentator_list, area_list, user_content and election_content are handled the same
            // way below.
            final String _cursorHotCommentJson;
            if (cursor.isNull(hotCommentColumnIndex)) {
                _cursorHotCommentJson = null;
            } else {
                _cursorHotCommentJson = cursor.getString(hotCommentColumnIndex);
            }
            final int _cursorIsWebView = cursor.getInt(isWebViewColumnIndex);
            final String _cursorArticleTag;
            if (cursor.isNull(articleTagsColumnIndex)) {
                _cursorArticleTag = null;
            } else {
                _cursorArticleTag = cursor.getString(articleTagsColumnIndex);
            }
            final String _cursorCoverListJson;
            if (cursor.isNull(coverListColumnIndex)) {
                _cursorCoverListJson = null;
            } else {
                _cursorCoverListJson = cursor.getString(coverListColumnIndex);
            }
            final String _cursorCustomInfoJson;
            if (cursor.isNull(customInfoColumnIndex)) {
                _cursorCustomInfoJson = null;
            } else {
                _cursorCustomInfoJson = cursor.getString(customInfoColumnIndex);
            }
            final String _cursorHotTags;
            if (cursor.isNull(hotTagsColumnIndex)) {
                _cursorHotTags = null;
            } else {
                _cursorHotTags = cursor.getString(hotTagsColumnIndex);
            }
            final String _cursorCategoryTags;
            if (cursor.isNull(categoryTagsColumnIndex)) {
                _cursorCategoryTags = null;
            } else {
                _cursorCategoryTags = cursor.getString(categoryTagsColumnIndex);
            }
            // push_group is read as an int, with no null check, like the other flags.
            final int _cursorPushGroup = cursor.getInt(pushGroupColumnIndex);
            final String _cursorCommentatorListJson;
            if (cursor.isNull(commentatorListColumnIndex)) {
                _cursorCommentatorListJson = null;
            } else {
                _cursorCommentatorListJson = cursor.getString(commentatorListColumnIndex);
            }
            // last_read_time is read as a long, while content_type, res_id and show_fragment after
            // it are ints.
            final long _cursorLastReadTime = cursor.getLong(lastReadTimeColumnIndex);
            final int _cursorShowContentType = cursor.getInt(showContentTypeColumnIndex);
            final int _cursorResId = cursor.getInt(resIdColumnIndex);
            final int _cursorShowFragment = cursor.getInt(showFragmentColumnIndex);
            final String _cursorAreaListJson;
            if (cursor.isNull(areaListColumnIndex)) {
                _cursorAreaListJson = null;
            } else {
                _cursorAreaListJson = cursor.getString(areaListColumnIndex);
            }
            final String _cursorSummary;
            if (cursor.isNull(summaryColumnIndex)) {
                _cursorSummary = null;
            } else {
                _cursorSummary = cursor.getString(summaryColumnIndex);
            }
            // obj_type is an int read without a null check, between two nullable text columns.
            final int _cursorObjType = cursor.getInt(objTypeColumnIndex);
            final String _cursorUserContentJson;
            if (cursor.isNull(userContentColumnIndex)) {
                _cursorUserContentJson = null;
            } else {
                _cursorUserContentJson = cursor.getString(userContentColumnIndex);
            }
            final String _cursorElectionContentJson;
            if (cursor.isNull(electionContentColumnIndex)) {
                _cursorElectionContentJson = null;
            } else {
                _cursorElectionContentJson = cursor.getString(electionContentColumnIndex);
            }
            // Arguments reach the News constructor purely by position, in the same order as the
            // column list NewsInsertionAdapter writes. Swapping two arguments of the same type
            // still compiles but puts the values in the wrong fields.
            final News _item = new News(_cursorNewsId, _cursorTitle, _cursorOrgImgUrl, _cursorImgUrl, _cursorContent, _cursorLinkUrl, _cursorAuthor, _cursorType, _cursorNewsType, _cursorLikeCount, _cursorPublishTime, _cursorVideoId, _cursorMediaId, _cursorMediaName, _cursorMediaIconUrl, _cursorFollowed, _cursorCommentCount, _cursorIsRead, _cursorIsShown, _cursorMediaHomeUrl, _cursorContentTotalLength, _cursorFullContent, _cursorVoiceId, _cursorPushShown, _cursorThumbnailUrl, _cursorTopicId, _cursorDuplicateShow, _cursorHotWordFlag, _cursorShareCount, _cursorIsLiked, _cursorReadCount, _cursorCreateTime, _cursorUpdateTime, _cursorTags, _cursorCategoryId, _cursorAreaKeywords, _cursorImageSize, _cursorHotCommentJson, _cursorIsWebView, _cursorArticleTag, _cursorCoverListJson, _cursorCustomInfoJson, _cursorHotTags, _cursorCategoryTags, _cursorPushGroup, _cursorCommentatorListJson, _cursorLastReadTime, _cursorShowContentType, _cursorResId, _cursorShowFragment, _cursorAreaListJson, _cursorSummary, _cursorObjType, _cursorUserContentJson, _cursorElectionContentJson);
            // The id is applied through setId after construction because it is not a constructor
            // argument; without this step the item keeps whatever id the constructor left.
            final long _tmpId;
            _tmpId = cursor.getLong(idColumnIndex);
            _item.setId(_tmpId);
            // Items are added in cursor order, so the page keeps the query's row order.
            _result.add(_item);
        }
        return _result;
    }
}
