package com.telrenia.android.localnews.db;

import app.dispatch.f0_2;
import app.dispatch.l_2;

import com.telrenia.android.localnews.model.News;

import i2.g_2;

/**
 * Writes one News into one row of the news table. Bind positions in d() follow the column list in
 * b() one to one.
 */
public final class NewsInsertionAdapter extends l_2 {
  public NewsInsertionAdapter(final f0_2 database) {
    super(database);
  }

  @Override
  public String b() {
    // A row that clashes with an existing key is replaced whole, not merged, so every column of
    // the old row is overwritten. The last placeholder is wrapped in nullif, so an id of 0 is
    // stored as NULL, not 0.
    return "INSERT OR REPLACE INTO `news` (`news_id`,`title`,`org_img_url`,`img_url`,`content`,`link_url`,`author`,`type`,`news_type`,`like_count`,`publish_time`,`video_id`,`media_id`,`media_name`,`media_icon_url`,`followed`,`comment_count`,`is_read`,`is_shown`,`media_home_url`,`content_total_length`,`full_content`,`voice_id`,`push_shown`,`thumbnail_url`,`topic_id`,`duplicate_show`,`hot_word_flag`,`share_count`,`is_liked`,`read_count`,`create_time`,`update_time`,`tags`,`category_id`,`area_keywords`,`image_size`,`hot_comment`,`is_web_view`,`article_tags`,`cover_list`,`custom_info`,`hot_tags`,`category_tags`,`push_group`,`commentator_list`,`last_read_time`,`content_type`,`res_id`,`show_fragment`,`area_list`,`summary`,`obj_type`,`user_content`,`election_content`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
  }

  @Override
  public void d(final g_2 stmt, final Object value) {
    News _item = (News) value;
    stmt.f0(1, _item.getNewsId());
    // Nullable text fields take the p0 branch when null and U otherwise. The same pattern repeats
    // for every String field below.
    if (_item.getTitle() == null) {
      stmt.p0(2);
    } else {
      stmt.U(2, _item.getTitle());
    }
    if (_item.getOrgImgUrl() == null) {
      stmt.p0(3);
    } else {
      stmt.U(3, _item.getOrgImgUrl());
    }
    if (_item.getImgUrl() == null) {
      stmt.p0(4);
    } else {
      stmt.U(4, _item.getImgUrl());
    }
    if (_item.getContent() == null) {
      stmt.p0(5);
    } else {
      stmt.U(5, _item.getContent());
    }
    if (_item.getLinkUrl() == null) {
      stmt.p0(6);
    } else {
      stmt.U(6, _item.getLinkUrl());
    }
    if (_item.getAuthor() == null) {
      stmt.p0(7);
    } else {
      stmt.U(7, _item.getAuthor());
    }
    if (_item.getType() == null) {
      stmt.p0(8);
    } else {
      stmt.U(8, _item.getType());
    }
    if (_item.getNewsType() == null) {
      stmt.p0(9);
    } else {
      stmt.U(9, _item.getNewsType());
    }
    // Numeric and flag fields are bound through f0 with no null branch.
    stmt.f0(10, _item.getLikeCount());
    stmt.f0(11, _item.getPublishTime());
    if (_item.getVideoId() == null) {
      stmt.p0(12);
    } else {
      stmt.U(12, _item.getVideoId());
    }
    stmt.f0(13, _item.getMediaId());
    if (_item.getMediaName() == null) {
      stmt.p0(14);
    } else {
      stmt.U(14, _item.getMediaName());
    }
    if (_item.getMediaIconUrl() == null) {
      stmt.p0(15);
    } else {
      stmt.U(15, _item.getMediaIconUrl());
    }
    stmt.f0(16, _item.getFollowed());
    stmt.f0(17, _item.getCommentCount());
    stmt.f0(18, _item.isRead());
    stmt.f0(19, _item.isShown());
    if (_item.getMediaHomeUrl() == null) {
      stmt.p0(20);
    } else {
      stmt.U(20, _item.getMediaHomeUrl());
    }
    stmt.f0(21, _item.getContentLength());
    if (_item.getFullContent() == null) {
      stmt.p0(22);
    } else {
      stmt.U(22, _item.getFullContent());
    }
    if (_item.getVoiceId() == null) {
      stmt.p0(23);
    } else {
      stmt.U(23, _item.getVoiceId());
    }
    stmt.f0(24, _item.getPushShown());
    if (_item.getThumbnailUrl() == null) {
      stmt.p0(25);
    } else {
      stmt.U(25, _item.getThumbnailUrl());
    }
    if (_item.getTopicId() == null) {
      stmt.p0(26);
    } else {
      stmt.U(26, _item.getTopicId());
    }
    stmt.f0(27, _item.getDuplicateShow());
    stmt.f0(28, _item.getHotWordFlag());
    stmt.f0(29, _item.getShareCount());
    stmt.f0(30, _item.isLiked());
    stmt.f0(31, _item.getReadCount());
    stmt.f0(32, _item.getCreateTime());
    stmt.f0(33, _item.getUpdateTime());
    if (_item.getTags() == null) {
      stmt.p0(34);
    } else {
      stmt.U(34, _item.getTags());
    }
    stmt.f0(35, _item.getCategoryId());
    if (_item.getAreaKeywords() == null) {
      stmt.p0(36);
    } else {
      stmt.U(36, _item.getAreaKeywords());
    }
    if (_item.getImageSize() == null) {
      stmt.p0(37);
    } else {
      stmt.U(37, _item.getImageSize());
    }
    if (_item.getHotCommentJson() == null) {
      stmt.p0(38);
    } else {
      stmt.U(38, _item.getHotCommentJson());
    }
    stmt.f0(39, _item.isWebView());
    if (_item.getArticleTag() == null) {
      stmt.p0(40);
    } else {
      stmt.U(40, _item.getArticleTag());
    }
    if (_item.getCoverListJson() == null) {
      stmt.p0(41);
    } else {
      stmt.U(41, _item.getCoverListJson());
    }
    if (_item.getCustomInfoJson() == null) {
      stmt.p0(42);
    } else {
      stmt.U(42, _item.getCustomInfoJson());
    }
    if (_item.getHotTags() == null) {
      stmt.p0(43);
    } else {
      stmt.U(43, _item.getHotTags());
    }
    if (_item.getCategoryTags() == null) {
      stmt.p0(44);
    } else {
      stmt.U(44, _item.getCategoryTags());
    }
    stmt.f0(45, _item.getPushGroup());
    if (_item.getCommentatorListJson() == null) {
      stmt.p0(46);
    } else {
      stmt.U(46, _item.getCommentatorListJson());
    }
    stmt.f0(47, _item.getLastReadTime());
    stmt.f0(48, _item.getShowContentType());
    stmt.f0(49, _item.getResId());
    stmt.f0(50, _item.getShowFragment());
    if (_item.getAreaListJson() == null) {
      stmt.p0(51);
    } else {
      stmt.U(51, _item.getAreaListJson());
    }
    if (_item.getSummary() == null) {
      stmt.p0(52);
    } else {
      stmt.U(52, _item.getSummary());
    }
    stmt.f0(53, _item.getObjType());
    if (_item.getUserContentJson() == null) {
      stmt.p0(54);
    } else {
      stmt.U(54, _item.getUserContentJson());
    }
    if (_item.getElectionContentJson() == null) {
      stmt.p0(55);
    } else {
      stmt.U(55, _item.getElectionContentJson());
    }
    // id binds last, at 56, to match the nullif placeholder. An item with id 0 reaches the table
    // as NULL.
    stmt.f0(56, _item.getId());
  }
}
