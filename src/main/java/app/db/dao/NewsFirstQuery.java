/*
 * Runs a prepared Room query against the database held by a NewsDaoImpl and turns the first row of
 * its cursor into a News object, or returns null when the result is empty. call() looks up every
 * column index by name first, then reads the first row into the News constructor and sets the row
 * id separately. A finally block closes the cursor and releases the query. Because the query is
 * released at the end, each instance is meant for a single call.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.telrenia.android.localnews.db.NewsDaoImpl;
import com.telrenia.android.localnews.model.News;

import java.util.concurrent.Callable;

/**
 * As a Callable, nothing is read at construction; the query runs on whichever thread invokes
 * call(), once per invocation.
 */
public final class NewsFirstQuery implements Callable<News> {
  /**
   * Only its database field is read, as the database that DBUtil.query runs against.
   */
  public final NewsDaoImpl dao;

  /**
   * Owned by this object from construction. call() releases it in its finally block, so it must
   * not be reused once call() has passed that point.
   */
  public final RoomSQLiteQuery query;

  /**
   * Stores both references unchecked and runs no query; a null dao surfaces as an exception at the
   * start of call(), before the try.
   */
  public NewsFirstQuery(NewsDaoImpl newsDaoImpl, RoomSQLiteQuery query) {
    this.dao = newsDaoImpl;
    this.query = query;
  }

  @Override
  public final News call() throws Exception {
    // Stays null unless moveToFirst finds a row, which makes null the result for an empty query.
    News ret = null;
    // This call sits outside the try. If it throws, neither cursor.close() nor query.release() below
    // runs.
    Cursor cursor = DBUtil.query(dao.database, query, false, null);
    try {
      // Each lookup throws IllegalArgumentException when the column is absent from the result, so
      // the SQL behind query must select every one of these names exactly. A SELECT of only some
      // columns fails here, before any row is read.
      int cursorIndexOfNewsId = CursorUtil.getColumnIndexOrThrow(cursor, "news_id");
      int cursorIndexOfTITLE = CursorUtil.getColumnIndexOrThrow(cursor, "title");
      int cursorIndexOfOrgImgUrl = CursorUtil.getColumnIndexOrThrow(cursor, "org_img_url");
      int cursorIndexOfIMGURL = CursorUtil.getColumnIndexOrThrow(cursor, "img_url");
      int cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(cursor, "content");
      int cursorIndexOfLinkUrl = CursorUtil.getColumnIndexOrThrow(cursor, "link_url");
      int cursorIndexOfAUTHOR = CursorUtil.getColumnIndexOrThrow(cursor, "author");
      int cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
      int cursorIndexOfNewsType = CursorUtil.getColumnIndexOrThrow(cursor, "news_type");
      int cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(cursor, "like_count");
      int cursorIndexOfPublishTime = CursorUtil.getColumnIndexOrThrow(cursor, "publish_time");
      int cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(cursor, "video_id");
      int cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(cursor, "media_id");
      int cursorIndexOfMediaName = CursorUtil.getColumnIndexOrThrow(cursor, "media_name");
      int cursorIndexOfMediaIconUrl = CursorUtil.getColumnIndexOrThrow(cursor, "media_icon_url");
      int cursorIndexOfFollowed = CursorUtil.getColumnIndexOrThrow(cursor, "followed");
      int cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(cursor, "comment_count");
      int cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(cursor, "is_read");
      int cursorIndexOfIsShown = CursorUtil.getColumnIndexOrThrow(cursor, "is_shown");
      int cursorIndexOfMediaHomeUrl = CursorUtil.getColumnIndexOrThrow(cursor, "media_home_url");
      int cursorIndexOfContentTotalLength = CursorUtil.getColumnIndexOrThrow(cursor, "content_total_length");
      int cursorIndexOfFullContent = CursorUtil.getColumnIndexOrThrow(cursor, "full_content");
      int cursorIndexOfVoiceId = CursorUtil.getColumnIndexOrThrow(cursor, "voice_id");
      int cursorIndexOfPushShown = CursorUtil.getColumnIndexOrThrow(cursor, "push_shown");
      int cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail_url");
      int cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(cursor, "topic_id");
      int cursorIndexOfDuplicateShow = CursorUtil.getColumnIndexOrThrow(cursor, "duplicate_show");
      int cursorIndexOfHotWordFlag = CursorUtil.getColumnIndexOrThrow(cursor, "hot_word_flag");
      int cursorIndexOfShareCount = CursorUtil.getColumnIndexOrThrow(cursor, "share_count");
      int cursorIndexOfIsLiked = CursorUtil.getColumnIndexOrThrow(cursor, "is_liked");
      int cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(cursor, "read_count");
      int cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
      int cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(cursor, "update_time");
      int cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
      int cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
      int cursorIndexOfAreaKeywords = CursorUtil.getColumnIndexOrThrow(cursor, "area_keywords");
      int cursorIndexOfImageSize = CursorUtil.getColumnIndexOrThrow(cursor, "image_size");
      int cursorIndexOfHotComment = CursorUtil.getColumnIndexOrThrow(cursor, "hot_comment");
      int cursorIndexOfIsWebView = CursorUtil.getColumnIndexOrThrow(cursor, "is_web_view");
      int cursorIndexOfArticleTags = CursorUtil.getColumnIndexOrThrow(cursor, "article_tags");
      int cursorIndexOfCoverList = CursorUtil.getColumnIndexOrThrow(cursor, "cover_list");
      int cursorIndexOfCustomInfo = CursorUtil.getColumnIndexOrThrow(cursor, "custom_info");
      int cursorIndexOfHotTags = CursorUtil.getColumnIndexOrThrow(cursor, "hot_tags");
      int cursorIndexOfCategoryTags = CursorUtil.getColumnIndexOrThrow(cursor, "category_tags");
      int cursorIndexOfPushGroup = CursorUtil.getColumnIndexOrThrow(cursor, "push_group");
      int cursorIndexOfCommentatorList = CursorUtil.getColumnIndexOrThrow(cursor, "commentator_list");
      int cursorIndexOfLastReadTime = CursorUtil.getColumnIndexOrThrow(cursor, "last_read_time");
      int cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(cursor, "content_type");
      int cursorIndexOfResId = CursorUtil.getColumnIndexOrThrow(cursor, "res_id");
      int cursorIndexOfShowFragment = CursorUtil.getColumnIndexOrThrow(cursor, "show_fragment");
      int cursorIndexOfAreaList = CursorUtil.getColumnIndexOrThrow(cursor, "area_list");
      int cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(cursor, "summary");
      int cursorIndexOfObjType = CursorUtil.getColumnIndexOrThrow(cursor, "obj_type");
      int cursorIndexOfUserContent = CursorUtil.getColumnIndexOrThrow(cursor, "user_content");
      int cursorIndexOfElectionContent = CursorUtil.getColumnIndexOrThrow(cursor, "election_content");
      // id is resolved like the others but is applied through setId after construction, since it
      // is not a constructor argument.
      int cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
      // Only the first row is read, and any further rows the query returns are ignored. With no
      // rows, the block is skipped and null is returned.
      if (cursor.moveToFirst()) {
        // Arguments are positional and must follow the order of the News constructor's parameters;
        // swapping two columns of the same Java type still compiles but fills the wrong fields.
        // Text columns go through isNull, so a SQL NULL becomes Java null. Integer columns are
        // read with getInt or getLong and no null check, so what a NULL cell yields there is up to
        // the Cursor implementation.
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
        // Without this call, the returned object would not carry the row's id, because the
        // constructor takes none.
        news.setId(cursor.getLong(cursorIndexOfId));
        ret = news;
      }
      // Returned from inside the try, so the finally block still closes the cursor and releases
      // the query before the caller receives the value.
      return ret;
    } finally {
      // Runs on every exit, including an exception while building the row, so the cursor is not
      // left open. query.release() is called after the close.
      cursor.close();
      // RoomSQLiteQuery.release() hands the query back to Room's shared pool, where another query
      // may reuse it. For that reason, this Callable should not be run a second time.
      query.release();
    }
  }
}
