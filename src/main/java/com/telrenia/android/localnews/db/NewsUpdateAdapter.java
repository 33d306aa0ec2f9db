package com.telrenia.android.localnews.db;

import app.dispatch.f0_2;
import app.dispatch.k_2;

import com.telrenia.android.localnews.model.News;

import i2.g_2;

/**
 * Writes every column of a News back to the `news` table, matched by `id`. The SQL in b() and the
 * positions in d() must stay in step: a new column needs a ? in b() and shifts every later index
 * in d().
 */
public final class NewsUpdateAdapter extends k_2 {
    public NewsUpdateAdapter(f0_2 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        // 56 columns in SET plus one in WHERE gives 57 placeholders, numbered from 1. With OR
        // REPLACE, if the new values clash with a uniqueness constraint, SQLite deletes the other
        // row instead of failing.
        return "UPDATE OR REPLACE `news` SET `news_id` = ?,`title` = ?,`org_img_url` = ?,`img_url` = ?,`content` = ?,`link_url` = ?,`author` = ?,`type` = ?,`news_type` = ?,`like_count` = ?,`publish_time` = ?,`video_id` = ?,`media_id` = ?,`media_name` = ?,`media_icon_url` = ?,`followed` = ?,`comment_count` = ?,`is_read` = ?,`is_shown` = ?,`media_home_url` = ?,`content_total_length` = ?,`full_content` = ?,`voice_id` = ?,`push_shown` = ?,`thumbnail_url` = ?,`topic_id` = ?,`duplicate_show` = ?,`hot_word_flag` = ?,`share_count` = ?,`is_liked` = ?,`read_count` = ?,`create_time` = ?,`update_time` = ?,`tags` = ?,`category_id` = ?,`area_keywords` = ?,`image_size` = ?,`hot_comment` = ?,`is_web_view` = ?,`article_tags` = ?,`cover_list` = ?,`custom_info` = ?,`hot_tags` = ?,`category_tags` = ?,`push_group` = ?,`commentator_list` = ?,`last_read_time` = ?,`content_type` = ?,`res_id` = ?,`show_fragment` = ?,`area_list` = ?,`summary` = ?,`obj_type` = ?,`user_content` = ?,`election_content` = ?,`id` = ? WHERE `id` = ?";
    }

    @Override
    public final void d(g_2 statement, Object obj) {
        // Only News objects may reach this adapter; anything else throws ClassCastException before
        // any position is bound.
        News news = (News) obj;
        // news_id, like the counts, flags and times below, has no null branch and is always bound
        // from its getter.
        statement.f0(1, news.getNewsId());
        // Every nullable text field takes exactly one of the two branches, so each position from 1
        // to 57 is bound once per call.
        if (news.getTitle() == null) {
            statement.p0(2);
        } else {
            statement.U(2, news.getTitle());
        }
        if (news.getOrgImgUrl() == null) {
            statement.p0(3);
        } else {
            statement.U(3, news.getOrgImgUrl());
        }
        if (news.getImgUrl() == null) {
            statement.p0(4);
        } else {
            statement.U(4, news.getImgUrl());
        }
        if (news.getContent() == null) {
            statement.p0(5);
        } else {
            statement.U(5, news.getContent());
        }
        if (news.getLinkUrl() == null) {
            statement.p0(6);
        } else {
            statement.U(6, news.getLinkUrl());
        }
        if (news.getAuthor() == null) {
            statement.p0(7);
        } else {
            statement.U(7, news.getAuthor());
        }
        if (news.getType() == null) {
            statement.p0(8);
        } else {
            statement.U(8, news.getType());
        }
        if (news.getNewsType() == null) {
            statement.p0(9);
        } else {
            statement.U(9, news.getNewsType());
        }
        statement.f0(10, news.getLikeCount());
        statement.f0(11, news.getPublishTime());
        if (news.getVideoId() == null) {
            statement.p0(12);
        } else {
            statement.U(12, news.getVideoId());
        }
        statement.f0(13, news.getMediaId());
        if (news.getMediaName() == null) {
            statement.p0(14);
        } else {
            statement.U(14, news.getMediaName());
        }
        if (news.getMediaIconUrl() == null) {
            statement.p0(15);
        } else {
            statement.U(15, news.getMediaIconUrl());
        }
        statement.f0(16, news.getFollowed());
        statement.f0(17, news.getCommentCount());
        statement.f0(18, news.isRead());
        statement.f0(19, news.isShown());
        if (news.getMediaHomeUrl() == null) {
            statement.p0(20);
        } else {
            statement.U(20, news.getMediaHomeUrl());
        }
        statement.f0(21, news.getContentLength());
        if (news.getFullContent() == null) {
            statement.p0(22);
        } else {
            statement.U(22, news.getFullContent());
        }
        if (news.getVoiceId() == null) {
            statement.p0(23);
        } else {
            statement.U(23, news.getVoiceId());
        }
        statement.f0(24, news.getPushShown());
        if (news.getThumbnailUrl() == null) {
            statement.p0(25);
        } else {
            statement.U(25, news.getThumbnailUrl());
        }
        if (news.getTopicId() == null) {
            statement.p0(26);
        } else {
            statement.U(26, news.getTopicId());
        }
        statement.f0(27, news.getDuplicateShow());
        statement.f0(28, news.getHotWordFlag());
        statement.f0(29, news.getShareCount());
        statement.f0(30, news.isLiked());
        statement.f0(31, news.getReadCount());
        statement.f0(32, news.getCreateTime());
        statement.f0(33, news.getUpdateTime());
        if (news.getTags() == null) {
            statement.p0(34);
        } else {
            statement.U(34, news.getTags());
        }
        statement.f0(35, news.getCategoryId());
        if (news.getAreaKeywords() == null) {
            statement.p0(36);
        } else {
            statement.U(36, news.getAreaKeywords());
        }
        if (news.getImageSize() == null) {
            statement.p0(37);
        } else {
            statement.U(37, news.getImageSize());
        }
        if (news.getHotCommentJson() == null) {
            statement.p0(38);
        } else {
            statement.U(38, news.getHotCommentJson());
        }
        statement.f0(39, news.isWebView());
        if (news.getArticleTag() == null) {
            statement.p0(40);
        } else {
            statement.U(40, news.getArticleTag());
        }
        if (news.getCoverListJson() == null) {
            statement.p0(41);
        } else {
            statement.U(41, news.getCoverListJson());
        }
        if (news.getCustomInfoJson() == null) {
            statement.p0(42);
        } else {
            statement.U(42, news.getCustomInfoJson());
        }
        if (news.getHotTags() == null) {
            statement.p0(43);
        } else {
            statement.U(43, news.getHotTags());
        }
        if (news.getCategoryTags() == null) {
            statement.p0(44);
        } else {
            statement.U(44, news.getCategoryTags());
        }
        statement.f0(45, news.getPushGroup());
        if (news.getCommentatorListJson() == null) {
            statement.p0(46);
        } else {
            statement.U(46, news.getCommentatorListJson());
        }
        statement.f0(47, news.getLastReadTime());
        statement.f0(48, news.getShowContentType());
        statement.f0(49, news.getResId());
        statement.f0(50, news.getShowFragment());
        if (news.getAreaListJson() == null) {
            statement.p0(51);
        } else {
            statement.U(51, news.getAreaListJson());
        }
        if (news.getSummary() == null) {
            statement.p0(52);
        } else {
            statement.U(52, news.getSummary());
        }
        statement.f0(53, news.getObjType());
        if (news.getUserContentJson() == null) {
            statement.p0(54);
        } else {
            statement.U(54, news.getUserContentJson());
        }
        if (news.getElectionContentJson() == null) {
            statement.p0(55);
        } else {
            statement.U(55, news.getElectionContentJson());
        }
        // Position 56 sets `id` and 57 is the WHERE match. Both take getId(), so the row keeps its
        // key and only the row with this id is changed.
        statement.f0(56, news.getId());
        statement.f0(57, news.getId());
    }
}
