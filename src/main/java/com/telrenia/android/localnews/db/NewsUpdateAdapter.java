/*
 * Room update adapter for the News entity: Room takes the SQL from createQuery() and calls bind()
 * for each entity to fill the 57 parameters from News getters, then runs the UPDATE. Nullable text
 * fields get a null check that binds SQL NULL, while counts, times and flag fields go straight to
 * bindLong.
 */
package com.telrenia.android.localnews.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrenia.android.localnews.model.News;

/**
 * Writes every column of a News back to the `news` table, matched by `id`. The SQL in
 * createQuery() and the positions in bind() must stay in step: a new column needs a ? in
 * createQuery() and shifts every later index in bind().
 */
public final class NewsUpdateAdapter extends EntityDeletionOrUpdateAdapter {
    public NewsUpdateAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        // OR REPLACE means that if the new values break a UNIQUE or similar constraint against
        // another row, SQLite deletes that other row and the update goes through instead of
        // failing. The WHERE matches on id, so a News whose id is in no row changes nothing.
        return "UPDATE OR REPLACE `news` SET `news_id` = ?,`title` = ?,`org_img_url` = ?,`img_url` = ?,`content` = ?,`link_url` = ?,`author` = ?,`type` = ?,`news_type` = ?,`like_count` = ?,`publish_time` = ?,`video_id` = ?,`media_id` = ?,`media_name` = ?,`media_icon_url` = ?,`followed` = ?,`comment_count` = ?,`is_read` = ?,`is_shown` = ?,`media_home_url` = ?,`content_total_length` = ?,`full_content` = ?,`voice_id` = ?,`push_shown` = ?,`thumbnail_url` = ?,`topic_id` = ?,`duplicate_show` = ?,`hot_word_flag` = ?,`share_count` = ?,`is_liked` = ?,`read_count` = ?,`create_time` = ?,`update_time` = ?,`tags` = ?,`category_id` = ?,`area_keywords` = ?,`image_size` = ?,`hot_comment` = ?,`is_web_view` = ?,`article_tags` = ?,`cover_list` = ?,`custom_info` = ?,`hot_tags` = ?,`category_tags` = ?,`push_group` = ?,`commentator_list` = ?,`last_read_time` = ?,`content_type` = ?,`res_id` = ?,`show_fragment` = ?,`area_list` = ?,`summary` = ?,`obj_type` = ?,`user_content` = ?,`election_content` = ?,`id` = ? WHERE `id` = ?";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        // The cast means any object other than a News throws ClassCastException before anything is
        // bound. Parameter k is the k-th ? in createQuery(): like_count is the tenth column in the
        // SET list, so it is bound at 10.
        News news = (News) obj;
        // bindLong takes a long, so this value and every later bindLong value goes in with no null
        // check.
        statement.bindLong(1, news.getNewsId());
        // Each nullable String is checked first and sent through bindNull, because the platform's
        // bindString rejects null; a null title therefore stores SQL NULL at position 2 instead of
        // throwing.
        if (news.getTitle() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, news.getTitle());
        }
        if (news.getOrgImgUrl() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, news.getOrgImgUrl());
        }
        if (news.getImgUrl() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, news.getImgUrl());
        }
        if (news.getContent() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, news.getContent());
        }
        if (news.getLinkUrl() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, news.getLinkUrl());
        }
        if (news.getAuthor() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, news.getAuthor());
        }
        if (news.getType() == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, news.getType());
        }
        if (news.getNewsType() == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, news.getNewsType());
        }
        statement.bindLong(10, news.getLikeCount());
        statement.bindLong(11, news.getPublishTime());
        if (news.getVideoId() == null) {
            statement.bindNull(12);
        } else {
            statement.bindString(12, news.getVideoId());
        }
        statement.bindLong(13, news.getMediaId());
        if (news.getMediaName() == null) {
            statement.bindNull(14);
        } else {
            statement.bindString(14, news.getMediaName());
        }
        if (news.getMediaIconUrl() == null) {
            statement.bindNull(15);
        } else {
            statement.bindString(15, news.getMediaIconUrl());
        }
        // Flag columns such as followed, is_read and is_shown, and later is_liked and is_web_view,
        // are written as integers through bindLong, the same way as the counts.
        statement.bindLong(16, news.getFollowed());
        statement.bindLong(17, news.getCommentCount());
        statement.bindLong(18, news.isRead());
        statement.bindLong(19, news.isShown());
        if (news.getMediaHomeUrl() == null) {
            statement.bindNull(20);
        } else {
            statement.bindString(20, news.getMediaHomeUrl());
        }
        // content_total_length is fed from getContentLength(); getter names do not always match
        // their column, so when moving an index, go by the SET list and not by the getter's name.
        statement.bindLong(21, news.getContentLength());
        if (news.getFullContent() == null) {
            statement.bindNull(22);
        } else {
            statement.bindString(22, news.getFullContent());
        }
        if (news.getVoiceId() == null) {
            statement.bindNull(23);
        } else {
            statement.bindString(23, news.getVoiceId());
        }
        statement.bindLong(24, news.getPushShown());
        if (news.getThumbnailUrl() == null) {
            statement.bindNull(25);
        } else {
            statement.bindString(25, news.getThumbnailUrl());
        }
        if (news.getTopicId() == null) {
            statement.bindNull(26);
        } else {
            statement.bindString(26, news.getTopicId());
        }
        statement.bindLong(27, news.getDuplicateShow());
        statement.bindLong(28, news.getHotWordFlag());
        statement.bindLong(29, news.getShareCount());
        statement.bindLong(30, news.isLiked());
        statement.bindLong(31, news.getReadCount());
        statement.bindLong(32, news.getCreateTime());
        statement.bindLong(33, news.getUpdateTime());
        if (news.getTags() == null) {
            statement.bindNull(34);
        } else {
            statement.bindString(34, news.getTags());
        }
        statement.bindLong(35, news.getCategoryId());
        if (news.getAreaKeywords() == null) {
            statement.bindNull(36);
        } else {
            statement.bindString(36, news.getAreaKeywords());
        }
        if (news.getImageSize() == null) {
            statement.bindNull(37);
        } else {
            statement.bindString(37, news.getImageSize());
        }
        // hot_comment here, and cover_list, custom_info, commentator_list, area_list, user_content
        // and election_content below, take the Json-named getters and are bound as plain strings;
        // this adapter does no encoding of its own.
        if (news.getHotCommentJson() == null) {
            statement.bindNull(38);
        } else {
            statement.bindString(38, news.getHotCommentJson());
        }
        statement.bindLong(39, news.isWebView());
        if (news.getArticleTag() == null) {
            statement.bindNull(40);
        } else {
            statement.bindString(40, news.getArticleTag());
        }
        if (news.getCoverListJson() == null) {
            statement.bindNull(41);
        } else {
            statement.bindString(41, news.getCoverListJson());
        }
        if (news.getCustomInfoJson() == null) {
            statement.bindNull(42);
        } else {
            statement.bindString(42, news.getCustomInfoJson());
        }
        if (news.getHotTags() == null) {
            statement.bindNull(43);
        } else {
            statement.bindString(43, news.getHotTags());
        }
        if (news.getCategoryTags() == null) {
            statement.bindNull(44);
        } else {
            statement.bindString(44, news.getCategoryTags());
        }
        statement.bindLong(45, news.getPushGroup());
        if (news.getCommentatorListJson() == null) {
            statement.bindNull(46);
        } else {
            statement.bindString(46, news.getCommentatorListJson());
        }
        statement.bindLong(47, news.getLastReadTime());
        // content_type is filled from getShowContentType().
        statement.bindLong(48, news.getShowContentType());
        statement.bindLong(49, news.getResId());
        statement.bindLong(50, news.getShowFragment());
        if (news.getAreaListJson() == null) {
            statement.bindNull(51);
        } else {
            statement.bindString(51, news.getAreaListJson());
        }
        if (news.getSummary() == null) {
            statement.bindNull(52);
        } else {
            statement.bindString(52, news.getSummary());
        }
        statement.bindLong(53, news.getObjType());
        if (news.getUserContentJson() == null) {
            statement.bindNull(54);
        } else {
            statement.bindString(54, news.getUserContentJson());
        }
        if (news.getElectionContentJson() == null) {
            statement.bindNull(55);
        } else {
            statement.bindString(55, news.getElectionContentJson());
        }
        // Index 56 is the SET `id` = ? at the end of the list, so the row's id is rewritten with
        // its own value.
        statement.bindLong(56, news.getId());
        // Index 57 is the WHERE `id` = ?; both read getId(), so the update never changes a row's
        // id, and a News with id 7 rewrites only the row with id 7.
        statement.bindLong(57, news.getId());
    }
}
