/*
 * Gives Room the SQL and the bindings that write a News as one row of the news table, replacing
 * any row it conflicts with. Room's EntityInsertionAdapter prepares the statement from createQuery
 * and calls bind for each object before executing it. Text fields go through a null check, and
 * numbers are bound as longs. The last placeholder goes through nullif, so an id of 0 is written
 * as NULL. The column order here matches the argument order NewsCursorMapper uses when it reads
 * rows back.
 */
package com.telrenia.android.localnews.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrenia.android.localnews.model.News;

/**
 * Writes one News into one row of the news table. Bind positions in bind() follow the column list
 * in createQuery() one to one.
 */
public final class NewsInsertionAdapter extends EntityInsertionAdapter {
  /**
   * Hands the database to the base adapter, which acquires and releases the prepared statement
   * around each insert.
   */
  public NewsInsertionAdapter(final RoomDatabase database) {
    super(database);
  }

  @Override
  public String createQuery() {
    // With OR REPLACE, a row that clashes with an existing one on a unique or primary key deletes
    // the old row and inserts this one. Every listed column is then overwritten, including flags
    // such as is_read and push_shown that the UPDATE statements set.
    return "INSERT OR REPLACE INTO `news` (`news_id`,`title`,`org_img_url`,`img_url`,`content`,`link_url`,`author`,`type`,`news_type`,`like_count`,`publish_time`,`video_id`,`media_id`,`media_name`,`media_icon_url`,`followed`,`comment_count`,`is_read`,`is_shown`,`media_home_url`,`content_total_length`,`full_content`,`voice_id`,`push_shown`,`thumbnail_url`,`topic_id`,`duplicate_show`,`hot_word_flag`,`share_count`,`is_liked`,`read_count`,`create_time`,`update_time`,`tags`,`category_id`,`area_keywords`,`image_size`,`hot_comment`,`is_web_view`,`article_tags`,`cover_list`,`custom_info`,`hot_tags`,`category_tags`,`push_group`,`commentator_list`,`last_read_time`,`content_type`,`res_id`,`show_fragment`,`area_list`,`summary`,`obj_type`,`user_content`,`election_content`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
  }

  /**
   * value is cast to News without a check, so any other type throws ClassCastException before
   * anything is bound.
   */
  @Override
  public void bind(final SupportSQLiteStatement stmt, final Object value) {
    News _item = (News) value;
    // news_id is bound as a long at position 1 and has no null branch.
    stmt.bindLong(1, _item.getNewsId());
    // Nullable text fields take the bindNull branch when null and bindString otherwise. The same
    // pattern repeats for every String field below.
    if (_item.getTitle() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, _item.getTitle());
    }
    if (_item.getOrgImgUrl() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, _item.getOrgImgUrl());
    }
    if (_item.getImgUrl() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, _item.getImgUrl());
    }
    if (_item.getContent() == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, _item.getContent());
    }
    if (_item.getLinkUrl() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, _item.getLinkUrl());
    }
    if (_item.getAuthor() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, _item.getAuthor());
    }
    if (_item.getType() == null) {
      stmt.bindNull(8);
    } else {
      stmt.bindString(8, _item.getType());
    }
    if (_item.getNewsType() == null) {
      stmt.bindNull(9);
    } else {
      stmt.bindString(9, _item.getNewsType());
    }
    // Numeric and flag fields are bound through bindLong with no null branch.
    stmt.bindLong(10, _item.getLikeCount());
    // publish_time is written as a long; DeleteExpiredUnreadNewsQuery compares this value with its
    // cutoff.
    stmt.bindLong(11, _item.getPublishTime());
    if (_item.getVideoId() == null) {
      stmt.bindNull(12);
    } else {
      stmt.bindString(12, _item.getVideoId());
    }
    stmt.bindLong(13, _item.getMediaId());
    if (_item.getMediaName() == null) {
      stmt.bindNull(14);
    } else {
      stmt.bindString(14, _item.getMediaName());
    }
    if (_item.getMediaIconUrl() == null) {
      stmt.bindNull(15);
    } else {
      stmt.bindString(15, _item.getMediaIconUrl());
    }
    stmt.bindLong(16, _item.getFollowed());
    stmt.bindLong(17, _item.getCommentCount());
    // isRead() and isShown() are bound as numbers; a row written with is_read 0 is matched by the
    // unread-only delete statements.
    stmt.bindLong(18, _item.isRead());
    stmt.bindLong(19, _item.isShown());
    if (_item.getMediaHomeUrl() == null) {
      stmt.bindNull(20);
    } else {
      stmt.bindString(20, _item.getMediaHomeUrl());
    }
    // getContentLength() goes to content_total_length. The getter and column names differ, so keep
    // this position in line when either one changes.
    stmt.bindLong(21, _item.getContentLength());
    if (_item.getFullContent() == null) {
      stmt.bindNull(22);
    } else {
      stmt.bindString(22, _item.getFullContent());
    }
    if (_item.getVoiceId() == null) {
      stmt.bindNull(23);
    } else {
      stmt.bindString(23, _item.getVoiceId());
    }
    stmt.bindLong(24, _item.getPushShown());
    if (_item.getThumbnailUrl() == null) {
      stmt.bindNull(25);
    } else {
      stmt.bindString(25, _item.getThumbnailUrl());
    }
    if (_item.getTopicId() == null) {
      stmt.bindNull(26);
    } else {
      stmt.bindString(26, _item.getTopicId());
    }
    stmt.bindLong(27, _item.getDuplicateShow());
    stmt.bindLong(28, _item.getHotWordFlag());
    stmt.bindLong(29, _item.getShareCount());
    stmt.bindLong(30, _item.isLiked());
    stmt.bindLong(31, _item.getReadCount());
    stmt.bindLong(32, _item.getCreateTime());
    stmt.bindLong(33, _item.getUpdateTime());
    if (_item.getTags() == null) {
      stmt.bindNull(34);
    } else {
      stmt.bindString(34, _item.getTags());
    }
    stmt.bindLong(35, _item.getCategoryId());
    if (_item.getAreaKeywords() == null) {
      stmt.bindNull(36);
    } else {
      stmt.bindString(36, _item.getAreaKeywords());
    }
    if (_item.getImageSize() == null) {
      stmt.bindNull(37);
    } else {
      stmt.bindString(37, _item.getImageSize());
    }
    if (_item.getHotCommentJson() == null) {
      stmt.bindNull(38);
    } else {
      stmt.bindString(38, _item.getHotCommentJson());
    }
    stmt.bindLong(39, _item.isWebView());
    if (_item.getArticleTag() == null) {
      stmt.bindNull(40);
    } else {
      stmt.bindString(40, _item.getArticleTag());
    }
    if (_item.getCoverListJson() == null) {
      stmt.bindNull(41);
    } else {
      stmt.bindString(41, _item.getCoverListJson());
    }
    if (_item.getCustomInfoJson() == null) {
      stmt.bindNull(42);
    } else {
      stmt.bindString(42, _item.getCustomInfoJson());
    }
    if (_item.getHotTags() == null) {
      stmt.bindNull(43);
    } else {
      stmt.bindString(43, _item.getHotTags());
    }
    if (_item.getCategoryTags() == null) {
      stmt.bindNull(44);
    } else {
      stmt.bindString(44, _item.getCategoryTags());
    }
    stmt.bindLong(45, _item.getPushGroup());
    if (_item.getCommentatorListJson() == null) {
      stmt.bindNull(46);
    } else {
      stmt.bindString(46, _item.getCommentatorListJson());
    }
    stmt.bindLong(47, _item.getLastReadTime());
    // getShowContentType() is written to the content_type column at position 48, the same column
    // NewsCursorMapper reads back as showContentType.
    stmt.bindLong(48, _item.getShowContentType());
    stmt.bindLong(49, _item.getResId());
    stmt.bindLong(50, _item.getShowFragment());
    if (_item.getAreaListJson() == null) {
      stmt.bindNull(51);
    } else {
      stmt.bindString(51, _item.getAreaListJson());
    }
    if (_item.getSummary() == null) {
      stmt.bindNull(52);
    } else {
      stmt.bindString(52, _item.getSummary());
    }
    stmt.bindLong(53, _item.getObjType());
    if (_item.getUserContentJson() == null) {
      stmt.bindNull(54);
    } else {
      stmt.bindString(54, _item.getUserContentJson());
    }
    if (_item.getElectionContentJson() == null) {
      stmt.bindNull(55);
    } else {
      stmt.bindString(55, _item.getElectionContentJson());
    }
    // Position 56 feeds nullif(?, 0): a getId() of 0 is stored as NULL, while an id of 42 is
    // stored as 42.
    stmt.bindLong(56, _item.getId());
  }
}
