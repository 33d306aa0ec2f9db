/*
 * Runs a prepared Room query and turns each result row into a News, returning them in an ArrayList
 * in cursor order. call opens a cursor on the database held by the given NewsDaoImpl and resolves
 * all 56 column positions by name once. It then walks the rows, reading each column into a local
 * and passing 55 of them by position to the News constructor before setting id separately. A
 * finally block closes the cursor and releases the query whether the mapping succeeds or throws.
 */
package app.db.dao;

import android.database.Cursor;

import com.telrenia.android.localnews.db.NewsDaoImpl;
import com.telrenia.android.localnews.model.News;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class NewsListQuery4 implements Callable {
   /**
    * Only its database field is read, and only to open the cursor in call.
    */
   public final NewsDaoImpl database;
   /**
    * Pooled query owned by this instance; call releases it at the end, so each instance serves a
    * single call.
    */
   public final RoomSQLiteQuery query;

   public NewsListQuery4(NewsDaoImpl database, RoomSQLiteQuery query) {
      this.database = database;
      this.query = query;
   }

   @Override
   public final Object call() throws Exception {
      // The false argument is DBUtil's maybeCopy flag, so the cursor is read as returned; null
      // means no cancellation signal is attached.
      Cursor cursor = DBUtil.query(this.database.database, this.query, false, null);

      // Declared outside the try so the filled list outlives the finally block and can be returned
      // after cleanup.
      ArrayList list;
      try {
         // Every index is resolved before any row is read; if a named column is absent,
         // getColumnIndexOrThrow throws and the finally still closes the cursor. Adding a News
         // column needs a lookup here, a read in the loop, and an argument in the matching
         // constructor position.
         int newsIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "news_id");
         int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
         int orgImgUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "org_img_url");
         int imgUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "img_url");
         int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
         int linkUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "link_url");
         int authorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "author");
         int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
         int newsTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "news_type");
         int likeCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "like_count");
         int publishTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publish_time");
         int videoIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "video_id");
         int mediaIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_id");
         int mediaNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_name");
         int mediaIconUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_icon_url");
         int followedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "followed");
         int commentCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "comment_count");
         int isReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_read");
         int isShownIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_shown");
         int mediaHomeUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_home_url");
         int contentTotalLengthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content_total_length");
         int fullContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "full_content");
         int voiceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "voice_id");
         int pushShownIndex = CursorUtil.getColumnIndexOrThrow(cursor, "push_shown");
         int thumbnailUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail_url");
         int topicIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "topic_id");
         int duplicateShowIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duplicate_show");
         int hotWordFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hot_word_flag");
         int shareCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "share_count");
         int isLikedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_liked");
         int readCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "read_count");
         int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
         int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "update_time");
         int tagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
         int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
         int areaKeywordsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "area_keywords");
         int imageSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_size");
         int hotCommentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hot_comment");
         int isWebViewIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_web_view");
         int articleTagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "article_tags");
         int coverListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cover_list");
         int customInfoIndex = CursorUtil.getColumnIndexOrThrow(cursor, "custom_info");
         int hotTagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hot_tags");
         int categoryTagsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category_tags");
         int pushGroupIndex = CursorUtil.getColumnIndexOrThrow(cursor, "push_group");
         int commentatorListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "commentator_list");
         int lastReadTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_read_time");
         int contentTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content_type");
         int resIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "res_id");
         int showFragmentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "show_fragment");
         int areaListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "area_list");
         int summaryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "summary");
         int objTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "obj_type");
         int userContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_content");
         int electionContentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "election_content");
         // id is looked up with the rest but is not a constructor argument; it is applied through
         // setId after each News is built.
         int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
         // Sized from the row count so the list does not grow while filling; an empty result gives
         // an empty list, never null.
         list = new ArrayList(cursor.getCount());

         // This outer loop runs only once: the inner loop drains the cursor and the break below
         // leaves it.
         while(true) {
            long newsId;
            // The cursor starts before the first row and moveToNext returns false after the last,
            // so each row is visited once.
            while(cursor.moveToNext()) {
               // news_id, like every numeric column below, is read with no NULL check.
               newsId = cursor.getLong(newsIdIndex);
               String title;
               // Text columns are tested with isNull first so a SQL NULL reaches News as a Java
               // null; the same pattern repeats for every String field.
               if (cursor.isNull(titleIndex)) {
                  title = null;
               } else {
                  title = cursor.getString(titleIndex);
               }

               String orgImgUrl;
               if (cursor.isNull(orgImgUrlIndex)) {
                  orgImgUrl = null;
               } else {
                  orgImgUrl = cursor.getString(orgImgUrlIndex);
               }

               String imgUrl;
               if (cursor.isNull(imgUrlIndex)) {
                  imgUrl = null;
               } else {
                  imgUrl = cursor.getString(imgUrlIndex);
               }

               String content;
               if (cursor.isNull(contentIndex)) {
                  content = null;
               } else {
                  content = cursor.getString(contentIndex);
               }

               String linkUrl;
               if (cursor.isNull(linkUrlIndex)) {
                  linkUrl = null;
               } else {
                  linkUrl = cursor.getString(linkUrlIndex);
               }

               String author;
               if (cursor.isNull(authorIndex)) {
                  author = null;
               } else {
                  author = cursor.getString(authorIndex);
               }

               String type;
               if (cursor.isNull(typeIndex)) {
                  type = null;
               } else {
                  type = cursor.getString(typeIndex);
               }

               String newsType;
               if (cursor.isNull(newsTypeIndex)) {
                  newsType = null;
               } else {
                  newsType = cursor.getString(newsTypeIndex);
               }

               // Numeric columns go straight through getInt or getLong; the migrations declare
               // several of them NOT NULL with a default, such as push_group and last_read_time.
               int likeCount = cursor.getInt(likeCountIndex);
               // Read as a 64-bit value, as are create_time, update_time and last_read_time
               // further down.
               long publishTime = cursor.getLong(publishTimeIndex);
               String videoId;
               if (cursor.isNull(videoIdIndex)) {
                  videoId = null;
               } else {
                  videoId = cursor.getString(videoIdIndex);
               }

               // media_id is read as an int, while news_id and id are longs.
               int mediaId = cursor.getInt(mediaIdIndex);
               String mediaName;
               if (cursor.isNull(mediaNameIndex)) {
                  mediaName = null;
               } else {
                  mediaName = cursor.getString(mediaNameIndex);
               }

               String mediaIconUrl;
               if (cursor.isNull(mediaIconUrlIndex)) {
                  mediaIconUrl = null;
               } else {
                  mediaIconUrl = cursor.getString(mediaIconUrlIndex);
               }

               // followed, comment_count, is_read and is_shown pass through as plain ints; nothing
               // here turns a flag into a boolean, so News receives the stored number.
               int followed = cursor.getInt(followedIndex);
               int commentCount = cursor.getInt(commentCountIndex);
               int isRead = cursor.getInt(isReadIndex);
               int isShown = cursor.getInt(isShownIndex);
               String mediaHomeUrl;
               if (cursor.isNull(mediaHomeUrlIndex)) {
                  mediaHomeUrl = null;
               } else {
                  mediaHomeUrl = cursor.getString(mediaHomeUrlIndex);
               }

               // content_total_length is read as an int, separate from the text in content and
               // full_content.
               int contentTotalLength = cursor.getInt(contentTotalLengthIndex);
               String fullContent;
               if (cursor.isNull(fullContentIndex)) {
                  fullContent = null;
               } else {
                  fullContent = cursor.getString(fullContentIndex);
               }

               String voiceId;
               if (cursor.isNull(voiceIdIndex)) {
                  voiceId = null;
               } else {
                  voiceId = cursor.getString(voiceIdIndex);
               }

               // push_shown is passed on as the stored int.
               int pushShown = cursor.getInt(pushShownIndex);
               String thumbnailUrl;
               if (cursor.isNull(thumbnailUrlIndex)) {
                  thumbnailUrl = null;
               } else {
                  thumbnailUrl = cursor.getString(thumbnailUrlIndex);
               }

               String topicId;
               if (cursor.isNull(topicIdIndex)) {
                  topicId = null;
               } else {
                  topicId = cursor.getString(topicIdIndex);
               }

               // duplicate_show through read_count are five ints read in sequence with no NULL
               // checks.
               int duplicateShow = cursor.getInt(duplicateShowIndex);
               int hotWordFlag = cursor.getInt(hotWordFlagIndex);
               int shareCount = cursor.getInt(shareCountIndex);
               int isLiked = cursor.getInt(isLikedIndex);
               int readCount = cursor.getInt(readCountIndex);
               // Both timestamps are read as longs in the same shape they are stored.
               long createTime = cursor.getLong(createTimeIndex);
               long updateTime = cursor.getLong(updateTimeIndex);
               String tags;
               if (cursor.isNull(tagsIndex)) {
                  tags = null;
               } else {
                  tags = cursor.getString(tagsIndex);
               }

               // category_id is numeric, unlike the tags and area_keywords text around it.
               int categoryId = cursor.getInt(categoryIdIndex);
               String areaKeywords;
               if (cursor.isNull(areaKeywordsIndex)) {
                  areaKeywords = null;
               } else {
                  areaKeywords = cursor.getString(areaKeywordsIndex);
               }

               String imageSize;
               if (cursor.isNull(imageSizeIndex)) {
                  imageSize = null;
               } else {
                  imageSize = cursor.getString(imageSizeIndex);
               }

               String hotComment;
               if (cursor.isNull(hotCommentIndex)) {
                  hotComment = null;
               } else {
                  hotComment = cursor.getString(hotCommentIndex);
               }

               // The 17-to-18 migration added is_web_view as NOT NULL DEFAULT 0, so rows written
               // before it read as 0 here.
               int isWebView = cursor.getInt(isWebViewIndex);
               String articleTags;
               // article_tags, cover_list, custom_info, hot_tags and category_tags were added by
               // the 17-to-18 migration as NOT NULL DEFAULT '', so older rows come back as empty
               // strings rather than taking the null branch.
               if (cursor.isNull(articleTagsIndex)) {
                  articleTags = null;
               } else {
                  articleTags = cursor.getString(articleTagsIndex);
               }

               String coverList;
               if (cursor.isNull(coverListIndex)) {
                  coverList = null;
               } else {
                  coverList = cursor.getString(coverListIndex);
               }

               String customInfo;
               if (cursor.isNull(customInfoIndex)) {
                  customInfo = null;
               } else {
                  customInfo = cursor.getString(customInfoIndex);
               }

               String hotTags;
               if (cursor.isNull(hotTagsIndex)) {
                  hotTags = null;
               } else {
                  hotTags = cursor.getString(hotTagsIndex);
               }

               String categoryTags;
               if (cursor.isNull(categoryTagsIndex)) {
                  categoryTags = null;
               } else {
                  categoryTags = cursor.getString(categoryTagsIndex);
               }

               // push_group came in with the 18-to-19 migration, defaulting to 0 for rows that
               // predate it.
               int pushGroup = cursor.getInt(pushGroupIndex);
               // commentator_list was added by the 19-to-20 migration with default '', so older
               // rows yield an empty string here.
               String commentatorList;
               if (cursor.isNull(commentatorListIndex)) {
                  commentatorList = null;
               } else {
                  commentatorList = cursor.getString(commentatorListIndex);
               }

               // last_read_time was added by the 20-to-21 migration with default 0, so rows never
               // updated since read as 0.
               long lastReadTime = cursor.getLong(lastReadTimeIndex);
               int contentType = cursor.getInt(contentTypeIndex);
               int resId = cursor.getInt(resIdIndex);
               int showFragment = cursor.getInt(showFragmentIndex);
               String areaList;
               if (cursor.isNull(areaListIndex)) {
                  areaList = null;
               } else {
                  areaList = cursor.getString(areaListIndex);
               }

               String summary;
               if (cursor.isNull(summaryIndex)) {
                  summary = null;
               } else {
                  summary = cursor.getString(summaryIndex);
               }

               // obj_type is an int; user_content and election_content that follow are nullable
               // text.
               int objType = cursor.getInt(objTypeIndex);
               String userContent;
               if (cursor.isNull(userContentIndex)) {
                  userContent = null;
               } else {
                  userContent = cursor.getString(userContentIndex);
               }

               String electionContent;
               if (cursor.isNull(electionContentIndex)) {
                  electionContent = null;
               } else {
                  electionContent = cursor.getString(electionContentIndex);
               }

               // All 55 values are passed by position, so this order must match the News
               // constructor exactly; swapping two adjacent int or String values would still
               // compile but store them in the wrong fields.
               News news = new News(
                  newsId,
                  title,
                  orgImgUrl,
                  imgUrl,
                  content,
                  linkUrl,
                  author,
                  type,
                  newsType,
                  likeCount,
                  publishTime,
                  videoId,
                  mediaId,
                  mediaName,
                  mediaIconUrl,
                  followed,
                  commentCount,
                  isRead,
                  isShown,
                  mediaHomeUrl,
                  contentTotalLength,
                  fullContent,
                  voiceId,
                  pushShown,
                  thumbnailUrl,
                  topicId,
                  duplicateShow,
                  hotWordFlag,
                  shareCount,
                  isLiked,
                  readCount,
                  createTime,
                  updateTime,
                  tags,
                  categoryId,
                  areaKeywords,
                  imageSize,
                  hotComment,
                  isWebView,
                  articleTags,
                  coverList,
                  customInfo,
                  hotTags,
                  categoryTags,
                  pushGroup,
                  commentatorList,
                  lastReadTime,
                  contentType,
                  resId,
                  showFragment,
                  areaList,
                  summary,
                  objType,
                  userContent,
                  electionContent
               );
               // The id column is distinct from news_id; each News carries both.
               news.setId(cursor.getLong(idIndex));
               // Rows keep the order the cursor delivers, which is whatever the query's SQL sets.
               list.add(news);
            }
            // Reached once the cursor is exhausted; it ends the outer loop so control moves on to
            // the finally block.
            break;
         }
      } finally {
         // The cursor is closed even when mapping threw; the exception then propagates after both
         // cleanup steps.
         cursor.close();
         // Hands the query back to Room's pool, which is why this instance cannot be called again.
         this.query.release();
      }

      // Reached only when nothing threw, so a partly filled list is never returned.
      return list;
   }
}
