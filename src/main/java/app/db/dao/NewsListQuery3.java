/*
 * Turns the rows of an already prepared news query into a list of News objects when run as a
 * Callable. It queries through the RoomDatabase held by the given NewsDaoImpl and looks up every
 * column by name once. It then walks the cursor row by row, reading text columns behind an isNull
 * check and numbers directly. Each News is built from every column except id, which is set
 * afterwards. call() releases the query it was given, so an instance is meant to run once.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.telrenia.android.localnews.db.NewsDaoImpl;
import com.telrenia.android.localnews.model.News;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class NewsListQuery3 implements Callable<List<News>> {
    /**
     * Holds the NewsDaoImpl, not a RoomDatabase; call() runs the query through that object's
     * database field.
     */
    public final NewsDaoImpl database;
    /**
     * Any arguments must already be bound before call() runs, because call() binds nothing. call()
     * returns the query to Room's shared pool, so it must not be used afterwards.
     */
    public final RoomSQLiteQuery query;

    /**
     * Only keeps both references; nothing is queried until call().
     */
    public NewsListQuery3(NewsDaoImpl newsDaoImpl, RoomSQLiteQuery roomSQLiteQuery) {
        this.database = newsDaoImpl;
        this.query = roomSQLiteQuery;
    }

    @Override
    public final List<News> call() throws Exception {
        // false and null mean the cursor is not copied into memory first and no cancellation
        // signal is attached.
        Cursor cursor = DBUtil.query(this.database.database, this.query, false, null);
        try {
            // Because columns are looked up by name, the query may return them in any order. It
            // must return all 56 of these names, though. A missing one makes getColumnIndexOrThrow
            // throw before any row is read.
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
            // These three are the columns Migration11To12 adds to news, so rows stored before
            // version 12 read 0 here.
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
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            // getCount() sizes the list up front. With no rows the loop returns an empty list,
            // never null.
            ArrayList arrayList = new ArrayList(cursor.getCount());
            // Leaves only through the return below or an exception, and both paths go through the
            // finally.
            while (true) {
                // Reset to null for every row, because the assignment further down happens only
                // when election_content is not NULL. A NULL cell therefore leaves it null.
                String electionContent = null;
                if (!cursor.moveToNext()) {
                    return arrayList;
                }
                // Numeric columns such as news_id, like_count and publish_time are read with no
                // isNull check, so they never produce a Java null. Only the text columns are
                // null-checked.
                long newsId = cursor.getLong(newsIdIndex);
                // Every text column uses the same pattern: isNull first, then getString. A NULL
                // cell becomes a Java null, so the result does not depend on what getString
                // returns for NULL.
                String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                String orgImgUrl = cursor.isNull(orgImgUrlIndex) ? null : cursor.getString(orgImgUrlIndex);
                String imgUrl = cursor.isNull(imgUrlIndex) ? null : cursor.getString(imgUrlIndex);
                String content = cursor.isNull(contentIndex) ? null : cursor.getString(contentIndex);
                String linkUrl = cursor.isNull(linkUrlIndex) ? null : cursor.getString(linkUrlIndex);
                String author = cursor.isNull(authorIndex) ? null : cursor.getString(authorIndex);
                String type = cursor.isNull(typeIndex) ? null : cursor.getString(typeIndex);
                String newsType = cursor.isNull(newsTypeIndex) ? null : cursor.getString(newsTypeIndex);
                // Counts, flags and media_id are read with getInt. Times such as publish_time,
                // create_time, update_time and last_read_time are read as long.
                int likeCount = cursor.getInt(likeCountIndex);
                long publishTime = cursor.getLong(publishTimeIndex);
                String videoId = cursor.isNull(videoIdIndex) ? null : cursor.getString(videoIdIndex);
                int mediaId = cursor.getInt(mediaIdIndex);
                String mediaName = cursor.isNull(mediaNameIndex) ? null : cursor.getString(mediaNameIndex);
                String mediaIconUrl = cursor.isNull(mediaIconUrlIndex) ? null : cursor.getString(mediaIconUrlIndex);
                int followed = cursor.getInt(followedIndex);
                int commentCount = cursor.getInt(commentCountIndex);
                int isRead = cursor.getInt(isReadIndex);
                int isShown = cursor.getInt(isShownIndex);
                String mediaHomeUrl = cursor.isNull(mediaHomeUrlIndex) ? null : cursor.getString(mediaHomeUrlIndex);
                int contentTotalLength = cursor.getInt(contentTotalLengthIndex);
                String fullContent = cursor.isNull(fullContentIndex) ? null : cursor.getString(fullContentIndex);
                String voiceId = cursor.isNull(voiceIdIndex) ? null : cursor.getString(voiceIdIndex);
                int pushShown = cursor.getInt(pushShownIndex);
                String thumbnailUrl = cursor.isNull(thumbnailUrlIndex) ? null : cursor.getString(thumbnailUrlIndex);
                String topicId = cursor.isNull(topicIdIndex) ? null : cursor.getString(topicIdIndex);
                int duplicateShow = cursor.getInt(duplicateShowIndex);
                int hotWordFlag = cursor.getInt(hotWordFlagIndex);
                int shareCount = cursor.getInt(shareCountIndex);
                int isLiked = cursor.getInt(isLikedIndex);
                int readCount = cursor.getInt(readCountIndex);
                long createTime = cursor.getLong(createTimeIndex);
                long updateTime = cursor.getLong(updateTimeIndex);
                String tags = cursor.isNull(tagsIndex) ? null : cursor.getString(tagsIndex);
                int categoryId = cursor.getInt(categoryIdIndex);
                String areaKeywords = cursor.isNull(areaKeywordsIndex) ? null : cursor.getString(areaKeywordsIndex);
                String imageSize = cursor.isNull(imageSizeIndex) ? null : cursor.getString(imageSizeIndex);
                String hotComment = cursor.isNull(hotCommentIndex) ? null : cursor.getString(hotCommentIndex);
                int isWebView = cursor.getInt(isWebViewIndex);
                String articleTags = cursor.isNull(articleTagsIndex) ? null : cursor.getString(articleTagsIndex);
                String coverList = cursor.isNull(coverListIndex) ? null : cursor.getString(coverListIndex);
                String customInfo = cursor.isNull(customInfoIndex) ? null : cursor.getString(customInfoIndex);
                String hotTags = cursor.isNull(hotTagsIndex) ? null : cursor.getString(hotTagsIndex);
                String categoryTags = cursor.isNull(categoryTagsIndex) ? null : cursor.getString(categoryTagsIndex);
                int pushGroup = cursor.getInt(pushGroupIndex);
                String commentatorList = cursor.isNull(commentatorListIndex) ? null : cursor.getString(commentatorListIndex);
                long lastReadTime = cursor.getLong(lastReadTimeIndex);
                int contentType = cursor.getInt(contentTypeIndex);
                int resId = cursor.getInt(resIdIndex);
                int showFragment = cursor.getInt(showFragmentIndex);
                String areaList = cursor.isNull(areaListIndex) ? null : cursor.getString(areaListIndex);
                String summary = cursor.isNull(summaryIndex) ? null : cursor.getString(summaryIndex);
                int objType = cursor.getInt(objTypeIndex);
                String userContent = cursor.isNull(userContentIndex) ? null : cursor.getString(userContentIndex);
                if (!cursor.isNull(electionContentIndex)) {
                    electionContent = cursor.getString(electionContentIndex);
                }
                // The arguments are positional and must follow the News constructor's parameter
                // order exactly. Swapping two of the same type, such as two Strings or two ints,
                // would still compile but put values in the wrong fields.
                News news = new News(newsId, title, orgImgUrl, imgUrl, content, linkUrl, author, type, newsType, likeCount, publishTime, videoId, mediaId, mediaName, mediaIconUrl, followed, commentCount, isRead, isShown, mediaHomeUrl, contentTotalLength, fullContent, voiceId, pushShown, thumbnailUrl, topicId, duplicateShow, hotWordFlag, shareCount, isLiked, readCount, createTime, updateTime, tags, categoryId, areaKeywords, imageSize, hotComment, isWebView, articleTags, coverList, customInfo, hotTags, categoryTags, pushGroup, commentatorList, lastReadTime, contentType, resId, showFragment, areaList, summary, objType, userContent, electionContent);
                // id is not a constructor argument, so it is set on the new object here. Like the
                // other numbers, it is read with no null check.
                news.setId(cursor.getLong(idIndex));
                // Rows are appended in cursor order, so the list keeps whatever order the query's
                // SQL produced.
                arrayList.add(news);
            }
        } finally {
            // This runs on both return and throw. It closes the cursor first and then calls
            // release() on the query.
            cursor.close();
            // Once released, the pool may give this same RoomSQLiteQuery to another acquire()
            // call, so this callable must not be run a second time.
            this.query.release();
        }
    }
}
