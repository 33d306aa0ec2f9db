/*
 * Maps Room calls for the election_news link table onto SQL and News objects. The suspending
 * methods wrap their work in a Callable that CoroutinesRoom.execute runs later. getNewsByCategory,
 * getElectionNewsList and getElectionNewsDetail instead query on the calling thread after a Room
 * thread check. Each list read selects news.* through an inner join, turns every cursor row into a
 * News field by field, then sets the id column with setId. Each read acquires a RoomSQLiteQuery,
 * binds it, opens a cursor and closes and releases both in a finally block. The two writes go
 * through the adapters built in the constructor and wrap their statement in an explicit
 * transaction.
 */
package app.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrenia.android.localnews.model.News;
import com.telrenia.android.localnews.model.election.ElectionNews;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Reads and writes election_news rows and the news rows they link to through news_id. Every query
 * and write goes through the one database given to the constructor. The methods that take a
 * continuation return whatever CoroutinesRoom.execute returns, not the data. The others read the
 * cursor before returning.
 */
public final class ElectionNewsDaoImpl implements NewsDao {
    /**
     * The anonymous Callables reach this field through ElectionNewsDaoImpl.this, so work that runs
     * after a suspending method has returned still uses the same instance. The two adapters below
     * are built from it as well, so reads and writes share one database.
     */
    public final RoomDatabase database;
    /**
     * Used only by insertNews. It owns the INSERT OR REPLACE text and the mapping of an
     * ElectionNews onto its three placeholders, so a column change there also means changing
     * ElectionNewsInsertAdapter.bind.
     */
    public final ElectionNewsInsertAdapter insertAdapter;
    /**
     * Used only by deleteNewsBefore. The statement it hands out is shared, so each acquire must be
     * matched by a release on the same adapter, which deleteNewsBefore does in its finally block.
     */
    public final ElectionNewsDeleteAdapter deleteAdapter;

    /**
     * Both adapters get the same roomDatabase that is stored in the field. No other code here
     * assigns the fields, and they are final, so the three always refer to one database for the
     * object's whole life.
     */
    public ElectionNewsDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertAdapter = new ElectionNewsInsertAdapter(roomDatabase);
        this.deleteAdapter = new ElectionNewsDeleteAdapter(roomDatabase);
    }

    /**
     * Suspends and resumes the continuation with the id of one election_news row whose news_id and
     * type both match, or with null when none matches. limit 1 keeps it to at most one row even
     * when several links share the same news id and type. The query itself runs only when
     * CoroutinesRoom.execute invokes the Callable.
     */
    @Override
    public final Object countNewsByCategory(long newsId, int electionType, kotlin.coroutines.Continuation<? super Long> continuation) {
        // Two placeholders: 1 is the news id and 2 is the election type. The variable is final
        // because the anonymous Callable reads it later, possibly on another thread, after this
        // method has already returned to execute.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT id FROM election_news WHERE news_id = ? AND election_news.type=? limit 1", 2);
        // Bound now rather than inside the Callable, so the value is fixed when execute is called
        // and later changes cannot reach it.
        acquire.bindLong(1, newsId);
        // electionType is not bound anywhere else in this method. It goes only to this RoomSupport
        // call, and the CancellationSignal that comes back is the one handed to execute.
        CancellationSignal signal = RoomSupport.bindLongAndSignal(acquire, 2, electionType);
        // false is CoroutinesRoom.execute's in-transaction flag, so this read is not wrapped in a
        // transaction. Whatever the Callable returns reaches the caller through the continuation.
        // The Object returned here is what execute returns, not the Long.
        return CoroutinesRoom.execute(this.database, false, signal, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // maybeCopy is false, so the cursor is read in place. The signal argument is null
                // here; the CancellationSignal from the RoomSupport call went to execute instead.
                Cursor query = DBUtil.query(ElectionNewsDaoImpl.this.database, acquire, false, null);
                try {
                    Long result = null;
                    // Both conditions must pass for a value. moveToFirst is false on an empty
                    // result, and isNull catches a NULL id. For example, if no election_news row
                    // has news id 7 together with type 2, the loop body never runs and the
                    // continuation receives null.
                    if (query.moveToFirst() && !query.isNull(0)) {
                        // Column 0 is id, the only column the SELECT names, boxed so that the
                        // absent case can stay null.
                        result = Long.valueOf(query.getLong(0));
                    }
                    return result;
                } finally {
                    // Both calls run whether reading succeeds or throws. The cursor is closed
                    // first, then acquire.release() is called.
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    /**
     * Runs the same SQL, bindings and row check as countNewsByCategory. It resumes with the id of
     * one election_news row with this news id and type, or with null when there is none.
     */
    @Override
    public final Object countNewsSince(long newsId, int electionType, kotlin.coroutines.Continuation<? super Long> continuation) {
        // The text is identical to countNewsByCategory's query. Editing one does not change the
        // other, so the two must be kept in step by hand if they are meant to agree.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT id FROM election_news WHERE news_id = ? AND election_news.type=? limit 1", 2);
        // Placeholder 1 takes the news id. Placeholder 2 is left to the RoomSupport call on the
        // next line.
        acquire.bindLong(1, newsId);
        CancellationSignal signal = RoomSupport.bindLongAndSignal(acquire, 2, electionType);
        // A plain read, with false for the in-transaction flag, exactly as in countNewsByCategory.
        return CoroutinesRoom.execute(this.database, false, signal, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                // Opened inside the Callable, so nothing touches the database until execute
                // invokes it. acquire stays held until the finally below releases it.
                Cursor query = DBUtil.query(ElectionNewsDaoImpl.this.database, acquire, false, null);
                try {
                    Long result = null;
                    // Null comes back both when the cursor is empty and when the stored id is
                    // NULL. The caller cannot tell these two cases apart from the result.
                    if (query.moveToFirst() && !query.isNull(0)) {
                        result = Long.valueOf(query.getLong(0));
                    }
                    return result;
                } finally {
                    // Closes before releasing, matching countNewsByCategory. Both still run if
                    // getLong throws.
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    /**
     * Blocking read of unread, non-duplicate news joined to election_news rows of one type whose
     * election_news.id is strictly above afterId, returned oldest link first. news.type must equal
     * newsCategory. For example, afterId 40 skips links 1 to 40 and starts at 41, so passing the
     * last id seen fetches the next page.
     */
    @Override
    public final List<News> getNewsByCategory(String newsCategory, long afterId, int electionType) {
        // The subquery filters election_news by type and id first and keeps the alias
        // election_news, so the join and ORDER BY still use that name. Unqualified is_read must be
        // news.is_read, since news.* supplies that column. GROUP BY news.news_id gives one News
        // per news row even when several links point to it, ordered by the id of the link row
        // SQLite keeps for that group.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT news.* FROM  (select * from election_news where type =? AND id > ?) as election_news  INNER JOIN news ON election_news.news_id = news.news_id AND is_read = 0  AND news.duplicate_show = 0 AND news.type=? Group by news.news_id ORDER BY election_news.id ASC",
                3);
        // Placeholder indexes follow the order of the question marks in the SQL text: 1 is the
        // type inside the subquery and 2 is the lower bound on election_news.id.
        acquire.bindLong(1, electionType);
        // afterId is exclusive because of id > ?. With afterId 0, every link with an id of 1 or
        // more qualifies.
        acquire.bindLong(2, afterId);
        // A null newsCategory takes the bindNull branch instead of bindString. If placeholder 3
        // then holds NULL, news.type = NULL is never true in SQL and the list comes back empty.
        if (newsCategory == null) {
            acquire.bindNull(3);
        } else {
            acquire.bindString(3, newsCategory);
        }
        // Room's guard for blocking DAO calls. It throws if this thread is inside a suspending
        // Room transaction, so no query is built into a cursor on that path.
        this.database.assertNotSuspendingTransaction();
        // The cursor is opened before the try. If opening throws, the finally below is never
        // entered, so acquire.release() is not called on that path.
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        // Declared before the try so that the return after the finally can use it. It is assigned
        // only inside the try, which either completes or throws.
        ArrayList<News> list;
        try {
            // Every index is resolved by name once, before the loop. getColumnIndexOrThrow throws
            // if a name is absent from the result, and that exception passes through the finally,
            // so the cursor is still closed.
            int newsIdIndex = CursorUtil.getColumnIndexOrThrow(query, "news_id");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(query, "title");
            int orgImgUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "org_img_url");
            int imgUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "img_url");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(query, "content");
            int linkUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "link_url");
            int authorIndex = CursorUtil.getColumnIndexOrThrow(query, "author");
            // Resolves to news.type, because only news columns are selected. Every returned row
            // therefore carries a type equal to newsCategory.
            int typeIndex = CursorUtil.getColumnIndexOrThrow(query, "type");
            int newsTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "news_type");
            int likeCountIndex = CursorUtil.getColumnIndexOrThrow(query, "like_count");
            // publish_time, create_time, update_time and last_read_time are read with getLong. The
            // counters and flags use getInt.
            int publishTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "publish_time");
            int videoIdIndex = CursorUtil.getColumnIndexOrThrow(query, "video_id");
            int mediaIdIndex = CursorUtil.getColumnIndexOrThrow(query, "media_id");
            int mediaNameIndex = CursorUtil.getColumnIndexOrThrow(query, "media_name");
            int mediaIconUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "media_icon_url");
            int followedIndex = CursorUtil.getColumnIndexOrThrow(query, "followed");
            int commentCountIndex = CursorUtil.getColumnIndexOrThrow(query, "comment_count");
            // is_read is in the result even though the join only admits rows where it is 0, so
            // isRead below is 0 for every News this method returns.
            int isReadIndex = CursorUtil.getColumnIndexOrThrow(query, "is_read");
            int isShownIndex = CursorUtil.getColumnIndexOrThrow(query, "is_shown");
            int mediaHomeUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "media_home_url");
            int contentTotalLengthIndex = CursorUtil.getColumnIndexOrThrow(query, "content_total_length");
            int fullContentIndex = CursorUtil.getColumnIndexOrThrow(query, "full_content");
            int voiceIdIndex = CursorUtil.getColumnIndexOrThrow(query, "voice_id");
            int pushShownIndex = CursorUtil.getColumnIndexOrThrow(query, "push_shown");
            int thumbnailUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "thumbnail_url");
            int topicIdIndex = CursorUtil.getColumnIndexOrThrow(query, "topic_id");
            // Likewise always 0 here, because the join requires news.duplicate_show = 0.
            int duplicateShowIndex = CursorUtil.getColumnIndexOrThrow(query, "duplicate_show");
            int hotWordFlagIndex = CursorUtil.getColumnIndexOrThrow(query, "hot_word_flag");
            int shareCountIndex = CursorUtil.getColumnIndexOrThrow(query, "share_count");
            int isLikedIndex = CursorUtil.getColumnIndexOrThrow(query, "is_liked");
            int readCountIndex = CursorUtil.getColumnIndexOrThrow(query, "read_count");
            int createTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "create_time");
            int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "update_time");
            int tagsIndex = CursorUtil.getColumnIndexOrThrow(query, "tags");
            int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(query, "category_id");
            int areaKeywordsIndex = CursorUtil.getColumnIndexOrThrow(query, "area_keywords");
            int imageSizeIndex = CursorUtil.getColumnIndexOrThrow(query, "image_size");
            int hotCommentIndex = CursorUtil.getColumnIndexOrThrow(query, "hot_comment");
            int isWebViewIndex = CursorUtil.getColumnIndexOrThrow(query, "is_web_view");
            int articleTagsIndex = CursorUtil.getColumnIndexOrThrow(query, "article_tags");
            int coverListIndex = CursorUtil.getColumnIndexOrThrow(query, "cover_list");
            int customInfoIndex = CursorUtil.getColumnIndexOrThrow(query, "custom_info");
            int hotTagsIndex = CursorUtil.getColumnIndexOrThrow(query, "hot_tags");
            int categoryTagsIndex = CursorUtil.getColumnIndexOrThrow(query, "category_tags");
            int pushGroupIndex = CursorUtil.getColumnIndexOrThrow(query, "push_group");
            int commentatorListIndex = CursorUtil.getColumnIndexOrThrow(query, "commentator_list");
            int lastReadTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "last_read_time");
            int contentTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "content_type");
            int resIdIndex = CursorUtil.getColumnIndexOrThrow(query, "res_id");
            int showFragmentIndex = CursorUtil.getColumnIndexOrThrow(query, "show_fragment");
            int areaListIndex = CursorUtil.getColumnIndexOrThrow(query, "area_list");
            int summaryIndex = CursorUtil.getColumnIndexOrThrow(query, "summary");
            int objTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "obj_type");
            int userContentIndex = CursorUtil.getColumnIndexOrThrow(query, "user_content");
            int electionContentIndex = CursorUtil.getColumnIndexOrThrow(query, "election_content");
            // news.id. It is not a constructor argument, so it is applied with setId after each
            // News is built.
            int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
            // getCount sizes the list to the number of result rows, so it never grows while
            // filling. A result with no rows gives an empty list, not null.
            list = new ArrayList<>(query.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once, in the
            // ORDER BY order.
            while (query.moveToNext()) {
                // Read with getLong and no null check. Only the text columns go through isNull;
                // what a NULL yields in a numeric column is left to the cursor.
                long newsId = query.getLong(newsIdIndex);
                // Text columns turn NULL into a Java null rather than calling getString on a NULL
                // cell.
                String title = query.isNull(titleIndex) ? null : query.getString(titleIndex);
                String orgImgUrl = query.isNull(orgImgUrlIndex) ? null : query.getString(orgImgUrlIndex);
                String imgUrl = query.isNull(imgUrlIndex) ? null : query.getString(imgUrlIndex);
                String content = query.isNull(contentIndex) ? null : query.getString(contentIndex);
                String linkUrl = query.isNull(linkUrlIndex) ? null : query.getString(linkUrlIndex);
                String author = query.isNull(authorIndex) ? null : query.getString(authorIndex);
                String type = query.isNull(typeIndex) ? null : query.getString(typeIndex);
                String newsType = query.isNull(newsTypeIndex) ? null : query.getString(newsTypeIndex);
                // Plain getInt. like_count, comment_count, share_count and read_count are all read
                // this way.
                int likeCount = query.getInt(likeCountIndex);
                long publishTime = query.getLong(publishTimeIndex);
                String videoId = query.isNull(videoIdIndex) ? null : query.getString(videoIdIndex);
                int mediaId = query.getInt(mediaIdIndex);
                String mediaName = query.isNull(mediaNameIndex) ? null : query.getString(mediaNameIndex);
                String mediaIconUrl = query.isNull(mediaIconUrlIndex) ? null : query.getString(mediaIconUrlIndex);
                int followed = query.getInt(followedIndex);
                int commentCount = query.getInt(commentCountIndex);
                // Always 0 in this method, by the join condition.
                int isRead = query.getInt(isReadIndex);
                int isShown = query.getInt(isShownIndex);
                String mediaHomeUrl = query.isNull(mediaHomeUrlIndex) ? null : query.getString(mediaHomeUrlIndex);
                int contentTotalLength = query.getInt(contentTotalLengthIndex);
                String fullContent = query.isNull(fullContentIndex) ? null : query.getString(fullContentIndex);
                String voiceId = query.isNull(voiceIdIndex) ? null : query.getString(voiceIdIndex);
                int pushShown = query.getInt(pushShownIndex);
                String thumbnailUrl = query.isNull(thumbnailUrlIndex) ? null : query.getString(thumbnailUrlIndex);
                String topicId = query.isNull(topicIdIndex) ? null : query.getString(topicIdIndex);
                // Always 0 in this method, by the join condition on news.duplicate_show.
                int duplicateShow = query.getInt(duplicateShowIndex);
                int hotWordFlag = query.getInt(hotWordFlagIndex);
                int shareCount = query.getInt(shareCountIndex);
                int isLiked = query.getInt(isLikedIndex);
                int readCount = query.getInt(readCountIndex);
                long createTime = query.getLong(createTimeIndex);
                long updateTime = query.getLong(updateTimeIndex);
                String tags = query.isNull(tagsIndex) ? null : query.getString(tagsIndex);
                int categoryId = query.getInt(categoryIdIndex);
                String areaKeywords = query.isNull(areaKeywordsIndex) ? null : query.getString(areaKeywordsIndex);
                String imageSize = query.isNull(imageSizeIndex) ? null : query.getString(imageSizeIndex);
                String hotComment = query.isNull(hotCommentIndex) ? null : query.getString(hotCommentIndex);
                int isWebView = query.getInt(isWebViewIndex);
                String articleTags = query.isNull(articleTagsIndex) ? null : query.getString(articleTagsIndex);
                String coverList = query.isNull(coverListIndex) ? null : query.getString(coverListIndex);
                String customInfo = query.isNull(customInfoIndex) ? null : query.getString(customInfoIndex);
                String hotTags = query.isNull(hotTagsIndex) ? null : query.getString(hotTagsIndex);
                String categoryTags = query.isNull(categoryTagsIndex) ? null : query.getString(categoryTagsIndex);
                int pushGroup = query.getInt(pushGroupIndex);
                String commentatorList = query.isNull(commentatorListIndex) ? null : query.getString(commentatorListIndex);
                long lastReadTime = query.getLong(lastReadTimeIndex);
                int contentType = query.getInt(contentTypeIndex);
                int resId = query.getInt(resIdIndex);
                int showFragment = query.getInt(showFragmentIndex);
                String areaList = query.isNull(areaListIndex) ? null : query.getString(areaListIndex);
                String summary = query.isNull(summaryIndex) ? null : query.getString(summaryIndex);
                int objType = query.getInt(objTypeIndex);
                String userContent = query.isNull(userContentIndex) ? null : query.getString(userContentIndex);
                String electionContent = query.isNull(electionContentIndex) ? null : query.getString(electionContentIndex);
                // The arguments are matched to the constructor by position. Swapping two of the
                // same Java type, such as likeCount and mediaId (both int) or title and content
                // (both String), still compiles but stores values in the wrong fields.
                News news = new News(newsId, title, orgImgUrl, imgUrl, content, linkUrl, author, type, newsType,
                        likeCount, publishTime, videoId, mediaId, mediaName, mediaIconUrl, followed, commentCount,
                        isRead, isShown, mediaHomeUrl, contentTotalLength, fullContent, voiceId, pushShown,
                        thumbnailUrl, topicId, duplicateShow, hotWordFlag, shareCount, isLiked, readCount, createTime,
                        updateTime, tags, categoryId, areaKeywords, imageSize, hotComment, isWebView, articleTags,
                        coverList, customInfo, hotTags, categoryTags, pushGroup, commentatorList, lastReadTime,
                        contentType, resId, showFragment, areaList, summary, objType, userContent, electionContent);
                // Sets the id before the News is added, so every listed object already carries its
                // news.id.
                news.setId(query.getLong(idIndex));
                // Appended in cursor order, so the list index follows election_news.id ascending.
                list.add(news);
            }
        } finally {
            // Reached after normal completion and after any exception from index lookup or
            // mapping. The cursor is closed before the query object goes back through release.
            query.close();
            acquire.release();
        }
        // The list was filled completely before the cursor closed, so it stays usable after the
        // finally has run.
        return list;
    }

    /**
     * Blocking read of unread, non-duplicate news linked through detail_news_req_record rows for
     * one detail news id, in record id order. newsCategory is used twice: as the record's type and
     * as news.type. A null category binds NULL to both, and since a comparison with NULL is never
     * true, the list comes back empty.
     */
    @Override
    public final List<News> getElectionNewsList(long detailNewsId, String newsCategory) {
        // The subquery narrows detail_news_req_record by detail_news_id and type under its own
        // name, so the join and ORDER BY use that alias. GROUP BY news.news_id gives one News per
        // news row when several records point at it.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT news.* FROM (select * from detail_news_req_record where detail_news_id = ? AND type = ?) as detail_news_req_record   INNER JOIN news ON detail_news_req_record.news_id = news.news_id AND is_read = 0  AND news.duplicate_show = 0 AND news.type=?  Group by news.news_id ORDER BY detail_news_req_record.id ASC",
                3);
        // Placeholder 1 is the detail news id, compared in the subquery.
        acquire.bindLong(1, detailNewsId);
        // Placeholders 2 and 3 are bound in two separate branches, but both always get the same
        // newsCategory value or both get NULL.
        if (newsCategory == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, newsCategory);
        }
        if (newsCategory == null) {
            acquire.bindNull(3);
        } else {
            acquire.bindString(3, newsCategory);
        }
        // Throws if called from within a suspending transaction on this thread, as the other
        // blocking reads do.
        this.database.assertNotSuspendingTransaction();
        // Opened before the try, so a failure here skips the finally and acquire.release() along
        // with it.
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        ArrayList<News> list;
        try {
            // The column lookups and row mapping match getNewsByCategory. Only the SQL and its
            // bindings differ, so a change to the News columns has to be made in every copy.
            int newsIdIndex = CursorUtil.getColumnIndexOrThrow(query, "news_id");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(query, "title");
            int orgImgUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "org_img_url");
            int imgUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "img_url");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(query, "content");
            int linkUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "link_url");
            int authorIndex = CursorUtil.getColumnIndexOrThrow(query, "author");
            // The type index again resolves to news.type, which the SQL requires to equal
            // newsCategory.
            int typeIndex = CursorUtil.getColumnIndexOrThrow(query, "type");
            int newsTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "news_type");
            int likeCountIndex = CursorUtil.getColumnIndexOrThrow(query, "like_count");
            int publishTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "publish_time");
            int videoIdIndex = CursorUtil.getColumnIndexOrThrow(query, "video_id");
            int mediaIdIndex = CursorUtil.getColumnIndexOrThrow(query, "media_id");
            int mediaNameIndex = CursorUtil.getColumnIndexOrThrow(query, "media_name");
            int mediaIconUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "media_icon_url");
            int followedIndex = CursorUtil.getColumnIndexOrThrow(query, "followed");
            int commentCountIndex = CursorUtil.getColumnIndexOrThrow(query, "comment_count");
            // is_read is selected, but the join keeps only rows where it is 0.
            int isReadIndex = CursorUtil.getColumnIndexOrThrow(query, "is_read");
            int isShownIndex = CursorUtil.getColumnIndexOrThrow(query, "is_shown");
            int mediaHomeUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "media_home_url");
            int contentTotalLengthIndex = CursorUtil.getColumnIndexOrThrow(query, "content_total_length");
            int fullContentIndex = CursorUtil.getColumnIndexOrThrow(query, "full_content");
            int voiceIdIndex = CursorUtil.getColumnIndexOrThrow(query, "voice_id");
            int pushShownIndex = CursorUtil.getColumnIndexOrThrow(query, "push_shown");
            int thumbnailUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "thumbnail_url");
            int topicIdIndex = CursorUtil.getColumnIndexOrThrow(query, "topic_id");
            int duplicateShowIndex = CursorUtil.getColumnIndexOrThrow(query, "duplicate_show");
            int hotWordFlagIndex = CursorUtil.getColumnIndexOrThrow(query, "hot_word_flag");
            int shareCountIndex = CursorUtil.getColumnIndexOrThrow(query, "share_count");
            int isLikedIndex = CursorUtil.getColumnIndexOrThrow(query, "is_liked");
            int readCountIndex = CursorUtil.getColumnIndexOrThrow(query, "read_count");
            int createTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "create_time");
            int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "update_time");
            int tagsIndex = CursorUtil.getColumnIndexOrThrow(query, "tags");
            int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(query, "category_id");
            int areaKeywordsIndex = CursorUtil.getColumnIndexOrThrow(query, "area_keywords");
            int imageSizeIndex = CursorUtil.getColumnIndexOrThrow(query, "image_size");
            int hotCommentIndex = CursorUtil.getColumnIndexOrThrow(query, "hot_comment");
            int isWebViewIndex = CursorUtil.getColumnIndexOrThrow(query, "is_web_view");
            int articleTagsIndex = CursorUtil.getColumnIndexOrThrow(query, "article_tags");
            int coverListIndex = CursorUtil.getColumnIndexOrThrow(query, "cover_list");
            int customInfoIndex = CursorUtil.getColumnIndexOrThrow(query, "custom_info");
            int hotTagsIndex = CursorUtil.getColumnIndexOrThrow(query, "hot_tags");
            int categoryTagsIndex = CursorUtil.getColumnIndexOrThrow(query, "category_tags");
            int pushGroupIndex = CursorUtil.getColumnIndexOrThrow(query, "push_group");
            int commentatorListIndex = CursorUtil.getColumnIndexOrThrow(query, "commentator_list");
            int lastReadTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "last_read_time");
            int contentTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "content_type");
            int resIdIndex = CursorUtil.getColumnIndexOrThrow(query, "res_id");
            int showFragmentIndex = CursorUtil.getColumnIndexOrThrow(query, "show_fragment");
            int areaListIndex = CursorUtil.getColumnIndexOrThrow(query, "area_list");
            int summaryIndex = CursorUtil.getColumnIndexOrThrow(query, "summary");
            int objTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "obj_type");
            int userContentIndex = CursorUtil.getColumnIndexOrThrow(query, "user_content");
            int electionContentIndex = CursorUtil.getColumnIndexOrThrow(query, "election_content");
            int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
            // Sized by getCount. When no record matches, the loop never runs and the method
            // returns this empty list.
            list = new ArrayList<>(query.getCount());
            // Rows arrive in detail_news_req_record.id order, and that order is kept in the list.
            while (query.moveToNext()) {
                long newsId = query.getLong(newsIdIndex);
                String title = query.isNull(titleIndex) ? null : query.getString(titleIndex);
                String orgImgUrl = query.isNull(orgImgUrlIndex) ? null : query.getString(orgImgUrlIndex);
                String imgUrl = query.isNull(imgUrlIndex) ? null : query.getString(imgUrlIndex);
                String content = query.isNull(contentIndex) ? null : query.getString(contentIndex);
                String linkUrl = query.isNull(linkUrlIndex) ? null : query.getString(linkUrlIndex);
                String author = query.isNull(authorIndex) ? null : query.getString(authorIndex);
                // Equal to newsCategory under SQL comparison for every returned row, because
                // news.type=? was bound to that value.
                String type = query.isNull(typeIndex) ? null : query.getString(typeIndex);
                String newsType = query.isNull(newsTypeIndex) ? null : query.getString(newsTypeIndex);
                int likeCount = query.getInt(likeCountIndex);
                long publishTime = query.getLong(publishTimeIndex);
                String videoId = query.isNull(videoIdIndex) ? null : query.getString(videoIdIndex);
                int mediaId = query.getInt(mediaIdIndex);
                String mediaName = query.isNull(mediaNameIndex) ? null : query.getString(mediaNameIndex);
                String mediaIconUrl = query.isNull(mediaIconUrlIndex) ? null : query.getString(mediaIconUrlIndex);
                int followed = query.getInt(followedIndex);
                int commentCount = query.getInt(commentCountIndex);
                // Always 0 here: the unqualified is_read in the join is news.is_read, the only
                // table whose columns are selected.
                int isRead = query.getInt(isReadIndex);
                int isShown = query.getInt(isShownIndex);
                String mediaHomeUrl = query.isNull(mediaHomeUrlIndex) ? null : query.getString(mediaHomeUrlIndex);
                int contentTotalLength = query.getInt(contentTotalLengthIndex);
                String fullContent = query.isNull(fullContentIndex) ? null : query.getString(fullContentIndex);
                String voiceId = query.isNull(voiceIdIndex) ? null : query.getString(voiceIdIndex);
                int pushShown = query.getInt(pushShownIndex);
                String thumbnailUrl = query.isNull(thumbnailUrlIndex) ? null : query.getString(thumbnailUrlIndex);
                String topicId = query.isNull(topicIdIndex) ? null : query.getString(topicIdIndex);
                // Always 0, by news.duplicate_show = 0 in the join.
                int duplicateShow = query.getInt(duplicateShowIndex);
                int hotWordFlag = query.getInt(hotWordFlagIndex);
                int shareCount = query.getInt(shareCountIndex);
                int isLiked = query.getInt(isLikedIndex);
                int readCount = query.getInt(readCountIndex);
                // Timestamps come through getLong unchanged, with no unit conversion.
                long createTime = query.getLong(createTimeIndex);
                long updateTime = query.getLong(updateTimeIndex);
                String tags = query.isNull(tagsIndex) ? null : query.getString(tagsIndex);
                int categoryId = query.getInt(categoryIdIndex);
                String areaKeywords = query.isNull(areaKeywordsIndex) ? null : query.getString(areaKeywordsIndex);
                String imageSize = query.isNull(imageSizeIndex) ? null : query.getString(imageSizeIndex);
                String hotComment = query.isNull(hotCommentIndex) ? null : query.getString(hotCommentIndex);
                int isWebView = query.getInt(isWebViewIndex);
                String articleTags = query.isNull(articleTagsIndex) ? null : query.getString(articleTagsIndex);
                String coverList = query.isNull(coverListIndex) ? null : query.getString(coverListIndex);
                String customInfo = query.isNull(customInfoIndex) ? null : query.getString(customInfoIndex);
                String hotTags = query.isNull(hotTagsIndex) ? null : query.getString(hotTagsIndex);
                String categoryTags = query.isNull(categoryTagsIndex) ? null : query.getString(categoryTagsIndex);
                int pushGroup = query.getInt(pushGroupIndex);
                String commentatorList = query.isNull(commentatorListIndex) ? null : query.getString(commentatorListIndex);
                long lastReadTime = query.getLong(lastReadTimeIndex);
                int contentType = query.getInt(contentTypeIndex);
                int resId = query.getInt(resIdIndex);
                int showFragment = query.getInt(showFragmentIndex);
                String areaList = query.isNull(areaListIndex) ? null : query.getString(areaListIndex);
                String summary = query.isNull(summaryIndex) ? null : query.getString(summaryIndex);
                int objType = query.getInt(objTypeIndex);
                String userContent = query.isNull(userContentIndex) ? null : query.getString(userContentIndex);
                String electionContent = query.isNull(electionContentIndex) ? null : query.getString(electionContentIndex);
                // The same positional argument order as the other readers. Keep them identical if
                // the constructor changes.
                News news = new News(newsId, title, orgImgUrl, imgUrl, content, linkUrl, author, type, newsType,
                        likeCount, publishTime, videoId, mediaId, mediaName, mediaIconUrl, followed, commentCount,
                        isRead, isShown, mediaHomeUrl, contentTotalLength, fullContent, voiceId, pushShown,
                        thumbnailUrl, topicId, duplicateShow, hotWordFlag, shareCount, isLiked, readCount, createTime,
                        updateTime, tags, categoryId, areaKeywords, imageSize, hotComment, isWebView, articleTags,
                        coverList, customInfo, hotTags, categoryTags, pushGroup, commentatorList, lastReadTime,
                        contentType, resId, showFragment, areaList, summary, objType, userContent, electionContent);
                // The news.id column is set after construction, as in getNewsByCategory.
                news.setId(query.getLong(idIndex));
                // Appended in record id order.
                list.add(news);
            }
        } finally {
            // Closes the cursor and calls acquire.release() even when mapping a row throws.
            query.close();
            acquire.release();
        }
        // Built in full before the finally closed the cursor.
        return list;
    }

    /**
     * Runs synchronously. Same join as getElectionNewsList plus an exclusive lower bound on the record
     * id, so it pages. For example, afterId 0 returns records with id 1 and up, and afterId 17
     * returns records 18 onward.
     */
    @Override
    public final List<News> getElectionNewsDetail(long detailNewsId, String newsCategory, long afterId) {
        // Four placeholders, in text order: 1 is the detail news id, 2 is the record type, 3 is
        // the exclusive record id bound, and 4 is news.type. Compared with getElectionNewsList,
        // only id > ? is added, which lets the caller page by passing the last record id it
        // received.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT news.* FROM (select * from detail_news_req_record where detail_news_id = ? AND type = ? AND id > ?) as detail_news_req_record INNER JOIN news ON detail_news_req_record.news_id = news.news_id AND is_read = 0 AND news.duplicate_show = 0 AND news.type=?  Group by news.news_id ORDER BY detail_news_req_record.id ASC",
                4);
        // Placeholder 1, the detail news id.
        acquire.bindLong(1, detailNewsId);
        // Placeholder 2 takes newsCategory or NULL. A NULL here already empties the subquery.
        if (newsCategory == null) {
            acquire.bindNull(2);
        } else {
            acquire.bindString(2, newsCategory);
        }
        // Bound between the two category bindings because id > ? is the third question mark in the
        // text. Moving it breaks the index order, and a number would then be compared where a
        // category is expected.
        acquire.bindLong(3, afterId);
        // Placeholder 4 gets the same value as placeholder 2, so both take the category or both
        // take NULL.
        if (newsCategory == null) {
            acquire.bindNull(4);
        } else {
            acquire.bindString(4, newsCategory);
        }
        // Throws when called from a suspending transaction on this thread, as the other blocking
        // reads do.
        this.database.assertNotSuspendingTransaction();
        // Opened before the try. If this throws, neither the cursor close nor acquire.release() in
        // the finally runs.
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        ArrayList<News> list;
        try {
            // The same 55 column lookups as the other list reads, resolved once before the loop.
            int newsIdIndex = CursorUtil.getColumnIndexOrThrow(query, "news_id");
            int titleIndex = CursorUtil.getColumnIndexOrThrow(query, "title");
            int orgImgUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "org_img_url");
            int imgUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "img_url");
            int contentIndex = CursorUtil.getColumnIndexOrThrow(query, "content");
            int linkUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "link_url");
            int authorIndex = CursorUtil.getColumnIndexOrThrow(query, "author");
            int typeIndex = CursorUtil.getColumnIndexOrThrow(query, "type");
            int newsTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "news_type");
            int likeCountIndex = CursorUtil.getColumnIndexOrThrow(query, "like_count");
            int publishTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "publish_time");
            int videoIdIndex = CursorUtil.getColumnIndexOrThrow(query, "video_id");
            int mediaIdIndex = CursorUtil.getColumnIndexOrThrow(query, "media_id");
            int mediaNameIndex = CursorUtil.getColumnIndexOrThrow(query, "media_name");
            int mediaIconUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "media_icon_url");
            int followedIndex = CursorUtil.getColumnIndexOrThrow(query, "followed");
            int commentCountIndex = CursorUtil.getColumnIndexOrThrow(query, "comment_count");
            int isReadIndex = CursorUtil.getColumnIndexOrThrow(query, "is_read");
            int isShownIndex = CursorUtil.getColumnIndexOrThrow(query, "is_shown");
            int mediaHomeUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "media_home_url");
            int contentTotalLengthIndex = CursorUtil.getColumnIndexOrThrow(query, "content_total_length");
            int fullContentIndex = CursorUtil.getColumnIndexOrThrow(query, "full_content");
            int voiceIdIndex = CursorUtil.getColumnIndexOrThrow(query, "voice_id");
            int pushShownIndex = CursorUtil.getColumnIndexOrThrow(query, "push_shown");
            int thumbnailUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "thumbnail_url");
            int topicIdIndex = CursorUtil.getColumnIndexOrThrow(query, "topic_id");
            int duplicateShowIndex = CursorUtil.getColumnIndexOrThrow(query, "duplicate_show");
            int hotWordFlagIndex = CursorUtil.getColumnIndexOrThrow(query, "hot_word_flag");
            int shareCountIndex = CursorUtil.getColumnIndexOrThrow(query, "share_count");
            int isLikedIndex = CursorUtil.getColumnIndexOrThrow(query, "is_liked");
            int readCountIndex = CursorUtil.getColumnIndexOrThrow(query, "read_count");
            int createTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "create_time");
            int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "update_time");
            int tagsIndex = CursorUtil.getColumnIndexOrThrow(query, "tags");
            int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(query, "category_id");
            int areaKeywordsIndex = CursorUtil.getColumnIndexOrThrow(query, "area_keywords");
            int imageSizeIndex = CursorUtil.getColumnIndexOrThrow(query, "image_size");
            int hotCommentIndex = CursorUtil.getColumnIndexOrThrow(query, "hot_comment");
            int isWebViewIndex = CursorUtil.getColumnIndexOrThrow(query, "is_web_view");
            int articleTagsIndex = CursorUtil.getColumnIndexOrThrow(query, "article_tags");
            int coverListIndex = CursorUtil.getColumnIndexOrThrow(query, "cover_list");
            int customInfoIndex = CursorUtil.getColumnIndexOrThrow(query, "custom_info");
            int hotTagsIndex = CursorUtil.getColumnIndexOrThrow(query, "hot_tags");
            int categoryTagsIndex = CursorUtil.getColumnIndexOrThrow(query, "category_tags");
            int pushGroupIndex = CursorUtil.getColumnIndexOrThrow(query, "push_group");
            int commentatorListIndex = CursorUtil.getColumnIndexOrThrow(query, "commentator_list");
            int lastReadTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "last_read_time");
            int contentTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "content_type");
            int resIdIndex = CursorUtil.getColumnIndexOrThrow(query, "res_id");
            int showFragmentIndex = CursorUtil.getColumnIndexOrThrow(query, "show_fragment");
            int areaListIndex = CursorUtil.getColumnIndexOrThrow(query, "area_list");
            int summaryIndex = CursorUtil.getColumnIndexOrThrow(query, "summary");
            int objTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "obj_type");
            int userContentIndex = CursorUtil.getColumnIndexOrThrow(query, "user_content");
            int electionContentIndex = CursorUtil.getColumnIndexOrThrow(query, "election_content");
            int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
            // One slot per result row. Zero rows leave an empty list.
            list = new ArrayList<>(query.getCount());
            // Walks the page in ascending record id. The last News in the list corresponds to the
            // highest record id among the rows returned.
            while (query.moveToNext()) {
                long newsId = query.getLong(newsIdIndex);
                String title = query.isNull(titleIndex) ? null : query.getString(titleIndex);
                String orgImgUrl = query.isNull(orgImgUrlIndex) ? null : query.getString(orgImgUrlIndex);
                String imgUrl = query.isNull(imgUrlIndex) ? null : query.getString(imgUrlIndex);
                String content = query.isNull(contentIndex) ? null : query.getString(contentIndex);
                String linkUrl = query.isNull(linkUrlIndex) ? null : query.getString(linkUrlIndex);
                String author = query.isNull(authorIndex) ? null : query.getString(authorIndex);
                String type = query.isNull(typeIndex) ? null : query.getString(typeIndex);
                // news_type is a separate text column from type. Both may be null here, since each
                // goes through isNull.
                String newsType = query.isNull(newsTypeIndex) ? null : query.getString(newsTypeIndex);
                int likeCount = query.getInt(likeCountIndex);
                long publishTime = query.getLong(publishTimeIndex);
                String videoId = query.isNull(videoIdIndex) ? null : query.getString(videoIdIndex);
                int mediaId = query.getInt(mediaIdIndex);
                String mediaName = query.isNull(mediaNameIndex) ? null : query.getString(mediaNameIndex);
                String mediaIconUrl = query.isNull(mediaIconUrlIndex) ? null : query.getString(mediaIconUrlIndex);
                int followed = query.getInt(followedIndex);
                int commentCount = query.getInt(commentCountIndex);
                // Always 0, by the is_read = 0 join condition.
                int isRead = query.getInt(isReadIndex);
                int isShown = query.getInt(isShownIndex);
                String mediaHomeUrl = query.isNull(mediaHomeUrlIndex) ? null : query.getString(mediaHomeUrlIndex);
                int contentTotalLength = query.getInt(contentTotalLengthIndex);
                String fullContent = query.isNull(fullContentIndex) ? null : query.getString(fullContentIndex);
                String voiceId = query.isNull(voiceIdIndex) ? null : query.getString(voiceIdIndex);
                int pushShown = query.getInt(pushShownIndex);
                String thumbnailUrl = query.isNull(thumbnailUrlIndex) ? null : query.getString(thumbnailUrlIndex);
                String topicId = query.isNull(topicIdIndex) ? null : query.getString(topicIdIndex);
                // Always 0, by news.duplicate_show = 0.
                int duplicateShow = query.getInt(duplicateShowIndex);
                int hotWordFlag = query.getInt(hotWordFlagIndex);
                int shareCount = query.getInt(shareCountIndex);
                int isLiked = query.getInt(isLikedIndex);
                int readCount = query.getInt(readCountIndex);
                long createTime = query.getLong(createTimeIndex);
                long updateTime = query.getLong(updateTimeIndex);
                String tags = query.isNull(tagsIndex) ? null : query.getString(tagsIndex);
                int categoryId = query.getInt(categoryIdIndex);
                String areaKeywords = query.isNull(areaKeywordsIndex) ? null : query.getString(areaKeywordsIndex);
                String imageSize = query.isNull(imageSizeIndex) ? null : query.getString(imageSizeIndex);
                String hotComment = query.isNull(hotCommentIndex) ? null : query.getString(hotCommentIndex);
                int isWebView = query.getInt(isWebViewIndex);
                String articleTags = query.isNull(articleTagsIndex) ? null : query.getString(articleTagsIndex);
                String coverList = query.isNull(coverListIndex) ? null : query.getString(coverListIndex);
                String customInfo = query.isNull(customInfoIndex) ? null : query.getString(customInfoIndex);
                String hotTags = query.isNull(hotTagsIndex) ? null : query.getString(hotTagsIndex);
                String categoryTags = query.isNull(categoryTagsIndex) ? null : query.getString(categoryTagsIndex);
                int pushGroup = query.getInt(pushGroupIndex);
                String commentatorList = query.isNull(commentatorListIndex) ? null : query.getString(commentatorListIndex);
                // last_read_time is read as stored. The query does not filter on it.
                long lastReadTime = query.getLong(lastReadTimeIndex);
                int contentType = query.getInt(contentTypeIndex);
                int resId = query.getInt(resIdIndex);
                int showFragment = query.getInt(showFragmentIndex);
                String areaList = query.isNull(areaListIndex) ? null : query.getString(areaListIndex);
                String summary = query.isNull(summaryIndex) ? null : query.getString(summaryIndex);
                int objType = query.getInt(objTypeIndex);
                String userContent = query.isNull(userContentIndex) ? null : query.getString(userContentIndex);
                String electionContent = query.isNull(electionContentIndex) ? null : query.getString(electionContentIndex);
                // Positional constructor call, identical in order to the other methods. Keep the
                // copies in step.
                News news = new News(newsId, title, orgImgUrl, imgUrl, content, linkUrl, author, type, newsType,
                        likeCount, publishTime, videoId, mediaId, mediaName, mediaIconUrl, followed, commentCount,
                        isRead, isShown, mediaHomeUrl, contentTotalLength, fullContent, voiceId, pushShown,
                        thumbnailUrl, topicId, duplicateShow, hotWordFlag, shareCount, isLiked, readCount, createTime,
                        updateTime, tags, categoryId, areaKeywords, imageSize, hotComment, isWebView, articleTags,
                        coverList, customInfo, hotTags, categoryTags, pushGroup, commentatorList, lastReadTime,
                        contentType, resId, showFragment, areaList, summary, objType, userContent, electionContent);
                // The id column is set after construction.
                news.setId(query.getLong(idIndex));
                // Appended in cursor order.
                list.add(news);
            }
        } finally {
            // Closes the cursor, then releases the query object, on both normal and exceptional
            // exit.
            query.close();
            acquire.release();
        }
        // The page, possibly empty, never null.
        return list;
    }

    /**
     * Suspending read of every non-duplicate news row linked from election_news rows of the given
     * type, one News per news_id, in link id order. Unlike getNewsByCategory, it filters on
     * neither is_read nor news.type and has no lower id bound, so the whole set for the type comes
     * back in one list.
     */
    @Override
    public final Object getNewsPage(int electionType, kotlin.coroutines.Continuation<? super List<News>> continuation) {
        // type=? sits in the ON clause. For an INNER JOIN this filters the same way a WHERE clause
        // would. The only placeholder is the election type.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT news.* FROM election_news INNER JOIN news ON election_news.type=? AND election_news.news_id = news.news_id AND news.duplicate_show = 0 Group by news.news_id ORDER BY election_news.id ASC", 1);
        // electionType reaches the query only through this RoomSupport call. The returned
        // CancellationSignal is given to execute.
        CancellationSignal signal = RoomSupport.bindLongAndSignal(acquire, 1, electionType);
        // false for the in-transaction flag: a plain read, with the list delivered through the
        // continuation.
        return CoroutinesRoom.execute(this.database, false, signal, new Callable<List<News>>() {
            @Override
            public List<News> call() throws Exception {
                // Opened only when execute runs the Callable. Until then acquire is held but no
                // cursor exists.
                Cursor query = DBUtil.query(ElectionNewsDaoImpl.this.database, acquire, false, null);
                try {
                    // Resolved once per call. A missing column throws into the finally, which
                    // still closes and releases.
                    int newsIdIndex = CursorUtil.getColumnIndexOrThrow(query, "news_id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(query, "title");
                    int orgImgUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "org_img_url");
                    int imgUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "img_url");
                    int contentIndex = CursorUtil.getColumnIndexOrThrow(query, "content");
                    int linkUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "link_url");
                    int authorIndex = CursorUtil.getColumnIndexOrThrow(query, "author");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(query, "type");
                    int newsTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "news_type");
                    int likeCountIndex = CursorUtil.getColumnIndexOrThrow(query, "like_count");
                    int publishTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "publish_time");
                    int videoIdIndex = CursorUtil.getColumnIndexOrThrow(query, "video_id");
                    int mediaIdIndex = CursorUtil.getColumnIndexOrThrow(query, "media_id");
                    int mediaNameIndex = CursorUtil.getColumnIndexOrThrow(query, "media_name");
                    int mediaIconUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "media_icon_url");
                    int followedIndex = CursorUtil.getColumnIndexOrThrow(query, "followed");
                    int commentCountIndex = CursorUtil.getColumnIndexOrThrow(query, "comment_count");
                    int isReadIndex = CursorUtil.getColumnIndexOrThrow(query, "is_read");
                    int isShownIndex = CursorUtil.getColumnIndexOrThrow(query, "is_shown");
                    int mediaHomeUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "media_home_url");
                    int contentTotalLengthIndex = CursorUtil.getColumnIndexOrThrow(query, "content_total_length");
                    int fullContentIndex = CursorUtil.getColumnIndexOrThrow(query, "full_content");
                    int voiceIdIndex = CursorUtil.getColumnIndexOrThrow(query, "voice_id");
                    int pushShownIndex = CursorUtil.getColumnIndexOrThrow(query, "push_shown");
                    int thumbnailUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "thumbnail_url");
                    int topicIdIndex = CursorUtil.getColumnIndexOrThrow(query, "topic_id");
                    int duplicateShowIndex = CursorUtil.getColumnIndexOrThrow(query, "duplicate_show");
                    int hotWordFlagIndex = CursorUtil.getColumnIndexOrThrow(query, "hot_word_flag");
                    int shareCountIndex = CursorUtil.getColumnIndexOrThrow(query, "share_count");
                    int isLikedIndex = CursorUtil.getColumnIndexOrThrow(query, "is_liked");
                    int readCountIndex = CursorUtil.getColumnIndexOrThrow(query, "read_count");
                    int createTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "create_time");
                    int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "update_time");
                    int tagsIndex = CursorUtil.getColumnIndexOrThrow(query, "tags");
                    int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(query, "category_id");
                    int areaKeywordsIndex = CursorUtil.getColumnIndexOrThrow(query, "area_keywords");
                    int imageSizeIndex = CursorUtil.getColumnIndexOrThrow(query, "image_size");
                    int hotCommentIndex = CursorUtil.getColumnIndexOrThrow(query, "hot_comment");
                    int isWebViewIndex = CursorUtil.getColumnIndexOrThrow(query, "is_web_view");
                    int articleTagsIndex = CursorUtil.getColumnIndexOrThrow(query, "article_tags");
                    int coverListIndex = CursorUtil.getColumnIndexOrThrow(query, "cover_list");
                    int customInfoIndex = CursorUtil.getColumnIndexOrThrow(query, "custom_info");
                    int hotTagsIndex = CursorUtil.getColumnIndexOrThrow(query, "hot_tags");
                    int categoryTagsIndex = CursorUtil.getColumnIndexOrThrow(query, "category_tags");
                    int pushGroupIndex = CursorUtil.getColumnIndexOrThrow(query, "push_group");
                    int commentatorListIndex = CursorUtil.getColumnIndexOrThrow(query, "commentator_list");
                    int lastReadTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "last_read_time");
                    int contentTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "content_type");
                    int resIdIndex = CursorUtil.getColumnIndexOrThrow(query, "res_id");
                    int showFragmentIndex = CursorUtil.getColumnIndexOrThrow(query, "show_fragment");
                    int areaListIndex = CursorUtil.getColumnIndexOrThrow(query, "area_list");
                    int summaryIndex = CursorUtil.getColumnIndexOrThrow(query, "summary");
                    int objTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "obj_type");
                    int userContentIndex = CursorUtil.getColumnIndexOrThrow(query, "user_content");
                    int electionContentIndex = CursorUtil.getColumnIndexOrThrow(query, "election_content");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    // A local list. It is returned from inside the try, once the loop finishes.
                    ArrayList<News> arrayList = new ArrayList<>(query.getCount());
                    // Visits rows in election_news.id order.
                    while (query.moveToNext()) {
                        long newsId = query.getLong(newsIdIndex);
                        String title = query.isNull(titleIndex) ? null : query.getString(titleIndex);
                        String orgImgUrl = query.isNull(orgImgUrlIndex) ? null : query.getString(orgImgUrlIndex);
                        String imgUrl = query.isNull(imgUrlIndex) ? null : query.getString(imgUrlIndex);
                        String content = query.isNull(contentIndex) ? null : query.getString(contentIndex);
                        String linkUrl = query.isNull(linkUrlIndex) ? null : query.getString(linkUrlIndex);
                        String author = query.isNull(authorIndex) ? null : query.getString(authorIndex);
                        String type = query.isNull(typeIndex) ? null : query.getString(typeIndex);
                        String newsType = query.isNull(newsTypeIndex) ? null : query.getString(newsTypeIndex);
                        int likeCount = query.getInt(likeCountIndex);
                        long publishTime = query.getLong(publishTimeIndex);
                        String videoId = query.isNull(videoIdIndex) ? null : query.getString(videoIdIndex);
                        int mediaId = query.getInt(mediaIdIndex);
                        String mediaName = query.isNull(mediaNameIndex) ? null : query.getString(mediaNameIndex);
                        String mediaIconUrl = query.isNull(mediaIconUrlIndex) ? null : query.getString(mediaIconUrlIndex);
                        int followed = query.getInt(followedIndex);
                        int commentCount = query.getInt(commentCountIndex);
                        // Read and unread news both come back here, so isRead reflects the stored
                        // value.
                        int isRead = query.getInt(isReadIndex);
                        int isShown = query.getInt(isShownIndex);
                        String mediaHomeUrl = query.isNull(mediaHomeUrlIndex) ? null : query.getString(mediaHomeUrlIndex);
                        int contentTotalLength = query.getInt(contentTotalLengthIndex);
                        String fullContent = query.isNull(fullContentIndex) ? null : query.getString(fullContentIndex);
                        String voiceId = query.isNull(voiceIdIndex) ? null : query.getString(voiceIdIndex);
                        int pushShown = query.getInt(pushShownIndex);
                        String thumbnailUrl = query.isNull(thumbnailUrlIndex) ? null : query.getString(thumbnailUrlIndex);
                        String topicId = query.isNull(topicIdIndex) ? null : query.getString(topicIdIndex);
                        // Always 0, by news.duplicate_show = 0 in the join.
                        int duplicateShow = query.getInt(duplicateShowIndex);
                        int hotWordFlag = query.getInt(hotWordFlagIndex);
                        int shareCount = query.getInt(shareCountIndex);
                        int isLiked = query.getInt(isLikedIndex);
                        int readCount = query.getInt(readCountIndex);
                        long createTime = query.getLong(createTimeIndex);
                        long updateTime = query.getLong(updateTimeIndex);
                        String tags = query.isNull(tagsIndex) ? null : query.getString(tagsIndex);
                        int categoryId = query.getInt(categoryIdIndex);
                        String areaKeywords = query.isNull(areaKeywordsIndex) ? null : query.getString(areaKeywordsIndex);
                        String imageSize = query.isNull(imageSizeIndex) ? null : query.getString(imageSizeIndex);
                        String hotComment = query.isNull(hotCommentIndex) ? null : query.getString(hotCommentIndex);
                        int isWebView = query.getInt(isWebViewIndex);
                        String articleTags = query.isNull(articleTagsIndex) ? null : query.getString(articleTagsIndex);
                        String coverList = query.isNull(coverListIndex) ? null : query.getString(coverListIndex);
                        String customInfo = query.isNull(customInfoIndex) ? null : query.getString(customInfoIndex);
                        String hotTags = query.isNull(hotTagsIndex) ? null : query.getString(hotTagsIndex);
                        String categoryTags = query.isNull(categoryTagsIndex) ? null : query.getString(categoryTagsIndex);
                        int pushGroup = query.getInt(pushGroupIndex);
                        String commentatorList = query.isNull(commentatorListIndex) ? null : query.getString(commentatorListIndex);
                        long lastReadTime = query.getLong(lastReadTimeIndex);
                        int contentType = query.getInt(contentTypeIndex);
                        int resId = query.getInt(resIdIndex);
                        int showFragment = query.getInt(showFragmentIndex);
                        String areaList = query.isNull(areaListIndex) ? null : query.getString(areaListIndex);
                        String summary = query.isNull(summaryIndex) ? null : query.getString(summaryIndex);
                        int objType = query.getInt(objTypeIndex);
                        String userContent = query.isNull(userContentIndex) ? null : query.getString(userContentIndex);
                        String electionContent = query.isNull(electionContentIndex) ? null : query.getString(electionContentIndex);
                        // The same positional mapping as the blocking reads.
                        News news = new News(newsId, title, orgImgUrl, imgUrl, content, linkUrl, author, type,
                                newsType, likeCount, publishTime, videoId, mediaId, mediaName, mediaIconUrl, followed,
                                commentCount, isRead, isShown, mediaHomeUrl, contentTotalLength, fullContent, voiceId,
                                pushShown, thumbnailUrl, topicId, duplicateShow, hotWordFlag, shareCount, isLiked,
                                readCount, createTime, updateTime, tags, categoryId, areaKeywords, imageSize,
                                hotComment, isWebView, articleTags, coverList, customInfo, hotTags, categoryTags,
                                pushGroup, commentatorList, lastReadTime, contentType, resId, showFragment, areaList,
                                summary, objType, userContent, electionContent);
                        // Sets news.id after construction, since the constructor has no id
                        // argument.
                        news.setId(query.getLong(idIndex));
                        // Appended in link order.
                        arrayList.add(news);
                    }
                    // Returned from inside the try. The finally still closes the cursor and calls
                    // acquire.release() before the caller sees the list.
                    return arrayList;
                } finally {
                    // Closes the cursor before releasing acquire, as the other reads do.
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    /**
     * Runs the same SQL, binding and mapping as getNewsPage, so for the same electionType it
     * resolves to the same list.
     */
    @Override
    public final Object getNewsPageByType(int electionType, kotlin.coroutines.Continuation<? super List<News>> continuation) {
        // The text is identical to getNewsPage's query. Changing one leaves the others as they
        // are, so matching results depend on editing every copy.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT news.* FROM election_news INNER JOIN news ON election_news.type=? AND election_news.news_id = news.news_id AND news.duplicate_show = 0 Group by news.news_id ORDER BY election_news.id ASC", 1);
        // The single placeholder, the election type, is handled by this RoomSupport call, and its
        // signal goes to execute.
        CancellationSignal signal = RoomSupport.bindLongAndSignal(acquire, 1, electionType);
        // A plain read; the list reaches the caller through the continuation.
        return CoroutinesRoom.execute(this.database, false, signal, new Callable<List<News>>() {
            @Override
            public List<News> call() throws Exception {
                // The query runs only when execute invokes this Callable.
                Cursor query = DBUtil.query(ElectionNewsDaoImpl.this.database, acquire, false, null);
                try {
                    // The column set is the same as in every other News reader in this class.
                    int newsIdIndex = CursorUtil.getColumnIndexOrThrow(query, "news_id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(query, "title");
                    int orgImgUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "org_img_url");
                    int imgUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "img_url");
                    int contentIndex = CursorUtil.getColumnIndexOrThrow(query, "content");
                    int linkUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "link_url");
                    int authorIndex = CursorUtil.getColumnIndexOrThrow(query, "author");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(query, "type");
                    int newsTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "news_type");
                    int likeCountIndex = CursorUtil.getColumnIndexOrThrow(query, "like_count");
                    int publishTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "publish_time");
                    int videoIdIndex = CursorUtil.getColumnIndexOrThrow(query, "video_id");
                    int mediaIdIndex = CursorUtil.getColumnIndexOrThrow(query, "media_id");
                    int mediaNameIndex = CursorUtil.getColumnIndexOrThrow(query, "media_name");
                    int mediaIconUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "media_icon_url");
                    int followedIndex = CursorUtil.getColumnIndexOrThrow(query, "followed");
                    int commentCountIndex = CursorUtil.getColumnIndexOrThrow(query, "comment_count");
                    int isReadIndex = CursorUtil.getColumnIndexOrThrow(query, "is_read");
                    int isShownIndex = CursorUtil.getColumnIndexOrThrow(query, "is_shown");
                    int mediaHomeUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "media_home_url");
                    int contentTotalLengthIndex = CursorUtil.getColumnIndexOrThrow(query, "content_total_length");
                    int fullContentIndex = CursorUtil.getColumnIndexOrThrow(query, "full_content");
                    int voiceIdIndex = CursorUtil.getColumnIndexOrThrow(query, "voice_id");
                    int pushShownIndex = CursorUtil.getColumnIndexOrThrow(query, "push_shown");
                    int thumbnailUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "thumbnail_url");
                    int topicIdIndex = CursorUtil.getColumnIndexOrThrow(query, "topic_id");
                    int duplicateShowIndex = CursorUtil.getColumnIndexOrThrow(query, "duplicate_show");
                    int hotWordFlagIndex = CursorUtil.getColumnIndexOrThrow(query, "hot_word_flag");
                    int shareCountIndex = CursorUtil.getColumnIndexOrThrow(query, "share_count");
                    int isLikedIndex = CursorUtil.getColumnIndexOrThrow(query, "is_liked");
                    int readCountIndex = CursorUtil.getColumnIndexOrThrow(query, "read_count");
                    int createTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "create_time");
                    int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "update_time");
                    int tagsIndex = CursorUtil.getColumnIndexOrThrow(query, "tags");
                    int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(query, "category_id");
                    int areaKeywordsIndex = CursorUtil.getColumnIndexOrThrow(query, "area_keywords");
                    int imageSizeIndex = CursorUtil.getColumnIndexOrThrow(query, "image_size");
                    int hotCommentIndex = CursorUtil.getColumnIndexOrThrow(query, "hot_comment");
                    int isWebViewIndex = CursorUtil.getColumnIndexOrThrow(query, "is_web_view");
                    int articleTagsIndex = CursorUtil.getColumnIndexOrThrow(query, "article_tags");
                    int coverListIndex = CursorUtil.getColumnIndexOrThrow(query, "cover_list");
                    int customInfoIndex = CursorUtil.getColumnIndexOrThrow(query, "custom_info");
                    int hotTagsIndex = CursorUtil.getColumnIndexOrThrow(query, "hot_tags");
                    int categoryTagsIndex = CursorUtil.getColumnIndexOrThrow(query, "category_tags");
                    int pushGroupIndex = CursorUtil.getColumnIndexOrThrow(query, "push_group");
                    int commentatorListIndex = CursorUtil.getColumnIndexOrThrow(query, "commentator_list");
                    int lastReadTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "last_read_time");
                    int contentTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "content_type");
                    int resIdIndex = CursorUtil.getColumnIndexOrThrow(query, "res_id");
                    int showFragmentIndex = CursorUtil.getColumnIndexOrThrow(query, "show_fragment");
                    int areaListIndex = CursorUtil.getColumnIndexOrThrow(query, "area_list");
                    int summaryIndex = CursorUtil.getColumnIndexOrThrow(query, "summary");
                    int objTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "obj_type");
                    int userContentIndex = CursorUtil.getColumnIndexOrThrow(query, "user_content");
                    int electionContentIndex = CursorUtil.getColumnIndexOrThrow(query, "election_content");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    // Sized from getCount. No matching link yields an empty list.
                    ArrayList<News> arrayList = new ArrayList<>(query.getCount());
                    // Rows in link id order, one per news_id.
                    while (query.moveToNext()) {
                        long newsId = query.getLong(newsIdIndex);
                        String title = query.isNull(titleIndex) ? null : query.getString(titleIndex);
                        String orgImgUrl = query.isNull(orgImgUrlIndex) ? null : query.getString(orgImgUrlIndex);
                        String imgUrl = query.isNull(imgUrlIndex) ? null : query.getString(imgUrlIndex);
                        String content = query.isNull(contentIndex) ? null : query.getString(contentIndex);
                        String linkUrl = query.isNull(linkUrlIndex) ? null : query.getString(linkUrlIndex);
                        String author = query.isNull(authorIndex) ? null : query.getString(authorIndex);
                        String type = query.isNull(typeIndex) ? null : query.getString(typeIndex);
                        String newsType = query.isNull(newsTypeIndex) ? null : query.getString(newsTypeIndex);
                        int likeCount = query.getInt(likeCountIndex);
                        long publishTime = query.getLong(publishTimeIndex);
                        String videoId = query.isNull(videoIdIndex) ? null : query.getString(videoIdIndex);
                        int mediaId = query.getInt(mediaIdIndex);
                        String mediaName = query.isNull(mediaNameIndex) ? null : query.getString(mediaNameIndex);
                        String mediaIconUrl = query.isNull(mediaIconUrlIndex) ? null : query.getString(mediaIconUrlIndex);
                        int followed = query.getInt(followedIndex);
                        int commentCount = query.getInt(commentCountIndex);
                        // Not filtered, so it can be 0 or another value as stored.
                        int isRead = query.getInt(isReadIndex);
                        int isShown = query.getInt(isShownIndex);
                        String mediaHomeUrl = query.isNull(mediaHomeUrlIndex) ? null : query.getString(mediaHomeUrlIndex);
                        int contentTotalLength = query.getInt(contentTotalLengthIndex);
                        String fullContent = query.isNull(fullContentIndex) ? null : query.getString(fullContentIndex);
                        String voiceId = query.isNull(voiceIdIndex) ? null : query.getString(voiceIdIndex);
                        int pushShown = query.getInt(pushShownIndex);
                        String thumbnailUrl = query.isNull(thumbnailUrlIndex) ? null : query.getString(thumbnailUrlIndex);
                        String topicId = query.isNull(topicIdIndex) ? null : query.getString(topicIdIndex);
                        // Always 0, by the join condition.
                        int duplicateShow = query.getInt(duplicateShowIndex);
                        int hotWordFlag = query.getInt(hotWordFlagIndex);
                        int shareCount = query.getInt(shareCountIndex);
                        int isLiked = query.getInt(isLikedIndex);
                        int readCount = query.getInt(readCountIndex);
                        long createTime = query.getLong(createTimeIndex);
                        long updateTime = query.getLong(updateTimeIndex);
                        String tags = query.isNull(tagsIndex) ? null : query.getString(tagsIndex);
                        int categoryId = query.getInt(categoryIdIndex);
                        String areaKeywords = query.isNull(areaKeywordsIndex) ? null : query.getString(areaKeywordsIndex);
                        String imageSize = query.isNull(imageSizeIndex) ? null : query.getString(imageSizeIndex);
                        String hotComment = query.isNull(hotCommentIndex) ? null : query.getString(hotCommentIndex);
                        int isWebView = query.getInt(isWebViewIndex);
                        String articleTags = query.isNull(articleTagsIndex) ? null : query.getString(articleTagsIndex);
                        String coverList = query.isNull(coverListIndex) ? null : query.getString(coverListIndex);
                        String customInfo = query.isNull(customInfoIndex) ? null : query.getString(customInfoIndex);
                        String hotTags = query.isNull(hotTagsIndex) ? null : query.getString(hotTagsIndex);
                        String categoryTags = query.isNull(categoryTagsIndex) ? null : query.getString(categoryTagsIndex);
                        int pushGroup = query.getInt(pushGroupIndex);
                        String commentatorList = query.isNull(commentatorListIndex) ? null : query.getString(commentatorListIndex);
                        long lastReadTime = query.getLong(lastReadTimeIndex);
                        int contentType = query.getInt(contentTypeIndex);
                        int resId = query.getInt(resIdIndex);
                        int showFragment = query.getInt(showFragmentIndex);
                        String areaList = query.isNull(areaListIndex) ? null : query.getString(areaListIndex);
                        String summary = query.isNull(summaryIndex) ? null : query.getString(summaryIndex);
                        int objType = query.getInt(objTypeIndex);
                        String userContent = query.isNull(userContentIndex) ? null : query.getString(userContentIndex);
                        String electionContent = query.isNull(electionContentIndex) ? null : query.getString(electionContentIndex);
                        // The same argument order as in getNewsPage.
                        News news = new News(newsId, title, orgImgUrl, imgUrl, content, linkUrl, author, type,
                                newsType, likeCount, publishTime, videoId, mediaId, mediaName, mediaIconUrl, followed,
                                commentCount, isRead, isShown, mediaHomeUrl, contentTotalLength, fullContent, voiceId,
                                pushShown, thumbnailUrl, topicId, duplicateShow, hotWordFlag, shareCount, isLiked,
                                readCount, createTime, updateTime, tags, categoryId, areaKeywords, imageSize,
                                hotComment, isWebView, articleTags, coverList, customInfo, hotTags, categoryTags,
                                pushGroup, commentatorList, lastReadTime, contentType, resId, showFragment, areaList,
                                summary, objType, userContent, electionContent);
                        // The id is set after construction.
                        news.setId(query.getLong(idIndex));
                        arrayList.add(news);
                    }
                    // Returned from inside the try. The finally still runs before the continuation
                    // sees the list.
                    return arrayList;
                } finally {
                    // Closes, then releases, on every exit from the try.
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    /**
     * The SQL filters only on election_news.type and news.duplicate_show, exactly as getNewsPage
     * does, and the mapping is the same.
     */
    @Override
    public final Object getNewsPageByTag(int electionType, kotlin.coroutines.Continuation<? super List<News>> continuation) {
        // Identical text to getNewsPage's query, with one placeholder for the election type.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT news.* FROM election_news INNER JOIN news ON election_news.type=? AND election_news.news_id = news.news_id AND news.duplicate_show = 0 Group by news.news_id ORDER BY election_news.id ASC", 1);
        // The type goes through RoomSupport, and the CancellationSignal it returns is passed to
        // execute.
        CancellationSignal signal = RoomSupport.bindLongAndSignal(acquire, 1, electionType);
        // A plain read, not wrapped in a transaction by execute.
        return CoroutinesRoom.execute(this.database, false, signal, new Callable<List<News>>() {
            @Override
            public List<News> call() throws Exception {
                // The cursor is opened lazily inside the Callable.
                Cursor query = DBUtil.query(ElectionNewsDaoImpl.this.database, acquire, false, null);
                try {
                    // A name missing from the result makes this throw, and the finally still
                    // closes and releases.
                    int newsIdIndex = CursorUtil.getColumnIndexOrThrow(query, "news_id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(query, "title");
                    int orgImgUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "org_img_url");
                    int imgUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "img_url");
                    int contentIndex = CursorUtil.getColumnIndexOrThrow(query, "content");
                    int linkUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "link_url");
                    int authorIndex = CursorUtil.getColumnIndexOrThrow(query, "author");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(query, "type");
                    int newsTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "news_type");
                    int likeCountIndex = CursorUtil.getColumnIndexOrThrow(query, "like_count");
                    int publishTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "publish_time");
                    int videoIdIndex = CursorUtil.getColumnIndexOrThrow(query, "video_id");
                    int mediaIdIndex = CursorUtil.getColumnIndexOrThrow(query, "media_id");
                    int mediaNameIndex = CursorUtil.getColumnIndexOrThrow(query, "media_name");
                    int mediaIconUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "media_icon_url");
                    int followedIndex = CursorUtil.getColumnIndexOrThrow(query, "followed");
                    int commentCountIndex = CursorUtil.getColumnIndexOrThrow(query, "comment_count");
                    int isReadIndex = CursorUtil.getColumnIndexOrThrow(query, "is_read");
                    int isShownIndex = CursorUtil.getColumnIndexOrThrow(query, "is_shown");
                    int mediaHomeUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "media_home_url");
                    int contentTotalLengthIndex = CursorUtil.getColumnIndexOrThrow(query, "content_total_length");
                    int fullContentIndex = CursorUtil.getColumnIndexOrThrow(query, "full_content");
                    int voiceIdIndex = CursorUtil.getColumnIndexOrThrow(query, "voice_id");
                    int pushShownIndex = CursorUtil.getColumnIndexOrThrow(query, "push_shown");
                    int thumbnailUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "thumbnail_url");
                    int topicIdIndex = CursorUtil.getColumnIndexOrThrow(query, "topic_id");
                    int duplicateShowIndex = CursorUtil.getColumnIndexOrThrow(query, "duplicate_show");
                    int hotWordFlagIndex = CursorUtil.getColumnIndexOrThrow(query, "hot_word_flag");
                    int shareCountIndex = CursorUtil.getColumnIndexOrThrow(query, "share_count");
                    int isLikedIndex = CursorUtil.getColumnIndexOrThrow(query, "is_liked");
                    int readCountIndex = CursorUtil.getColumnIndexOrThrow(query, "read_count");
                    int createTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "create_time");
                    int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "update_time");
                    int tagsIndex = CursorUtil.getColumnIndexOrThrow(query, "tags");
                    int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(query, "category_id");
                    int areaKeywordsIndex = CursorUtil.getColumnIndexOrThrow(query, "area_keywords");
                    int imageSizeIndex = CursorUtil.getColumnIndexOrThrow(query, "image_size");
                    int hotCommentIndex = CursorUtil.getColumnIndexOrThrow(query, "hot_comment");
                    int isWebViewIndex = CursorUtil.getColumnIndexOrThrow(query, "is_web_view");
                    int articleTagsIndex = CursorUtil.getColumnIndexOrThrow(query, "article_tags");
                    int coverListIndex = CursorUtil.getColumnIndexOrThrow(query, "cover_list");
                    int customInfoIndex = CursorUtil.getColumnIndexOrThrow(query, "custom_info");
                    int hotTagsIndex = CursorUtil.getColumnIndexOrThrow(query, "hot_tags");
                    int categoryTagsIndex = CursorUtil.getColumnIndexOrThrow(query, "category_tags");
                    int pushGroupIndex = CursorUtil.getColumnIndexOrThrow(query, "push_group");
                    int commentatorListIndex = CursorUtil.getColumnIndexOrThrow(query, "commentator_list");
                    int lastReadTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "last_read_time");
                    int contentTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "content_type");
                    int resIdIndex = CursorUtil.getColumnIndexOrThrow(query, "res_id");
                    int showFragmentIndex = CursorUtil.getColumnIndexOrThrow(query, "show_fragment");
                    int areaListIndex = CursorUtil.getColumnIndexOrThrow(query, "area_list");
                    int summaryIndex = CursorUtil.getColumnIndexOrThrow(query, "summary");
                    int objTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "obj_type");
                    int userContentIndex = CursorUtil.getColumnIndexOrThrow(query, "user_content");
                    int electionContentIndex = CursorUtil.getColumnIndexOrThrow(query, "election_content");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    // Capacity from the row count, so an empty result gives an empty list.
                    ArrayList<News> arrayList = new ArrayList<>(query.getCount());
                    // One pass in link id order.
                    while (query.moveToNext()) {
                        long newsId = query.getLong(newsIdIndex);
                        String title = query.isNull(titleIndex) ? null : query.getString(titleIndex);
                        String orgImgUrl = query.isNull(orgImgUrlIndex) ? null : query.getString(orgImgUrlIndex);
                        String imgUrl = query.isNull(imgUrlIndex) ? null : query.getString(imgUrlIndex);
                        String content = query.isNull(contentIndex) ? null : query.getString(contentIndex);
                        String linkUrl = query.isNull(linkUrlIndex) ? null : query.getString(linkUrlIndex);
                        String author = query.isNull(authorIndex) ? null : query.getString(authorIndex);
                        String type = query.isNull(typeIndex) ? null : query.getString(typeIndex);
                        String newsType = query.isNull(newsTypeIndex) ? null : query.getString(newsTypeIndex);
                        int likeCount = query.getInt(likeCountIndex);
                        long publishTime = query.getLong(publishTimeIndex);
                        String videoId = query.isNull(videoIdIndex) ? null : query.getString(videoIdIndex);
                        int mediaId = query.getInt(mediaIdIndex);
                        String mediaName = query.isNull(mediaNameIndex) ? null : query.getString(mediaNameIndex);
                        String mediaIconUrl = query.isNull(mediaIconUrlIndex) ? null : query.getString(mediaIconUrlIndex);
                        int followed = query.getInt(followedIndex);
                        int commentCount = query.getInt(commentCountIndex);
                        // Copied as stored. This query does not restrict is_read.
                        int isRead = query.getInt(isReadIndex);
                        int isShown = query.getInt(isShownIndex);
                        String mediaHomeUrl = query.isNull(mediaHomeUrlIndex) ? null : query.getString(mediaHomeUrlIndex);
                        int contentTotalLength = query.getInt(contentTotalLengthIndex);
                        String fullContent = query.isNull(fullContentIndex) ? null : query.getString(fullContentIndex);
                        String voiceId = query.isNull(voiceIdIndex) ? null : query.getString(voiceIdIndex);
                        int pushShown = query.getInt(pushShownIndex);
                        String thumbnailUrl = query.isNull(thumbnailUrlIndex) ? null : query.getString(thumbnailUrlIndex);
                        String topicId = query.isNull(topicIdIndex) ? null : query.getString(topicIdIndex);
                        // Always 0, because of the duplicate_show join condition.
                        int duplicateShow = query.getInt(duplicateShowIndex);
                        int hotWordFlag = query.getInt(hotWordFlagIndex);
                        int shareCount = query.getInt(shareCountIndex);
                        int isLiked = query.getInt(isLikedIndex);
                        int readCount = query.getInt(readCountIndex);
                        long createTime = query.getLong(createTimeIndex);
                        long updateTime = query.getLong(updateTimeIndex);
                        String tags = query.isNull(tagsIndex) ? null : query.getString(tagsIndex);
                        int categoryId = query.getInt(categoryIdIndex);
                        String areaKeywords = query.isNull(areaKeywordsIndex) ? null : query.getString(areaKeywordsIndex);
                        String imageSize = query.isNull(imageSizeIndex) ? null : query.getString(imageSizeIndex);
                        String hotComment = query.isNull(hotCommentIndex) ? null : query.getString(hotCommentIndex);
                        int isWebView = query.getInt(isWebViewIndex);
                        String articleTags = query.isNull(articleTagsIndex) ? null : query.getString(articleTagsIndex);
                        String coverList = query.isNull(coverListIndex) ? null : query.getString(coverListIndex);
                        String customInfo = query.isNull(customInfoIndex) ? null : query.getString(customInfoIndex);
                        String hotTags = query.isNull(hotTagsIndex) ? null : query.getString(hotTagsIndex);
                        String categoryTags = query.isNull(categoryTagsIndex) ? null : query.getString(categoryTagsIndex);
                        int pushGroup = query.getInt(pushGroupIndex);
                        String commentatorList = query.isNull(commentatorListIndex) ? null : query.getString(commentatorListIndex);
                        long lastReadTime = query.getLong(lastReadTimeIndex);
                        int contentType = query.getInt(contentTypeIndex);
                        int resId = query.getInt(resIdIndex);
                        int showFragment = query.getInt(showFragmentIndex);
                        String areaList = query.isNull(areaListIndex) ? null : query.getString(areaListIndex);
                        String summary = query.isNull(summaryIndex) ? null : query.getString(summaryIndex);
                        int objType = query.getInt(objTypeIndex);
                        String userContent = query.isNull(userContentIndex) ? null : query.getString(userContentIndex);
                        String electionContent = query.isNull(electionContentIndex) ? null : query.getString(electionContentIndex);
                        // The same positional mapping as the other readers.
                        News news = new News(newsId, title, orgImgUrl, imgUrl, content, linkUrl, author, type,
                                newsType, likeCount, publishTime, videoId, mediaId, mediaName, mediaIconUrl, followed,
                                commentCount, isRead, isShown, mediaHomeUrl, contentTotalLength, fullContent, voiceId,
                                pushShown, thumbnailUrl, topicId, duplicateShow, hotWordFlag, shareCount, isLiked,
                                readCount, createTime, updateTime, tags, categoryId, areaKeywords, imageSize,
                                hotComment, isWebView, articleTags, coverList, customInfo, hotTags, categoryTags,
                                pushGroup, commentatorList, lastReadTime, contentType, resId, showFragment, areaList,
                                summary, objType, userContent, electionContent);
                        // Sets news.id after construction.
                        news.setId(query.getLong(idIndex));
                        // Appended in cursor order.
                        arrayList.add(news);
                    }
                    // The finally runs before this list reaches the continuation.
                    return arrayList;
                } finally {
                    // Closes before releasing, as in every read here.
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    /**
     * The query has no LIMIT, so the list holds every matching row, the same set getNewsPage
     * returns for that type.
     */
    @Override
    public final Object getNewsTop(int electionType, kotlin.coroutines.Continuation<? super List<News>> continuation) {
        // Identical text to getNewsPage's query. Its one placeholder is the election type.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT news.* FROM election_news INNER JOIN news ON election_news.type=? AND election_news.news_id = news.news_id AND news.duplicate_show = 0 Group by news.news_id ORDER BY election_news.id ASC", 1);
        // Only this RoomSupport call sees electionType. Its signal goes to execute.
        CancellationSignal signal = RoomSupport.bindLongAndSignal(acquire, 1, electionType);
        // false for the in-transaction flag: a plain read.
        return CoroutinesRoom.execute(this.database, false, signal, new Callable<List<News>>() {
            @Override
            public List<News> call() throws Exception {
                // Opened when execute runs the Callable.
                Cursor query = DBUtil.query(ElectionNewsDaoImpl.this.database, acquire, false, null);
                try {
                    // Resolved once. A missing column throws into the finally.
                    int newsIdIndex = CursorUtil.getColumnIndexOrThrow(query, "news_id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(query, "title");
                    int orgImgUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "org_img_url");
                    int imgUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "img_url");
                    int contentIndex = CursorUtil.getColumnIndexOrThrow(query, "content");
                    int linkUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "link_url");
                    int authorIndex = CursorUtil.getColumnIndexOrThrow(query, "author");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(query, "type");
                    int newsTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "news_type");
                    int likeCountIndex = CursorUtil.getColumnIndexOrThrow(query, "like_count");
                    int publishTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "publish_time");
                    int videoIdIndex = CursorUtil.getColumnIndexOrThrow(query, "video_id");
                    int mediaIdIndex = CursorUtil.getColumnIndexOrThrow(query, "media_id");
                    int mediaNameIndex = CursorUtil.getColumnIndexOrThrow(query, "media_name");
                    int mediaIconUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "media_icon_url");
                    int followedIndex = CursorUtil.getColumnIndexOrThrow(query, "followed");
                    int commentCountIndex = CursorUtil.getColumnIndexOrThrow(query, "comment_count");
                    int isReadIndex = CursorUtil.getColumnIndexOrThrow(query, "is_read");
                    int isShownIndex = CursorUtil.getColumnIndexOrThrow(query, "is_shown");
                    int mediaHomeUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "media_home_url");
                    int contentTotalLengthIndex = CursorUtil.getColumnIndexOrThrow(query, "content_total_length");
                    int fullContentIndex = CursorUtil.getColumnIndexOrThrow(query, "full_content");
                    int voiceIdIndex = CursorUtil.getColumnIndexOrThrow(query, "voice_id");
                    int pushShownIndex = CursorUtil.getColumnIndexOrThrow(query, "push_shown");
                    int thumbnailUrlIndex = CursorUtil.getColumnIndexOrThrow(query, "thumbnail_url");
                    int topicIdIndex = CursorUtil.getColumnIndexOrThrow(query, "topic_id");
                    int duplicateShowIndex = CursorUtil.getColumnIndexOrThrow(query, "duplicate_show");
                    int hotWordFlagIndex = CursorUtil.getColumnIndexOrThrow(query, "hot_word_flag");
                    int shareCountIndex = CursorUtil.getColumnIndexOrThrow(query, "share_count");
                    int isLikedIndex = CursorUtil.getColumnIndexOrThrow(query, "is_liked");
                    int readCountIndex = CursorUtil.getColumnIndexOrThrow(query, "read_count");
                    int createTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "create_time");
                    int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "update_time");
                    int tagsIndex = CursorUtil.getColumnIndexOrThrow(query, "tags");
                    int categoryIdIndex = CursorUtil.getColumnIndexOrThrow(query, "category_id");
                    int areaKeywordsIndex = CursorUtil.getColumnIndexOrThrow(query, "area_keywords");
                    int imageSizeIndex = CursorUtil.getColumnIndexOrThrow(query, "image_size");
                    int hotCommentIndex = CursorUtil.getColumnIndexOrThrow(query, "hot_comment");
                    int isWebViewIndex = CursorUtil.getColumnIndexOrThrow(query, "is_web_view");
                    int articleTagsIndex = CursorUtil.getColumnIndexOrThrow(query, "article_tags");
                    int coverListIndex = CursorUtil.getColumnIndexOrThrow(query, "cover_list");
                    int customInfoIndex = CursorUtil.getColumnIndexOrThrow(query, "custom_info");
                    int hotTagsIndex = CursorUtil.getColumnIndexOrThrow(query, "hot_tags");
                    int categoryTagsIndex = CursorUtil.getColumnIndexOrThrow(query, "category_tags");
                    int pushGroupIndex = CursorUtil.getColumnIndexOrThrow(query, "push_group");
                    int commentatorListIndex = CursorUtil.getColumnIndexOrThrow(query, "commentator_list");
                    int lastReadTimeIndex = CursorUtil.getColumnIndexOrThrow(query, "last_read_time");
                    int contentTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "content_type");
                    int resIdIndex = CursorUtil.getColumnIndexOrThrow(query, "res_id");
                    int showFragmentIndex = CursorUtil.getColumnIndexOrThrow(query, "show_fragment");
                    int areaListIndex = CursorUtil.getColumnIndexOrThrow(query, "area_list");
                    int summaryIndex = CursorUtil.getColumnIndexOrThrow(query, "summary");
                    int objTypeIndex = CursorUtil.getColumnIndexOrThrow(query, "obj_type");
                    int userContentIndex = CursorUtil.getColumnIndexOrThrow(query, "user_content");
                    int electionContentIndex = CursorUtil.getColumnIndexOrThrow(query, "election_content");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(query, "id");
                    // getCount sets the capacity. Zero matches give an empty list.
                    ArrayList<News> arrayList = new ArrayList<>(query.getCount());
                    // Link id order, one row per news_id.
                    while (query.moveToNext()) {
                        long newsId = query.getLong(newsIdIndex);
                        String title = query.isNull(titleIndex) ? null : query.getString(titleIndex);
                        String orgImgUrl = query.isNull(orgImgUrlIndex) ? null : query.getString(orgImgUrlIndex);
                        String imgUrl = query.isNull(imgUrlIndex) ? null : query.getString(imgUrlIndex);
                        String content = query.isNull(contentIndex) ? null : query.getString(contentIndex);
                        String linkUrl = query.isNull(linkUrlIndex) ? null : query.getString(linkUrlIndex);
                        String author = query.isNull(authorIndex) ? null : query.getString(authorIndex);
                        String type = query.isNull(typeIndex) ? null : query.getString(typeIndex);
                        String newsType = query.isNull(newsTypeIndex) ? null : query.getString(newsTypeIndex);
                        int likeCount = query.getInt(likeCountIndex);
                        long publishTime = query.getLong(publishTimeIndex);
                        String videoId = query.isNull(videoIdIndex) ? null : query.getString(videoIdIndex);
                        int mediaId = query.getInt(mediaIdIndex);
                        String mediaName = query.isNull(mediaNameIndex) ? null : query.getString(mediaNameIndex);
                        String mediaIconUrl = query.isNull(mediaIconUrlIndex) ? null : query.getString(mediaIconUrlIndex);
                        int followed = query.getInt(followedIndex);
                        int commentCount = query.getInt(commentCountIndex);
                        // Read as stored, since this query does not filter is_read.
                        int isRead = query.getInt(isReadIndex);
                        int isShown = query.getInt(isShownIndex);
                        String mediaHomeUrl = query.isNull(mediaHomeUrlIndex) ? null : query.getString(mediaHomeUrlIndex);
                        int contentTotalLength = query.getInt(contentTotalLengthIndex);
                        String fullContent = query.isNull(fullContentIndex) ? null : query.getString(fullContentIndex);
                        String voiceId = query.isNull(voiceIdIndex) ? null : query.getString(voiceIdIndex);
                        int pushShown = query.getInt(pushShownIndex);
                        String thumbnailUrl = query.isNull(thumbnailUrlIndex) ? null : query.getString(thumbnailUrlIndex);
                        String topicId = query.isNull(topicIdIndex) ? null : query.getString(topicIdIndex);
                        // Always 0, by the join condition.
                        int duplicateShow = query.getInt(duplicateShowIndex);
                        int hotWordFlag = query.getInt(hotWordFlagIndex);
                        int shareCount = query.getInt(shareCountIndex);
                        int isLiked = query.getInt(isLikedIndex);
                        int readCount = query.getInt(readCountIndex);
                        long createTime = query.getLong(createTimeIndex);
                        long updateTime = query.getLong(updateTimeIndex);
                        String tags = query.isNull(tagsIndex) ? null : query.getString(tagsIndex);
                        int categoryId = query.getInt(categoryIdIndex);
                        String areaKeywords = query.isNull(areaKeywordsIndex) ? null : query.getString(areaKeywordsIndex);
                        String imageSize = query.isNull(imageSizeIndex) ? null : query.getString(imageSizeIndex);
                        String hotComment = query.isNull(hotCommentIndex) ? null : query.getString(hotCommentIndex);
                        int isWebView = query.getInt(isWebViewIndex);
                        String articleTags = query.isNull(articleTagsIndex) ? null : query.getString(articleTagsIndex);
                        String coverList = query.isNull(coverListIndex) ? null : query.getString(coverListIndex);
                        String customInfo = query.isNull(customInfoIndex) ? null : query.getString(customInfoIndex);
                        String hotTags = query.isNull(hotTagsIndex) ? null : query.getString(hotTagsIndex);
                        String categoryTags = query.isNull(categoryTagsIndex) ? null : query.getString(categoryTagsIndex);
                        int pushGroup = query.getInt(pushGroupIndex);
                        String commentatorList = query.isNull(commentatorListIndex) ? null : query.getString(commentatorListIndex);
                        long lastReadTime = query.getLong(lastReadTimeIndex);
                        int contentType = query.getInt(contentTypeIndex);
                        int resId = query.getInt(resIdIndex);
                        int showFragment = query.getInt(showFragmentIndex);
                        String areaList = query.isNull(areaListIndex) ? null : query.getString(areaListIndex);
                        String summary = query.isNull(summaryIndex) ? null : query.getString(summaryIndex);
                        int objType = query.getInt(objTypeIndex);
                        String userContent = query.isNull(userContentIndex) ? null : query.getString(userContentIndex);
                        String electionContent = query.isNull(electionContentIndex) ? null : query.getString(electionContentIndex);
                        // Positional mapping, the same as every other reader here.
                        News news = new News(newsId, title, orgImgUrl, imgUrl, content, linkUrl, author, type,
                                newsType, likeCount, publishTime, videoId, mediaId, mediaName, mediaIconUrl, followed,
                                commentCount, isRead, isShown, mediaHomeUrl, contentTotalLength, fullContent, voiceId,
                                pushShown, thumbnailUrl, topicId, duplicateShow, hotWordFlag, shareCount, isLiked,
                                readCount, createTime, updateTime, tags, categoryId, areaKeywords, imageSize,
                                hotComment, isWebView, articleTags, coverList, customInfo, hotTags, categoryTags,
                                pushGroup, commentatorList, lastReadTime, contentType, resId, showFragment, areaList,
                                summary, objType, userContent, electionContent);
                        // news.id is set after construction.
                        news.setId(query.getLong(idIndex));
                        arrayList.add(news);
                    }
                    // Returned from the try, after the loop has consumed every row.
                    return arrayList;
                } finally {
                    // Closes the cursor, then releases acquire, even when mapping throws.
                    query.close();
                    acquire.release();
                }
            }
        }, continuation);
    }

    /**
     * Writes the whole list inside one beginTransaction() … endTransaction() bracket.
     * setTransactionSuccessful() is reached only after insertAdapter.insert(list) returns, and
     * endTransaction() runs whether or not it threw. An empty list still passes through
     * beginTransaction(), setTransactionSuccessful() and endTransaction().
     */
    @Override
    public final Object insertNews(final List<ElectionNews> list, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        // true for CoroutinesRoom.execute's in-transaction flag, and no CancellationSignal is
        // passed. The Callable still opens its own explicit transaction on the database.
        return CoroutinesRoom.execute(this.database, true, new Callable<kotlin.Unit>() {
            @Override
            public kotlin.Unit call() throws Exception {
                // Called before the try, so endTransaction() in the finally is reached only once
                // beginTransaction() has returned.
                ElectionNewsDaoImpl.this.database.beginTransaction();
                try {
                    // EntityInsertionAdapter.insert binds and executes the shared statement once
                    // per element through bind. All of them run in the open transaction, so a
                    // failure partway rolls back the whole list. For example, if the third of five
                    // inserts throws, the first two are not committed either.
                    ElectionNewsDaoImpl.this.insertAdapter.insert(list);
                    // Must stay after insert(list) and before the return, so it is skipped when the
                    // insert throws.
                    ElectionNewsDaoImpl.this.database.setTransactionSuccessful();
                    // Unit is the value a suspending call that returns nothing resumes with.
                    return kotlin.Unit.INSTANCE;
                } finally {
                    // Runs on every path, including an exception from insert(list).
                    ElectionNewsDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Removes every election_news row whose type equals the argument, using the statement
     * ElectionNewsDeleteAdapter builds. No id or time is compared. The call suspends until the
     * delete's transaction has ended.
     */
    @Override
    public final Object deleteNewsBefore(final int type, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        // true for the in-transaction flag, as in insertNews.
        return CoroutinesRoom.execute(this.database, true, new Callable<kotlin.Unit>() {
            @Override
            public kotlin.Unit call() throws Exception {
                // The statement comes from deleteAdapter and is handed back through
                // release(acquire) in the finally.
                SupportSQLiteStatement acquire = ElectionNewsDaoImpl.this.deleteAdapter.acquire();
                // The single placeholder is the type. It is bound before beginTransaction() is
                // called.
                acquire.bindLong(1, type);
                // Begun before the try, so the finally's endTransaction always pairs with a
                // transaction that was started.
                ElectionNewsDaoImpl.this.database.beginTransaction();
                try {
                    // Runs between beginTransaction() and setTransactionSuccessful().
                    // setTransactionSuccessful() is skipped if this throws.
                    acquire.executeUpdateDelete();
                    // Marks the delete for commit. endTransaction in the finally commits only if
                    // this line was reached, and rolls back otherwise.
                    ElectionNewsDaoImpl.this.database.setTransactionSuccessful();
                    // The continuation resumes with Unit once the finally has ended the
                    // transaction and released the statement.
                    return kotlin.Unit.INSTANCE;
                } finally {
                    // endTransaction() runs first, then the statement goes back to deleteAdapter.
                    // Both happen even when the delete throws.
                    ElectionNewsDaoImpl.this.database.endTransaction();
                    ElectionNewsDaoImpl.this.deleteAdapter.release(acquire);
                }
            }
        }, continuation);
    }
}
