/*
 * Runs a prepared Room query and turns its result rows into a list of News entities. The caller
 * supplies a NewsDaoImpl, whose database field gives the connection, and a RoomSQLiteQuery with
 * its arguments already bound. call opens a cursor, finds every column position by name once,
 * reads each row into local values, builds a News through its constructor and sets its id
 * afterwards. The cursor is closed and the query handed back to Room in the finally block,
 * including when a column lookup throws, so an instance serves a single call.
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

public final class NewsListCallable implements Callable<List<News>> {
    /**
     * DAO whose database field supplies the RoomDatabase the query runs against; this class only
     * reads it.
     */
    public final NewsDaoImpl db;
    /**
     * Query with its arguments bound by the caller; call releases it, so it must not be used again
     * once call has run.
     */
    public final RoomSQLiteQuery query;

    /**
     * Stores both references as given; neither is checked for null here, so a null argument only
     * fails when call runs.
     */
    public NewsListCallable(final NewsDaoImpl newsDaoImpl,
            final RoomSQLiteQuery roomSQLiteQuery) {
        this.db = newsDaoImpl;
        this.query = roomSQLiteQuery;
    }

    // Runs the query and maps every row to a News entity; the query is released afterwards.
    @Override
    public final List<News> call() throws Exception {
        // Opens the result cursor against the DAO's database; false asks Room not to copy the
        // cursor into memory, and null gives no cancellation signal.
        final Cursor cursor = DBUtil.query(db.database, query, false, null);
        try {
            // Every column position is looked up by name once, before the loop, so per-row reads
            // use cached indexes. If any of these 56 columns is missing from the result,
            // getColumnIndexOrThrow throws and no rows are read, while the finally block still
            // closes the cursor and releases the query. The query must select all of these
            // columns, though their order in the result does not matter.
            final int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(cursor, "news_id");
            final int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(cursor, "title");
            final int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(cursor, "org_img_url");
            final int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(cursor, "img_url");
            final int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(cursor, "content");
            final int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(cursor, "link_url");
            final int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(cursor, "author");
            final int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(cursor, "news_type");
            final int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(cursor, "like_count");
            final int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(cursor, "publish_time");
            final int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(cursor, "video_id");
            final int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(cursor, "media_id");
            final int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(cursor, "media_name");
            final int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(cursor, "media_icon_url");
            final int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(cursor, "followed");
            final int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(cursor, "comment_count");
            final int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(cursor, "is_read");
            final int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(cursor, "is_shown");
            final int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(cursor, "media_home_url");
            final int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(cursor, "content_total_length");
            final int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(cursor, "full_content");
            final int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(cursor, "voice_id");
            final int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(cursor, "push_shown");
            final int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(cursor, "thumbnail_url");
            final int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(cursor, "topic_id");
            final int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(cursor, "duplicate_show");
            final int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(cursor, "hot_word_flag");
            final int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(cursor, "share_count");
            final int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(cursor, "is_liked");
            final int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(cursor, "read_count");
            final int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
            final int columnIndexOrThrow33 = CursorUtil.getColumnIndexOrThrow(cursor, "update_time");
            final int columnIndexOrThrow34 = CursorUtil.getColumnIndexOrThrow(cursor, "tags");
            final int columnIndexOrThrow35 = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
            final int columnIndexOrThrow36 = CursorUtil.getColumnIndexOrThrow(cursor, "area_keywords");
            final int columnIndexOrThrow37 = CursorUtil.getColumnIndexOrThrow(cursor, "image_size");
            final int columnIndexOrThrow38 = CursorUtil.getColumnIndexOrThrow(cursor, "hot_comment");
            final int columnIndexOrThrow39 = CursorUtil.getColumnIndexOrThrow(cursor, "is_web_view");
            final int columnIndexOrThrow40 = CursorUtil.getColumnIndexOrThrow(cursor, "article_tags");
            final int columnIndexOrThrow41 = CursorUtil.getColumnIndexOrThrow(cursor, "cover_list");
            final int columnIndexOrThrow42 = CursorUtil.getColumnIndexOrThrow(cursor, "custom_info");
            final int columnIndexOrThrow43 = CursorUtil.getColumnIndexOrThrow(cursor, "hot_tags");
            final int columnIndexOrThrow44 = CursorUtil.getColumnIndexOrThrow(cursor, "category_tags");
            final int columnIndexOrThrow45 = CursorUtil.getColumnIndexOrThrow(cursor, "push_group");
            final int columnIndexOrThrow46 = CursorUtil.getColumnIndexOrThrow(cursor, "commentator_list");
            final int columnIndexOrThrow47 = CursorUtil.getColumnIndexOrThrow(cursor, "last_read_time");
            final int columnIndexOrThrow48 = CursorUtil.getColumnIndexOrThrow(cursor, "content_type");
            final int columnIndexOrThrow49 = CursorUtil.getColumnIndexOrThrow(cursor, "res_id");
            final int columnIndexOrThrow50 = CursorUtil.getColumnIndexOrThrow(cursor, "show_fragment");
            final int columnIndexOrThrow51 = CursorUtil.getColumnIndexOrThrow(cursor, "area_list");
            final int columnIndexOrThrow52 = CursorUtil.getColumnIndexOrThrow(cursor, "summary");
            final int columnIndexOrThrow53 = CursorUtil.getColumnIndexOrThrow(cursor, "obj_type");
            final int columnIndexOrThrow54 = CursorUtil.getColumnIndexOrThrow(cursor, "user_content");
            final int columnIndexOrThrow55 = CursorUtil.getColumnIndexOrThrow(cursor, "election_content");
            // The id column is separate from news_id above; it is not a constructor argument and
            // is applied with setId after the News is built.
            final int columnIndexOrThrow56 = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            // Capacity is preset from the row count; a result with no rows yields an empty list,
            // never null.
            final ArrayList<News> list = new ArrayList<News>(cursor.getCount());
            // The cursor starts before the first row, so moveToNext both advances and reports
            // whether a row exists; with zero rows it returns false at once and the loop body
            // never runs.
            while (cursor.moveToNext()) {
                // news_id is read with no isNull check, like every numeric column here; only the
                // 30 text columns map SQL NULL to a Java null.
                final long long1 = cursor.getLong(columnIndexOrThrow);
                // Text pattern: a row with title NULL and like_count 5 gives s == null and, a few
                // lines down, int1 == 5.
                final String s = cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2);
                final String s2 = cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3);
                final String s3 = cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4);
                final String s4 = cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5);
                final String s5 = cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6);
                final String s6 = cursor.isNull(columnIndexOrThrow7) ? null : cursor.getString(columnIndexOrThrow7);
                final String s7 = cursor.isNull(columnIndexOrThrow8) ? null : cursor.getString(columnIndexOrThrow8);
                final String s8 = cursor.isNull(columnIndexOrThrow9) ? null : cursor.getString(columnIndexOrThrow9);
                final int int1 = cursor.getInt(columnIndexOrThrow10);
                final long long2 = cursor.getLong(columnIndexOrThrow11);
                final String s9 = cursor.isNull(columnIndexOrThrow12) ? null : cursor.getString(columnIndexOrThrow12);
                final int int2 = cursor.getInt(columnIndexOrThrow13);
                final String s10 = cursor.isNull(columnIndexOrThrow14) ? null : cursor.getString(columnIndexOrThrow14);
                final String s11 = cursor.isNull(columnIndexOrThrow15) ? null : cursor.getString(columnIndexOrThrow15);
                final int int3 = cursor.getInt(columnIndexOrThrow16);
                final int int4 = cursor.getInt(columnIndexOrThrow17);
                final int int5 = cursor.getInt(columnIndexOrThrow18);
                final int int6 = cursor.getInt(columnIndexOrThrow19);
                final String s12 = cursor.isNull(columnIndexOrThrow20) ? null : cursor.getString(columnIndexOrThrow20);
                final int int7 = cursor.getInt(columnIndexOrThrow21);
                final String s13 = cursor.isNull(columnIndexOrThrow22) ? null : cursor.getString(columnIndexOrThrow22);
                final String s14 = cursor.isNull(columnIndexOrThrow23) ? null : cursor.getString(columnIndexOrThrow23);
                final int int8 = cursor.getInt(columnIndexOrThrow24);
                final String s15 = cursor.isNull(columnIndexOrThrow25) ? null : cursor.getString(columnIndexOrThrow25);
                final String s16 = cursor.isNull(columnIndexOrThrow26) ? null : cursor.getString(columnIndexOrThrow26);
                final int int9 = cursor.getInt(columnIndexOrThrow27);
                final int int10 = cursor.getInt(columnIndexOrThrow28);
                final int int11 = cursor.getInt(columnIndexOrThrow29);
                final int int12 = cursor.getInt(columnIndexOrThrow30);
                final int int13 = cursor.getInt(columnIndexOrThrow31);
                final long long3 = cursor.getLong(columnIndexOrThrow32);
                final long long4 = cursor.getLong(columnIndexOrThrow33);
                final String s17 = cursor.isNull(columnIndexOrThrow34) ? null : cursor.getString(columnIndexOrThrow34);
                final int int14 = cursor.getInt(columnIndexOrThrow35);
                final String s18 = cursor.isNull(columnIndexOrThrow36) ? null : cursor.getString(columnIndexOrThrow36);
                final String s19 = cursor.isNull(columnIndexOrThrow37) ? null : cursor.getString(columnIndexOrThrow37);
                final String s20 = cursor.isNull(columnIndexOrThrow38) ? null : cursor.getString(columnIndexOrThrow38);
                final int int15 = cursor.getInt(columnIndexOrThrow39);
                final String s21 = cursor.isNull(columnIndexOrThrow40) ? null : cursor.getString(columnIndexOrThrow40);
                final String s22 = cursor.isNull(columnIndexOrThrow41) ? null : cursor.getString(columnIndexOrThrow41);
                final String s23 = cursor.isNull(columnIndexOrThrow42) ? null : cursor.getString(columnIndexOrThrow42);
                final String s24 = cursor.isNull(columnIndexOrThrow43) ? null : cursor.getString(columnIndexOrThrow43);
                final String s25 = cursor.isNull(columnIndexOrThrow44) ? null : cursor.getString(columnIndexOrThrow44);
                final int int16 = cursor.getInt(columnIndexOrThrow45);
                final String s26 = cursor.isNull(columnIndexOrThrow46) ? null : cursor.getString(columnIndexOrThrow46);
                final long long5 = cursor.getLong(columnIndexOrThrow47);
                final int int17 = cursor.getInt(columnIndexOrThrow48);
                final int int18 = cursor.getInt(columnIndexOrThrow49);
                final int int19 = cursor.getInt(columnIndexOrThrow50);
                final String s27 = cursor.isNull(columnIndexOrThrow51) ? null : cursor.getString(columnIndexOrThrow51);
                final String s28 = cursor.isNull(columnIndexOrThrow52) ? null : cursor.getString(columnIndexOrThrow52);
                final int int20 = cursor.getInt(columnIndexOrThrow53);
                final String s29 = cursor.isNull(columnIndexOrThrow54) ? null : cursor.getString(columnIndexOrThrow54);
                final String s30 = cursor.isNull(columnIndexOrThrow55) ? null : cursor.getString(columnIndexOrThrow55);
                // Arguments are positional: 5 longs, 20 ints and 30 strings, 55 in all, in the
                // order the columns were looked up from news_id to election_content. Their order
                // must match the News constructor parameters exactly; swapping two values of the
                // same type still compiles but stores them in the wrong fields.
                final News news = new News(long1, s, s2, s3, s4, s5, s6, s7, s8, int1, long2, s9, int2, s10, s11, int3, int4, int5, int6, s12, int7, s13, s14, int8, s15, s16, int9, int10, int11, int12, int13, long3, long4, s17, int14, s18, s19, s20, int15, s21, s22, s23, s24, s25, int16, s26, long5, int17, int18, int19, s27, s28, int20, s29, s30);
                // The constructor takes no id, so it is set here; leaving this out keeps whatever
                // id News assigns by default.
                news.setId(cursor.getLong(columnIndexOrThrow56));
                list.add(news);
            }
            // Returning from inside try still runs the finally block before the list reaches the
            // caller.
            return list;
        }
        finally {
            // Closed in finally so the cursor is freed on success and on any exception from the
            // column lookups or row reads.
            cursor.close();
            // Hands the query back to Room's shared pool; after this the query object may be
            // reused elsewhere, which is why each instance should run call only once.
            query.release();
        }
    }
}
