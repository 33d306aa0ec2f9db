package app.db.dao;

import android.database.Cursor;

import com.telrenia.android.localnews.db.NewsDaoImpl;
import com.telrenia.android.localnews.model.News;

import java.util.concurrent.Callable;

/**
 * Maps only the first row of the query result to a News. It returns null when there are no rows,
 * and any further rows are ignored.
 */
public final class NewsFirstQuery implements Callable<News> {
  public final NewsDaoImpl dao;

  public final c2.k0_2 query;

  public NewsFirstQuery(NewsDaoImpl newsDaoImpl, c2.k0_2 query) {
    this.dao = newsDaoImpl;
    this.query = query;
  }

  @Override
  public final News call() throws Exception {
    // Stays null unless moveToFirst succeeds, which is how an empty result reaches the caller.
    News ret = null;
    // This call sits outside the try. If it throws, neither cursor.close() nor query.f() below
    // runs.
    Cursor cursor = g2.a_2.b(dao.database, query);
    try {
      // Column positions are looked up by name once, so the select list may order its columns
      // freely. The lookups are inside the try, so the cursor is still closed if one of them
      // throws.
      int cursorIndexOfNewsId = bp.a_2.k(cursor, "news_id");
      int cursorIndexOfTITLE = bp.a_2.k(cursor, "title");
      int cursorIndexOfOrgImgUrl = bp.a_2.k(cursor, "org_img_url");
      int cursorIndexOfIMGURL = bp.a_2.k(cursor, "img_url");
      int cursorIndexOfContent = bp.a_2.k(cursor, "content");
      int cursorIndexOfLinkUrl = bp.a_2.k(cursor, "link_url");
      int cursorIndexOfAUTHOR = bp.a_2.k(cursor, "author");
      int cursorIndexOfType = bp.a_2.k(cursor, "type");
      int cursorIndexOfNewsType = bp.a_2.k(cursor, "news_type");
      int cursorIndexOfLikeCount = bp.a_2.k(cursor, "like_count");
      int cursorIndexOfPublishTime = bp.a_2.k(cursor, "publish_time");
      int cursorIndexOfVideoId = bp.a_2.k(cursor, "video_id");
      int cursorIndexOfMediaId = bp.a_2.k(cursor, "media_id");
      int cursorIndexOfMediaName = bp.a_2.k(cursor, "media_name");
      int cursorIndexOfMediaIconUrl = bp.a_2.k(cursor, "media_icon_url");
      int cursorIndexOfFollowed = bp.a_2.k(cursor, "followed");
      int cursorIndexOfCommentCount = bp.a_2.k(cursor, "comment_count");
      int cursorIndexOfIsRead = bp.a_2.k(cursor, "is_read");
      int cursorIndexOfIsShown = bp.a_2.k(cursor, "is_shown");
      int cursorIndexOfMediaHomeUrl = bp.a_2.k(cursor, "media_home_url");
      int cursorIndexOfContentTotalLength = bp.a_2.k(cursor, "content_total_length");
      int cursorIndexOfFullContent = bp.a_2.k(cursor, "full_content");
      int cursorIndexOfVoiceId = bp.a_2.k(cursor, "voice_id");
      int cursorIndexOfPushShown = bp.a_2.k(cursor, "push_shown");
      int cursorIndexOfThumbnailUrl = bp.a_2.k(cursor, "thumbnail_url");
      int cursorIndexOfTopicId = bp.a_2.k(cursor, "topic_id");
      int cursorIndexOfDuplicateShow = bp.a_2.k(cursor, "duplicate_show");
      int cursorIndexOfHotWordFlag = bp.a_2.k(cursor, "hot_word_flag");
      int cursorIndexOfShareCount = bp.a_2.k(cursor, "share_count");
      int cursorIndexOfIsLiked = bp.a_2.k(cursor, "is_liked");
      int cursorIndexOfReadCount = bp.a_2.k(cursor, "read_count");
      int cursorIndexOfCreateTime = bp.a_2.k(cursor, "create_time");
      int cursorIndexOfUpdateTime = bp.a_2.k(cursor, "update_time");
      int cursorIndexOfTags = bp.a_2.k(cursor, "tags");
      int cursorIndexOfCategoryId = bp.a_2.k(cursor, "category_id");
      int cursorIndexOfAreaKeywords = bp.a_2.k(cursor, "area_keywords");
      int cursorIndexOfImageSize = bp.a_2.k(cursor, "image_size");
      int cursorIndexOfHotComment = bp.a_2.k(cursor, "hot_comment");
      int cursorIndexOfIsWebView = bp.a_2.k(cursor, "is_web_view");
      int cursorIndexOfArticleTags = bp.a_2.k(cursor, "article_tags");
      int cursorIndexOfCoverList = bp.a_2.k(cursor, "cover_list");
      int cursorIndexOfCustomInfo = bp.a_2.k(cursor, "custom_info");
      int cursorIndexOfHotTags = bp.a_2.k(cursor, "hot_tags");
      int cursorIndexOfCategoryTags = bp.a_2.k(cursor, "category_tags");
      int cursorIndexOfPushGroup = bp.a_2.k(cursor, "push_group");
      int cursorIndexOfCommentatorList = bp.a_2.k(cursor, "commentator_list");
      int cursorIndexOfLastReadTime = bp.a_2.k(cursor, "last_read_time");
      int cursorIndexOfContentType = bp.a_2.k(cursor, "content_type");
      int cursorIndexOfResId = bp.a_2.k(cursor, "res_id");
      int cursorIndexOfShowFragment = bp.a_2.k(cursor, "show_fragment");
      int cursorIndexOfAreaList = bp.a_2.k(cursor, "area_list");
      int cursorIndexOfSummary = bp.a_2.k(cursor, "summary");
      int cursorIndexOfObjType = bp.a_2.k(cursor, "obj_type");
      int cursorIndexOfUserContent = bp.a_2.k(cursor, "user_content");
      int cursorIndexOfElectionContent = bp.a_2.k(cursor, "election_content");
      int cursorIndexOfId = bp.a_2.k(cursor, "id");
      // moveToFirst returns false on an empty result, leaving ret null. Otherwise only this single
      // row is read.
      if (cursor.moveToFirst()) {
        // Arguments are positional and must follow the News constructor's parameter order exactly.
        // Text columns map SQL NULL to null. Integer and long columns are read without an isNull
        // check, so a NULL there yields whatever getInt or getLong returns instead of null.
        News news = new News(

              cursor.getLong(cursorIndexOfNewsId),

              cursor.isNull(cursorIndexOfTITLE) ? null : cursor.getString(cursorIndexOfTITLE),

              cursor.isNull(cursorIndexOfOrgImgUrl) ? null : cursor.getString(cursorIndexOfOrgImgUrl),

              cursor.isNull(cursorIndexOfIMGURL) ? null : cursor.getString(cursorIndexOfIMGURL),

              cursor.isNull(cursorIndexOfContent) ? null : cursor.getString(cursorIndexOfContent),

              cursor.isNull(cursorIndexOfLinkUrl) ? null : cursor.getString(cursorIndexOfLinkUrl),

              cursor.isNull(cursorIndexOfAUTHOR) ? null : cursor.getString(cursorIndexOfAUTHOR),

              cursor.isNull(cursorIndexOfType) ? null : cursor.getString(cursorIndexOfType),

              cursor.isNull(cursorIndexOfNewsType) ? null : cursor.getString(cursorIndexOfNewsType),

              cursor.getInt(cursorIndexOfLikeCount),

              cursor.getLong(cursorIndexOfPublishTime),

              cursor.isNull(cursorIndexOfVideoId) ? null : cursor.getString(cursorIndexOfVideoId),

              cursor.getInt(cursorIndexOfMediaId),

              cursor.isNull(cursorIndexOfMediaName) ? null : cursor.getString(cursorIndexOfMediaName),

              cursor.isNull(cursorIndexOfMediaIconUrl) ? null : cursor.getString(cursorIndexOfMediaIconUrl),

              cursor.getInt(cursorIndexOfFollowed),

              cursor.getInt(cursorIndexOfCommentCount),

              cursor.getInt(cursorIndexOfIsRead),

              cursor.getInt(cursorIndexOfIsShown),

              cursor.isNull(cursorIndexOfMediaHomeUrl) ? null : cursor.getString(cursorIndexOfMediaHomeUrl),

              cursor.getInt(cursorIndexOfContentTotalLength),

              cursor.isNull(cursorIndexOfFullContent) ? null : cursor.getString(cursorIndexOfFullContent),

              cursor.isNull(cursorIndexOfVoiceId) ? null : cursor.getString(cursorIndexOfVoiceId),

              cursor.getInt(cursorIndexOfPushShown),

              cursor.isNull(cursorIndexOfThumbnailUrl) ? null : cursor.getString(cursorIndexOfThumbnailUrl),

              cursor.isNull(cursorIndexOfTopicId) ? null : cursor.getString(cursorIndexOfTopicId),

              cursor.getInt(cursorIndexOfDuplicateShow),

              cursor.getInt(cursorIndexOfHotWordFlag),

              cursor.getInt(cursorIndexOfShareCount),

              cursor.getInt(cursorIndexOfIsLiked),

              cursor.getInt(cursorIndexOfReadCount),

              cursor.getLong(cursorIndexOfCreateTime),

              cursor.getLong(cursorIndexOfUpdateTime),

              cursor.isNull(cursorIndexOfTags) ? null : cursor.getString(cursorIndexOfTags),

              cursor.getInt(cursorIndexOfCategoryId),

              cursor.isNull(cursorIndexOfAreaKeywords) ? null : cursor.getString(cursorIndexOfAreaKeywords),

              cursor.isNull(cursorIndexOfImageSize) ? null : cursor.getString(cursorIndexOfImageSize),

              cursor.isNull(cursorIndexOfHotComment) ? null : cursor.getString(cursorIndexOfHotComment),

              cursor.getInt(cursorIndexOfIsWebView),

              cursor.isNull(cursorIndexOfArticleTags) ? null : cursor.getString(cursorIndexOfArticleTags),

              cursor.isNull(cursorIndexOfCoverList) ? null : cursor.getString(cursorIndexOfCoverList),

              cursor.isNull(cursorIndexOfCustomInfo) ? null : cursor.getString(cursorIndexOfCustomInfo),

              cursor.isNull(cursorIndexOfHotTags) ? null : cursor.getString(cursorIndexOfHotTags),

              cursor.isNull(cursorIndexOfCategoryTags) ? null : cursor.getString(cursorIndexOfCategoryTags),

              cursor.getInt(cursorIndexOfPushGroup),

              cursor.isNull(cursorIndexOfCommentatorList) ? null : cursor.getString(cursorIndexOfCommentatorList),

              cursor.getLong(cursorIndexOfLastReadTime),

              cursor.getInt(cursorIndexOfContentType),

              cursor.getInt(cursorIndexOfResId),

              cursor.getInt(cursorIndexOfShowFragment),

              cursor.isNull(cursorIndexOfAreaList) ? null : cursor.getString(cursorIndexOfAreaList),

              cursor.isNull(cursorIndexOfSummary) ? null : cursor.getString(cursorIndexOfSummary),

              cursor.getInt(cursorIndexOfObjType),

              cursor.isNull(cursorIndexOfUserContent) ? null : cursor.getString(cursorIndexOfUserContent),

              cursor.isNull(cursorIndexOfElectionContent) ? null : cursor.getString(cursorIndexOfElectionContent)
        );
        // id is not a constructor argument, so it is set after construction.
        news.setId(cursor.getLong(cursorIndexOfId));
        ret = news;
      }
      return ret;
    } finally {
      // Runs on every exit, including an exception while building the row, so the cursor is not
      // left open. query.f() is called after the close.
      cursor.close();
      query.f();
    }
  }
}
