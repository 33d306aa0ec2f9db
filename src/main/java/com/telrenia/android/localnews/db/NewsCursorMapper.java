package com.telrenia.android.localnews.db;

import android.database.Cursor;

import app.dispatch.f0_2;
import c2.k0_2;

import com.telrenia.android.localnews.model.News;

import e2.d_2;

import bp.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns each row of a news query into a News. The id is applied after construction because the
 * constructor does not take it.
 */
public final class NewsCursorMapper extends d_2<News> {
    public NewsCursorMapper(k0_2 sqLiteQuery, f0_2 database,
                            String... tables) {
        super(sqLiteQuery, database, tables);
    }

    @Override
    public List<News> e(Cursor cursor) {
        final int newsIdColumnIndex = a_2.k(cursor, "news_id");
        final int titleColumnIndex = a_2.k(cursor, "title");
        final int orgImgUrlColumnIndex = a_2.k(cursor, "org_img_url");
        final int imgUrlColumnIndex = a_2.k(cursor, "img_url");
        final int contentColumnIndex = a_2.k(cursor, "content");
        final int linkUrlColumnIndex = a_2.k(cursor, "link_url");
        final int authorColumnIndex = a_2.k(cursor, "author");
        final int typeColumnIndex = a_2.k(cursor, "type");
        final int newsTypeColumnIndex = a_2.k(cursor, "news_type");
        final int likeCountColumnIndex = a_2.k(cursor, "like_count");
        final int publishTimeColumnIndex = a_2.k(cursor, "publish_time");
        final int videoIdColumnIndex = a_2.k(cursor, "video_id");
        final int mediaIdColumnIndex = a_2.k(cursor, "media_id");
        final int mediaNameColumnIndex = a_2.k(cursor, "media_name");
        final int mediaIconUrlColumnIndex = a_2.k(cursor, "media_icon_url");
        final int followedColumnIndex = a_2.k(cursor, "followed");
        final int commentCountColumnIndex = a_2.k(cursor, "comment_count");
        final int isReadColumnIndex = a_2.k(cursor, "is_read");
        final int isShownColumnIndex = a_2.k(cursor, "is_shown");
        final int mediaHomeUrlColumnIndex = a_2.k(cursor, "media_home_url");
        final int contentTotalLengthColumnIndex = a_2.k(cursor, "content_total_length");
        final int fullContentColumnIndex = a_2.k(cursor, "full_content");
        final int voiceIdColumnIndex = a_2.k(cursor, "voice_id");
        final int pushShownColumnIndex = a_2.k(cursor, "push_shown");
        final int thumbnailUrlColumnIndex = a_2.k(cursor, "thumbnail_url");
        final int topicIdColumnIndex = a_2.k(cursor, "topic_id");
        final int duplicateShowColumnIndex = a_2.k(cursor, "duplicate_show");
        final int hotWordFlagColumnIndex = a_2.k(cursor, "hot_word_flag");
        final int shareCountColumnIndex = a_2.k(cursor, "share_count");
        final int isLikedColumnIndex = a_2.k(cursor, "is_liked");
        final int readCountColumnIndex = a_2.k(cursor, "read_count");
        final int createTimeColumnIndex = a_2.k(cursor, "create_time");
        final int updateTimeColumnIndex = a_2.k(cursor, "update_time");
        final int tagsColumnIndex = a_2.k(cursor, "tags");
        final int categoryIdColumnIndex = a_2.k(cursor, "category_id");
        final int areaKeywordsColumnIndex = a_2.k(cursor, "area_keywords");
        final int imageSizeColumnIndex = a_2.k(cursor, "image_size");
        final int hotCommentColumnIndex = a_2.k(cursor, "hot_comment");
        final int isWebViewColumnIndex = a_2.k(cursor, "is_web_view");
        final int articleTagsColumnIndex = a_2.k(cursor, "article_tags");
        final int coverListColumnIndex = a_2.k(cursor, "cover_list");
        final int customInfoColumnIndex = a_2.k(cursor, "custom_info");
        final int hotTagsColumnIndex = a_2.k(cursor, "hot_tags");
        final int categoryTagsColumnIndex = a_2.k(cursor, "category_tags");
        final int pushGroupColumnIndex = a_2.k(cursor, "push_group");
        final int commentatorListColumnIndex = a_2.k(cursor, "commentator_list");
        final int lastReadTimeColumnIndex = a_2.k(cursor, "last_read_time");
        // The content_type column feeds showContentType, and article_tags below feeds articleTag.
        // The Java names differ from the column names, so search by column when tracing a field.
        final int showContentTypeColumnIndex = a_2.k(cursor, "content_type");
        final int resIdColumnIndex = a_2.k(cursor, "res_id");
        final int showFragmentColumnIndex = a_2.k(cursor, "show_fragment");
        final int areaListColumnIndex = a_2.k(cursor, "area_list");
        final int summaryColumnIndex = a_2.k(cursor, "summary");
        final int objTypeColumnIndex = a_2.k(cursor, "obj_type");
        final int userContentColumnIndex = a_2.k(cursor, "user_content");
        final int electionContentColumnIndex = a_2.k(cursor, "election_content");
        final int idColumnIndex = a_2.k(cursor, "id");
        // The list is sized from the row count. An empty cursor skips the loop and returns an
        // empty list.
        final List<News> _result = new ArrayList<News>(cursor.getCount());
        // Reading starts from the cursor's current position. Rows the cursor has already passed
        // are not returned, so it is expected to arrive before its first row.
        while (cursor.moveToNext()) {
            // news_id and the other numeric columns are read with no NULL check. On Android a NULL
            // in such a column reads as 0, so a missing count or time becomes 0 in the News.
            final long _cursorNewsId = cursor.getLong(newsIdColumnIndex);
            // Text columns are checked for NULL first, so a missing value stays null in the News.
            final String _cursorTitle = cursor.isNull(titleColumnIndex) ? null : cursor.getString(titleColumnIndex);
            final String _cursorOrgImgUrl = cursor.isNull(orgImgUrlColumnIndex) ? null : cursor.getString(orgImgUrlColumnIndex);
            final String _cursorImgUrl = cursor.isNull(imgUrlColumnIndex) ? null : cursor.getString(imgUrlColumnIndex);
            final String _cursorContent = cursor.isNull(contentColumnIndex) ? null : cursor.getString(contentColumnIndex);
            final String _cursorLinkUrl = cursor.isNull(linkUrlColumnIndex) ? null : cursor.getString(linkUrlColumnIndex);
            final String _cursorAuthor = cursor.isNull(authorColumnIndex) ? null : cursor.getString(authorColumnIndex);
            final String _cursorType = cursor.isNull(typeColumnIndex) ? null : cursor.getString(typeColumnIndex);
            final String _cursorNewsType = cursor.isNull(newsTypeColumnIndex) ? null : cursor.getString(newsTypeColumnIndex);
            final int _cursorLikeCount = cursor.getInt(likeCountColumnIndex);
            final long _cursorPublishTime = cursor.getLong(publishTimeColumnIndex);
            final String _cursorVideoId = cursor.isNull(videoIdColumnIndex) ? null : cursor.getString(videoIdColumnIndex);
            final int _cursorMediaId = cursor.getInt(mediaIdColumnIndex);
            final String _cursorMediaName = cursor.isNull(mediaNameColumnIndex) ? null : cursor.getString(mediaNameColumnIndex);
            final String _cursorMediaIconUrl = cursor.isNull(mediaIconUrlColumnIndex) ? null : cursor.getString(mediaIconUrlColumnIndex);
            final int _cursorFollowed = cursor.getInt(followedColumnIndex);
            final int _cursorCommentCount = cursor.getInt(commentCountColumnIndex);
            final int _cursorIsRead = cursor.getInt(isReadColumnIndex);
            final int _cursorIsShown = cursor.getInt(isShownColumnIndex);
            // From here the same NULL check is written as an if/else instead of a conditional
            // expression. Both forms behave the same.
            final String _cursorMediaHomeUrl;
            if (cursor.isNull(mediaHomeUrlColumnIndex)) {
                _cursorMediaHomeUrl = null;
            } else {
                _cursorMediaHomeUrl = cursor.getString(mediaHomeUrlColumnIndex);
            }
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
            // Times are read as long. Reading them as int would cut off large values.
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
            final int _cursorPushGroup = cursor.getInt(pushGroupColumnIndex);
            final String _cursorCommentatorListJson;
            if (cursor.isNull(commentatorListColumnIndex)) {
                _cursorCommentatorListJson = null;
            } else {
                _cursorCommentatorListJson = cursor.getString(commentatorListColumnIndex);
            }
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
            // The arguments follow the News constructor's parameter order, which also matches the
            // insert's column order apart from id. Swapping two arguments of the same type still
            // compiles but puts the values in the wrong fields. Check both places whenever a
            // column is added.
            final News _item = new News(_cursorNewsId, _cursorTitle, _cursorOrgImgUrl, _cursorImgUrl, _cursorContent, _cursorLinkUrl, _cursorAuthor, _cursorType, _cursorNewsType, _cursorLikeCount, _cursorPublishTime, _cursorVideoId, _cursorMediaId, _cursorMediaName, _cursorMediaIconUrl, _cursorFollowed, _cursorCommentCount, _cursorIsRead, _cursorIsShown, _cursorMediaHomeUrl, _cursorContentTotalLength, _cursorFullContent, _cursorVoiceId, _cursorPushShown, _cursorThumbnailUrl, _cursorTopicId, _cursorDuplicateShow, _cursorHotWordFlag, _cursorShareCount, _cursorIsLiked, _cursorReadCount, _cursorCreateTime, _cursorUpdateTime, _cursorTags, _cursorCategoryId, _cursorAreaKeywords, _cursorImageSize, _cursorHotCommentJson, _cursorIsWebView, _cursorArticleTag, _cursorCoverListJson, _cursorCustomInfoJson, _cursorHotTags, _cursorCategoryTags, _cursorPushGroup, _cursorCommentatorListJson, _cursorLastReadTime, _cursorShowContentType, _cursorResId, _cursorShowFragment, _cursorAreaListJson, _cursorSummary, _cursorObjType, _cursorUserContentJson, _cursorElectionContentJson);
            // id sits outside the constructor, so it is read and set separately before the item is
            // added.
            final long _tmpId;
            _tmpId = cursor.getLong(idColumnIndex);
            _item.setId(_tmpId);
            _result.add(_item);
        }
        return _result;
    }
}
