/*
 * Reads and writes the news_media table through Room, turning rows into NewsMedia objects. Each
 * read builds a RoomSQLiteQuery and binds its arguments, then either hands a Callable to
 * CoroutinesRoom.execute, which delivers the result or the suspension marker through the
 * Continuation, or, for observeAllMedia, to CoroutinesRoom.createFlow, which reruns the same
 * Callable whenever news_media changes. getCachedMediaIds is the one read that queries on the
 * caller's thread. Every Callable that builds NewsMedia looks up the same 22 columns by name and
 * passes them to the NewsMedia constructor in one fixed order. The writers use adapters and
 * prepared statements built once in the constructor, and each wraps its change in a begin,
 * mark-successful, end transaction; mergeMedia combines two NewsMedia in memory without touching
 * the database, and setMediaFollowed picks between the insert and update writers.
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

import com.telrenia.android.localnews.model.NewsMedia;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;

public final class NewsMediaDaoImpl implements NewsMediaDao {

    /**
     * Every query, adapter and prepared statement in this class runs against this one database.
     * The adapters and statements receive it in the constructor, and all fields are final, so none
     * of them can later be pointed at a different database.
     */
    public final RoomDatabase __db;

    /**
     * Insert adapter. insertOrUpdateMedia is its only user in this class, which also makes it the
     * path that setMediaFollowed takes when isFollowed is true.
     */
    public final NewsMediaInsertAdapter __insertAdapterOfNewsMedia;

    /**
     * Its type is NewsMediaUpdateAdapter, whatever the field name suggests. updateMedia is its
     * only user here, and through that method it also serves the false branch of setMediaFollowed.
     */
    public final NewsMediaUpdateAdapter __insertAdapterOfNewsMedia_1;

    /**
     * Delete adapter. deleteMediaList is its only user and hands it a whole list in one call.
     */
    public final NewsMediaDeleteAdapter __deleteAdapterOfNewsMedia;

    /**
     * Statement with one placeholder, which deleteMediaById fills with the media id. It is
     * acquired and released around each use rather than built per call.
     */
    public final DeleteNewsMediaByIdQuery __preparedStmtOfDeleteMediaById;

    /**
     * Statement that clearMedia executes without binding any argument.
     */
    public final ResetNewsMediaFollowQuery __preparedStmtOfClearMedia;

    /**
     * Statement with three placeholders. updateMediaCounts fills them as count, language, mediaId,
     * in that order.
     */
    public final UpdateNewsMediaFollowQuery __preparedStmtOfUpdateLanguage;

    /**
     * Each adapter and statement is built exactly once here, against the database passed in, and
     * then reused by every later call on this instance. Reads need none of these fields and work
     * only from __db.
     */
    public NewsMediaDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfNewsMedia = new NewsMediaInsertAdapter(__db);
        this.__deleteAdapterOfNewsMedia = new NewsMediaDeleteAdapter(__db);
        this.__insertAdapterOfNewsMedia_1 = new NewsMediaUpdateAdapter(__db);
        this.__preparedStmtOfDeleteMediaById = new DeleteNewsMediaByIdQuery(__db);
        new DeleteAllNewsMediaQuery(__db);
        new DeleteInactiveNewsMediaQuery(__db);
        this.__preparedStmtOfClearMedia = new ResetNewsMediaFollowQuery(__db);
        this.__preparedStmtOfUpdateLanguage = new UpdateNewsMediaFollowQuery(__db);
    }

    /**
     * Returns every row of news_media. There is no WHERE clause, so rows come back whatever their
     * follow, show_flag or status values. There is no ORDER BY either, so the list order is
     * whatever SQLite produces.
     */
    @Override
    public Object getFollowedMedia(final Continuation<? super List<NewsMedia>> continuation) {
        // No placeholders, so nothing gets bound and the pooled query below is sized for zero
        // arguments.
        final String _sql = "SELECT * FROM news_media";
        // acquire hands out a pooled RoomSQLiteQuery with room for the given number of bind
        // arguments. It must be released exactly once after the cursor is done, and must not be
        // touched afterwards, because the pool may hand it to another query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // With inTransaction false, Room runs the Callable on its query executor instead of the
        // calling thread. The returned Object is either the finished list or the coroutine
        // suspension marker, and in the marker case the list later arrives through continuation.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NewsMedia>>() {
            @Override
            public List<NewsMedia> call() throws Exception {
                // The cursor is opened without copying, so it stays live over the database until
                // it is closed in the finally below.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Indexes are looked up once by column name before the loop, so the physical
                    // column order of news_media does not matter. If any of the 22 names is
                    // missing from the result, the lookup throws here before any row is read.
                    final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
                    final int _cursorIndexOfMediaName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCategoryTopId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_top_id");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
                    final int _cursorIndexOfHomeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "home_url");
                    final int _cursorIndexOfAbout = CursorUtil.getColumnIndexOrThrow(_cursor, "about");
                    final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
                    final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "order_num");
                    final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
                    final int _cursorIndexOfRecommendOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_order_num");
                    final int _cursorIndexOfShowFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "show_flag");
                    final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
                    final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
                    final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
                    final int _cursorIndexOfArea1 = CursorUtil.getColumnIndexOrThrow(_cursor, "area1");
                    final int _cursorIndexOfArea2 = CursorUtil.getColumnIndexOrThrow(_cursor, "area2");
                    final int _cursorIndexOfArea3 = CursorUtil.getColumnIndexOrThrow(_cursor, "area3");
                    final int _cursorIndexOfCategoryRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "category_recommend");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
                    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    // The list is presized from the row count. With no rows it stays empty, so
                    // callers get an empty list and never null.
                    final List<NewsMedia> _result = new ArrayList<NewsMedia>(_cursor.getCount());
                    // A fresh cursor sits before the first row, so the first moveToNext lands on
                    // row 0. It returns false after the last row, which ends the loop.
                    while (_cursor.moveToNext()) {
                        final NewsMedia _item;
                        final int _tmpMediaId;
                        // Integer columns are read straight with getInt and get no isNull check,
                        // so a NewsMedia built here has no null case for its int fields.
                        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
                        final String _tmpMediaName;
                        // Text columns keep SQL NULL as Java null instead of turning it into an
                        // empty string. mergeMedia is the one place in this class that swaps nulls
                        // for "".
                        if (_cursor.isNull(_cursorIndexOfMediaName)) {
                            _tmpMediaName = null;
                        } else {
                            _tmpMediaName = _cursor.getString(_cursorIndexOfMediaName);
                        }
                        final int _tmpCategoryTopId;
                        _tmpCategoryTopId = _cursor.getInt(_cursorIndexOfCategoryTopId);
                        final int _tmpCategoryId;
                        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        final String _tmpIconUrl;
                        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                            _tmpIconUrl = null;
                        } else {
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        }
                        final String _tmpHomeUrl;
                        if (_cursor.isNull(_cursorIndexOfHomeUrl)) {
                            _tmpHomeUrl = null;
                        } else {
                            _tmpHomeUrl = _cursor.getString(_cursorIndexOfHomeUrl);
                        }
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        final String _tmpContact;
                        if (_cursor.isNull(_cursorIndexOfContact)) {
                            _tmpContact = null;
                        } else {
                            _tmpContact = _cursor.getString(_cursorIndexOfContact);
                        }
                        final int _tmpOrderNum;
                        _tmpOrderNum = _cursor.getInt(_cursorIndexOfOrderNum);
                        final int _tmpRecommend;
                        _tmpRecommend = _cursor.getInt(_cursorIndexOfRecommend);
                        final int _tmpRecommendOrderNum;
                        _tmpRecommendOrderNum = _cursor.getInt(_cursorIndexOfRecommendOrderNum);
                        final int _tmpShowFlag;
                        _tmpShowFlag = _cursor.getInt(_cursorIndexOfShowFlag);
                        final int _tmpFollow;
                        _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
                        final String _tmpLocale;
                        if (_cursor.isNull(_cursorIndexOfLocale)) {
                            _tmpLocale = null;
                        } else {
                            _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
                        }
                        final String _tmpInsertTime;
                        if (_cursor.isNull(_cursorIndexOfInsertTime)) {
                            _tmpInsertTime = null;
                        } else {
                            _tmpInsertTime = _cursor.getString(_cursorIndexOfInsertTime);
                        }
                        final String _tmpArea1;
                        if (_cursor.isNull(_cursorIndexOfArea1)) {
                            _tmpArea1 = null;
                        } else {
                            _tmpArea1 = _cursor.getString(_cursorIndexOfArea1);
                        }
                        final String _tmpArea2;
                        if (_cursor.isNull(_cursorIndexOfArea2)) {
                            _tmpArea2 = null;
                        } else {
                            _tmpArea2 = _cursor.getString(_cursorIndexOfArea2);
                        }
                        final String _tmpArea3;
                        if (_cursor.isNull(_cursorIndexOfArea3)) {
                            _tmpArea3 = null;
                        } else {
                            _tmpArea3 = _cursor.getString(_cursorIndexOfArea3);
                        }
                        final int _tmpCategoryRecommend;
                        _tmpCategoryRecommend = _cursor.getInt(_cursorIndexOfCategoryRecommend);
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final int _tmpSequence;
                        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
                        final String _tmpLanguage;
                        if (_cursor.isNull(_cursorIndexOfLanguage)) {
                            _tmpLanguage = null;
                        } else {
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        }
                        // The argument order must follow the NewsMedia constructor exactly: media
                        // id, name, category_top_id, category_id, icon_url, home_url, about,
                        // contact, order_num, recommend, recommend_order_num, show_flag, follow,
                        // locale, insert_time, area1, area2, area3, category_recommend, status,
                        // sequence, language. Neighbouring String or int slots can be swapped and
                        // still compile, but the fields would then hold each other's values.
                        _item = new NewsMedia(_tmpMediaId,_tmpMediaName,_tmpCategoryTopId,_tmpCategoryId,_tmpIconUrl,_tmpHomeUrl,_tmpAbout,_tmpContact,_tmpOrderNum,_tmpRecommend,_tmpRecommendOrderNum,_tmpShowFlag,_tmpFollow,_tmpLocale,_tmpInsertTime,_tmpArea1,_tmpArea2,_tmpArea3,_tmpCategoryRecommend,_tmpStatus,_tmpSequence,_tmpLanguage);
                        _result.add(_item);
                    }
                    // The list goes back from inside try, so the finally below still closes the
                    // cursor and releases the query before the caller sees the result.
                    return _result;
                } finally {
                    // The cursor is closed on every path, including when building an item throws.
                    // _statement.release() runs only after the close.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * The only blocking read here. It has no Continuation, runs on whichever thread calls it, and
     * returns the list directly. It selects media_id from rows whose follow is 1, with no ORDER
     * BY.
     */
    @Override
    public List<Integer> getCachedMediaIds() {
        // Only one column is selected, so the loop below reads it by index 0 rather than by name.
        final String _sql = "SELECT media_id FROM news_media WHERE follow = 1";
        // Zero placeholders, so nothing is bound before the query runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room throws here if this blocking call is made while the thread is inside a suspending
        // transaction, so callers must keep it out of such transaction blocks.
        __db.assertNotSuspendingTransaction();
        // Runs right away on the current thread. No cancellation signal is passed, so the query
        // cannot be cut short once it has started.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Sized from the row count. When no row has follow equal to 1, the method returns an
            // empty list.
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            // Visits each followed row once, in whatever order SQLite returns them.
            while (_cursor.moveToNext()) {
                final Integer _item;
                // A NULL media_id becomes a null element in the list rather than being skipped.
                // Unboxing that element into an int would throw NullPointerException.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getInt(0);
                }
                // Duplicates are kept as they come. Two rows with the same media_id would give two
                // equal elements.
                _result.add(_item);
            }
            // Returned from inside try, so the close and release below still run before the caller
            // gets the list.
            return _result;
        } finally {
            // The cursor is closed before the query goes back to the pool. Both steps run even
            // when reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns rows whose category_top_id equals topId and whose show_flag and status are both 1,
     * largest order_num first. For example, matching rows with order_num 4, 12 and 7 come back as
     * 12, 7, 4; rows with equal order_num have no fixed order between them.
     */
    @Override
    public Object getMediaListByCategory(final int topId,
            final Continuation<? super List<NewsMedia>> continuation) {
        // topId is the only bound value. The visibility checks show_flag = 1 and status = 1 are
        // literals inside the SQL.
        final String _sql = "SELECT * FROM news_media WHERE category_top_id=? and show_flag = 1 and status = 1 order by order_num desc";
        // Sized for one argument to match the single ? in _sql. Adding a placeholder to the SQL
        // means raising this count and binding the new index too.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Bind indexes start at 1, not 0. The int topId widens to long for bindLong without any
        // change in value.
        _statement.bindLong(_argIndex, topId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // The Callable captures the already bound _statement, so topId is fixed at call time even
        // though the query runs later on Room's executor.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NewsMedia>>() {
            @Override
            public List<NewsMedia> call() throws Exception {
                // The cursor holds only rows that passed all three conditions, so no further
                // filtering happens in Java.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Looked up by name even though the query selects *, so the mapping keeps
                    // working if columns are reordered in the table.
                    final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
                    final int _cursorIndexOfMediaName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCategoryTopId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_top_id");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
                    final int _cursorIndexOfHomeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "home_url");
                    final int _cursorIndexOfAbout = CursorUtil.getColumnIndexOrThrow(_cursor, "about");
                    final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
                    final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "order_num");
                    final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
                    final int _cursorIndexOfRecommendOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_order_num");
                    final int _cursorIndexOfShowFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "show_flag");
                    final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
                    final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
                    final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
                    final int _cursorIndexOfArea1 = CursorUtil.getColumnIndexOrThrow(_cursor, "area1");
                    final int _cursorIndexOfArea2 = CursorUtil.getColumnIndexOrThrow(_cursor, "area2");
                    final int _cursorIndexOfArea3 = CursorUtil.getColumnIndexOrThrow(_cursor, "area3");
                    final int _cursorIndexOfCategoryRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "category_recommend");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
                    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    // With an unknown topId the cursor is empty, the loop body never runs, and an
                    // empty list is returned.
                    final List<NewsMedia> _result = new ArrayList<NewsMedia>(_cursor.getCount());
                    // Rows arrive already sorted by order_num descending, and add() keeps that
                    // order in the list.
                    while (_cursor.moveToNext()) {
                        final NewsMedia _item;
                        final int _tmpMediaId;
                        // media_id is copied as is. Because the SQL has no GROUP BY or DISTINCT,
                        // every matching row becomes its own item.
                        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
                        final String _tmpMediaName;
                        // A NULL name stays null, so UI code showing the name must handle null
                        // itself.
                        if (_cursor.isNull(_cursorIndexOfMediaName)) {
                            _tmpMediaName = null;
                        } else {
                            _tmpMediaName = _cursor.getString(_cursorIndexOfMediaName);
                        }
                        final int _tmpCategoryTopId;
                        _tmpCategoryTopId = _cursor.getInt(_cursorIndexOfCategoryTopId);
                        final int _tmpCategoryId;
                        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        final String _tmpIconUrl;
                        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                            _tmpIconUrl = null;
                        } else {
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        }
                        final String _tmpHomeUrl;
                        if (_cursor.isNull(_cursorIndexOfHomeUrl)) {
                            _tmpHomeUrl = null;
                        } else {
                            _tmpHomeUrl = _cursor.getString(_cursorIndexOfHomeUrl);
                        }
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        final String _tmpContact;
                        if (_cursor.isNull(_cursorIndexOfContact)) {
                            _tmpContact = null;
                        } else {
                            _tmpContact = _cursor.getString(_cursorIndexOfContact);
                        }
                        final int _tmpOrderNum;
                        // order_num is read back into the item, so callers can see the sort key
                        // that ordered this list.
                        _tmpOrderNum = _cursor.getInt(_cursorIndexOfOrderNum);
                        final int _tmpRecommend;
                        _tmpRecommend = _cursor.getInt(_cursorIndexOfRecommend);
                        final int _tmpRecommendOrderNum;
                        _tmpRecommendOrderNum = _cursor.getInt(_cursorIndexOfRecommendOrderNum);
                        final int _tmpShowFlag;
                        _tmpShowFlag = _cursor.getInt(_cursorIndexOfShowFlag);
                        final int _tmpFollow;
                        _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
                        final String _tmpLocale;
                        if (_cursor.isNull(_cursorIndexOfLocale)) {
                            _tmpLocale = null;
                        } else {
                            _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
                        }
                        final String _tmpInsertTime;
                        if (_cursor.isNull(_cursorIndexOfInsertTime)) {
                            _tmpInsertTime = null;
                        } else {
                            _tmpInsertTime = _cursor.getString(_cursorIndexOfInsertTime);
                        }
                        final String _tmpArea1;
                        if (_cursor.isNull(_cursorIndexOfArea1)) {
                            _tmpArea1 = null;
                        } else {
                            _tmpArea1 = _cursor.getString(_cursorIndexOfArea1);
                        }
                        final String _tmpArea2;
                        if (_cursor.isNull(_cursorIndexOfArea2)) {
                            _tmpArea2 = null;
                        } else {
                            _tmpArea2 = _cursor.getString(_cursorIndexOfArea2);
                        }
                        final String _tmpArea3;
                        if (_cursor.isNull(_cursorIndexOfArea3)) {
                            _tmpArea3 = null;
                        } else {
                            _tmpArea3 = _cursor.getString(_cursorIndexOfArea3);
                        }
                        final int _tmpCategoryRecommend;
                        _tmpCategoryRecommend = _cursor.getInt(_cursorIndexOfCategoryRecommend);
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final int _tmpSequence;
                        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
                        final String _tmpLanguage;
                        if (_cursor.isNull(_cursorIndexOfLanguage)) {
                            _tmpLanguage = null;
                        } else {
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        }
                        // Every column of the row reaches the item, including follow, locale and
                        // insert_time, even though the WHERE clause does not filter on them.
                        _item = new NewsMedia(_tmpMediaId,_tmpMediaName,_tmpCategoryTopId,_tmpCategoryId,_tmpIconUrl,_tmpHomeUrl,_tmpAbout,_tmpContact,_tmpOrderNum,_tmpRecommend,_tmpRecommendOrderNum,_tmpShowFlag,_tmpFollow,_tmpLocale,_tmpInsertTime,_tmpArea1,_tmpArea2,_tmpArea3,_tmpCategoryRecommend,_tmpStatus,_tmpSequence,_tmpLanguage);
                        _result.add(_item);
                    }
                    // Returned from inside try, so the finally still closes the cursor and
                    // releases the query.
                    return _result;
                } finally {
                    // Close first, then release. This order holds even when building an item
                    // throws partway through the rows.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns rows whose follow is 1, largest order_num first. show_flag and status are not
     * checked here, so followed rows with any value in those columns are included.
     */
    @Override
    public Object getAllFollowedMedia(final Continuation<? super List<NewsMedia>> continuation) {
        // The follow condition is a literal 1 rather than a placeholder, which is why the query
        // below is sized for zero arguments.
        final String _sql = "SELECT * FROM news_media WHERE follow = 1 order by order_num desc";
        // Nothing to bind. The query goes straight to the executor once it is acquired.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // Read-only, so inTransaction is false and the query executor is used rather than the
        // transaction executor.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NewsMedia>>() {
            @Override
            public List<NewsMedia> call() throws Exception {
                // Opened inside the Callable, so the query runs on Room's executor and not on the
                // thread that called getAllFollowedMedia.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Same name lookup as the other row readers. A schema without media_id fails
                    // here before any row is read.
                    final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
                    final int _cursorIndexOfMediaName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCategoryTopId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_top_id");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
                    final int _cursorIndexOfHomeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "home_url");
                    final int _cursorIndexOfAbout = CursorUtil.getColumnIndexOrThrow(_cursor, "about");
                    final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
                    final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "order_num");
                    final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
                    final int _cursorIndexOfRecommendOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_order_num");
                    final int _cursorIndexOfShowFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "show_flag");
                    final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
                    final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
                    final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
                    final int _cursorIndexOfArea1 = CursorUtil.getColumnIndexOrThrow(_cursor, "area1");
                    final int _cursorIndexOfArea2 = CursorUtil.getColumnIndexOrThrow(_cursor, "area2");
                    final int _cursorIndexOfArea3 = CursorUtil.getColumnIndexOrThrow(_cursor, "area3");
                    final int _cursorIndexOfCategoryRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "category_recommend");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
                    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    // When nothing is followed the list stays empty, and it is never null.
                    final List<NewsMedia> _result = new ArrayList<NewsMedia>(_cursor.getCount());
                    // Visits rows in descending order_num. For example order_num 3, 3, 1 gives the
                    // two 3 rows in either order, then the 1 row.
                    while (_cursor.moveToNext()) {
                        final NewsMedia _item;
                        final int _tmpMediaId;
                        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
                        final String _tmpMediaName;
                        if (_cursor.isNull(_cursorIndexOfMediaName)) {
                            _tmpMediaName = null;
                        } else {
                            _tmpMediaName = _cursor.getString(_cursorIndexOfMediaName);
                        }
                        final int _tmpCategoryTopId;
                        _tmpCategoryTopId = _cursor.getInt(_cursorIndexOfCategoryTopId);
                        // category_id is copied without a NULL check, like every other int column.
                        final int _tmpCategoryId;
                        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        final String _tmpIconUrl;
                        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                            _tmpIconUrl = null;
                        } else {
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        }
                        final String _tmpHomeUrl;
                        if (_cursor.isNull(_cursorIndexOfHomeUrl)) {
                            _tmpHomeUrl = null;
                        } else {
                            _tmpHomeUrl = _cursor.getString(_cursorIndexOfHomeUrl);
                        }
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        final String _tmpContact;
                        if (_cursor.isNull(_cursorIndexOfContact)) {
                            _tmpContact = null;
                        } else {
                            _tmpContact = _cursor.getString(_cursorIndexOfContact);
                        }
                        final int _tmpOrderNum;
                        _tmpOrderNum = _cursor.getInt(_cursorIndexOfOrderNum);
                        final int _tmpRecommend;
                        _tmpRecommend = _cursor.getInt(_cursorIndexOfRecommend);
                        final int _tmpRecommendOrderNum;
                        _tmpRecommendOrderNum = _cursor.getInt(_cursorIndexOfRecommendOrderNum);
                        final int _tmpShowFlag;
                        _tmpShowFlag = _cursor.getInt(_cursorIndexOfShowFlag);
                        final int _tmpFollow;
                        // Every item in this list has follow equal to 1, because the WHERE clause
                        // admits no other value.
                        _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
                        final String _tmpLocale;
                        if (_cursor.isNull(_cursorIndexOfLocale)) {
                            _tmpLocale = null;
                        } else {
                            _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
                        }
                        final String _tmpInsertTime;
                        if (_cursor.isNull(_cursorIndexOfInsertTime)) {
                            _tmpInsertTime = null;
                        } else {
                            _tmpInsertTime = _cursor.getString(_cursorIndexOfInsertTime);
                        }
                        final String _tmpArea1;
                        if (_cursor.isNull(_cursorIndexOfArea1)) {
                            _tmpArea1 = null;
                        } else {
                            _tmpArea1 = _cursor.getString(_cursorIndexOfArea1);
                        }
                        final String _tmpArea2;
                        if (_cursor.isNull(_cursorIndexOfArea2)) {
                            _tmpArea2 = null;
                        } else {
                            _tmpArea2 = _cursor.getString(_cursorIndexOfArea2);
                        }
                        final String _tmpArea3;
                        if (_cursor.isNull(_cursorIndexOfArea3)) {
                            _tmpArea3 = null;
                        } else {
                            _tmpArea3 = _cursor.getString(_cursorIndexOfArea3);
                        }
                        final int _tmpCategoryRecommend;
                        _tmpCategoryRecommend = _cursor.getInt(_cursorIndexOfCategoryRecommend);
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final int _tmpSequence;
                        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
                        final String _tmpLanguage;
                        if (_cursor.isNull(_cursorIndexOfLanguage)) {
                            _tmpLanguage = null;
                        } else {
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        }
                        // Built with the same 22-argument order as the other readers. Changing
                        // NewsMedia's constructor means changing every one of these calls in this
                        // class.
                        _item = new NewsMedia(_tmpMediaId,_tmpMediaName,_tmpCategoryTopId,_tmpCategoryId,_tmpIconUrl,_tmpHomeUrl,_tmpAbout,_tmpContact,_tmpOrderNum,_tmpRecommend,_tmpRecommendOrderNum,_tmpShowFlag,_tmpFollow,_tmpLocale,_tmpInsertTime,_tmpArea1,_tmpArea2,_tmpArea3,_tmpCategoryRecommend,_tmpStatus,_tmpSequence,_tmpLanguage);
                        _result.add(_item);
                    }
                    // The list reaches the caller only after the finally below has closed the
                    // cursor and released the query.
                    return _result;
                } finally {
                    // Runs on success and on failure alike, so a failed mapping leaves no open
                    // cursor behind.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * The integers returned are category_top_id values, one for each distinct category_top_id
     * among rows with show_flag 1 and status 1. They are not media_id values.
     */
    @Override
    public Object getFollowedMediaIdList(final Continuation<? super List<Integer>> continuation) {
        // GROUP BY collapses duplicates. For example, visible rows with category_top_id 3, 3 and 8
        // give two elements, 3 and 8. There is no ORDER BY, so the query does not fix the order of
        // those elements.
        final String _sql = "SELECT category_top_id from news_media where show_flag = 1 and status = 1 group by category_top_id";
        // Both filters are literals, so the query takes zero bind arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // The Callable's result type is List<Integer>, matching the continuation's element type.
        // Only column 0 is read, so no index lookup by name is needed.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Integer>>() {
            @Override
            public List<Integer> call() throws Exception {
                // The cursor has one column, category_top_id, and one row per group.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // With no visible rows the grouping yields nothing, and the caller gets an
                    // empty list.
                    final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Integer _item;
                        // Column 0 is category_top_id because it is the only selected column. If
                        // some visible rows have NULL there, they form one group and add a single
                        // null element.
                        if (_cursor.isNull(0)) {
                            _item = null;
                        } else {
                            _item = _cursor.getInt(0);
                        }
                        // Elements are added in cursor order, which is the order the grouped rows
                        // come back from SQLite.
                        _result.add(_item);
                    }
                    // Handed back only after the finally below has released the cursor and the
                    // pooled query.
                    return _result;
                } finally {
                    // Closed before release, on every path out of try.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Matches recommend to the int argument and area1 to country, keeps only rows whose show_flag
     * and status are 1, and sorts by recommend_order_num descending rather than by order_num.
     */
    @Override
    public Object getMediaByCategory(final int recommend, final String country,
            final Continuation<? super List<NewsMedia>> continuation) {
        // The ? marks, left to right, are recommend then area1. That order, not the parameter
        // order, fixes the bind indexes below.
        final String _sql = "SELECT * FROM news_media WHERE recommend= ? and area1 =? and show_flag = 1 and status = 1 order by recommend_order_num desc";
        // Two placeholders, so the pooled query is sized for two arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Index 1 is the recommend comparison. The int argument widens to long without any change
        // in value.
        _statement.bindLong(_argIndex, recommend);
        _argIndex = 2;
        // country goes straight to bindString at index 2, the area1 comparison. There is no null
        // branch here, unlike the nullable strings bound in several other methods.
        _statement.bindString(_argIndex, country);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // Executed off the calling thread, with both arguments already bound before the Callable
        // runs.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NewsMedia>>() {
            @Override
            public List<NewsMedia> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Each name is looked up once per query. A missing column throws before the
                    // result list is created.
                    final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
                    final int _cursorIndexOfMediaName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCategoryTopId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_top_id");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
                    final int _cursorIndexOfHomeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "home_url");
                    final int _cursorIndexOfAbout = CursorUtil.getColumnIndexOrThrow(_cursor, "about");
                    final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
                    final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "order_num");
                    final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
                    final int _cursorIndexOfRecommendOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_order_num");
                    final int _cursorIndexOfShowFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "show_flag");
                    final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
                    final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
                    final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
                    final int _cursorIndexOfArea1 = CursorUtil.getColumnIndexOrThrow(_cursor, "area1");
                    final int _cursorIndexOfArea2 = CursorUtil.getColumnIndexOrThrow(_cursor, "area2");
                    final int _cursorIndexOfArea3 = CursorUtil.getColumnIndexOrThrow(_cursor, "area3");
                    final int _cursorIndexOfCategoryRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "category_recommend");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
                    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    // Holds only rows that match both the recommend value and country, so every
                    // item's area1 equals country.
                    final List<NewsMedia> _result = new ArrayList<NewsMedia>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final NewsMedia _item;
                        final int _tmpMediaId;
                        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
                        final String _tmpMediaName;
                        if (_cursor.isNull(_cursorIndexOfMediaName)) {
                            _tmpMediaName = null;
                        } else {
                            _tmpMediaName = _cursor.getString(_cursorIndexOfMediaName);
                        }
                        final int _tmpCategoryTopId;
                        _tmpCategoryTopId = _cursor.getInt(_cursorIndexOfCategoryTopId);
                        final int _tmpCategoryId;
                        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        final String _tmpIconUrl;
                        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                            _tmpIconUrl = null;
                        } else {
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        }
                        final String _tmpHomeUrl;
                        if (_cursor.isNull(_cursorIndexOfHomeUrl)) {
                            _tmpHomeUrl = null;
                        } else {
                            _tmpHomeUrl = _cursor.getString(_cursorIndexOfHomeUrl);
                        }
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        final String _tmpContact;
                        if (_cursor.isNull(_cursorIndexOfContact)) {
                            _tmpContact = null;
                        } else {
                            _tmpContact = _cursor.getString(_cursorIndexOfContact);
                        }
                        final int _tmpOrderNum;
                        _tmpOrderNum = _cursor.getInt(_cursorIndexOfOrderNum);
                        final int _tmpRecommend;
                        // recommend is read back for each item, and it always equals the recommend
                        // argument because of the WHERE clause.
                        _tmpRecommend = _cursor.getInt(_cursorIndexOfRecommend);
                        final int _tmpRecommendOrderNum;
                        _tmpRecommendOrderNum = _cursor.getInt(_cursorIndexOfRecommendOrderNum);
                        final int _tmpShowFlag;
                        _tmpShowFlag = _cursor.getInt(_cursorIndexOfShowFlag);
                        final int _tmpFollow;
                        _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
                        final String _tmpLocale;
                        if (_cursor.isNull(_cursorIndexOfLocale)) {
                            _tmpLocale = null;
                        } else {
                            _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
                        }
                        final String _tmpInsertTime;
                        if (_cursor.isNull(_cursorIndexOfInsertTime)) {
                            _tmpInsertTime = null;
                        } else {
                            _tmpInsertTime = _cursor.getString(_cursorIndexOfInsertTime);
                        }
                        // area1 has a null branch like the other texts, although the WHERE clause
                        // only admits rows whose area1 equals the bound country.
                        final String _tmpArea1;
                        if (_cursor.isNull(_cursorIndexOfArea1)) {
                            _tmpArea1 = null;
                        } else {
                            _tmpArea1 = _cursor.getString(_cursorIndexOfArea1);
                        }
                        final String _tmpArea2;
                        if (_cursor.isNull(_cursorIndexOfArea2)) {
                            _tmpArea2 = null;
                        } else {
                            _tmpArea2 = _cursor.getString(_cursorIndexOfArea2);
                        }
                        final String _tmpArea3;
                        if (_cursor.isNull(_cursorIndexOfArea3)) {
                            _tmpArea3 = null;
                        } else {
                            _tmpArea3 = _cursor.getString(_cursorIndexOfArea3);
                        }
                        final int _tmpCategoryRecommend;
                        _tmpCategoryRecommend = _cursor.getInt(_cursorIndexOfCategoryRecommend);
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final int _tmpSequence;
                        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
                        final String _tmpLanguage;
                        if (_cursor.isNull(_cursorIndexOfLanguage)) {
                            _tmpLanguage = null;
                        } else {
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        }
                        // Items are appended in recommend_order_num descending order. For example,
                        // values 2, 9 and 5 come out as 9, 5, 2.
                        _item = new NewsMedia(_tmpMediaId,_tmpMediaName,_tmpCategoryTopId,_tmpCategoryId,_tmpIconUrl,_tmpHomeUrl,_tmpAbout,_tmpContact,_tmpOrderNum,_tmpRecommend,_tmpRecommendOrderNum,_tmpShowFlag,_tmpFollow,_tmpLocale,_tmpInsertTime,_tmpArea1,_tmpArea2,_tmpArea3,_tmpCategoryRecommend,_tmpStatus,_tmpSequence,_tmpLanguage);
                        _result.add(_item);
                    }
                    // The empty-list case is returned here too, when no visible row has that
                    // recommend and area1.
                    return _result;
                } finally {
                    // Runs before release in every case, including an exception thrown while
                    // reading a row.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Filters on place columns, not on language. area2 must equal province, and area3 must either
     * equal city or be the empty string. Only status must be 1, with no show_flag check, and
     * results are sorted by recommend_order_num descending.
     */
    @Override
    public Object getMediaByLanguage(final String city, final String province,
            final Continuation<? super List<NewsMedia>> continuation) {
        // area3 = '' also admits rows with no city. For example, with city "A" and province "P",
        // rows (area2 "P", area3 "A") and (area2 "P", area3 "") match, but (area2 "P", area3 "B")
        // does not.
        final String _sql = "SELECT * FROM news_media WHERE (area3= ? or area3 = '') and area2 =? and status = 1 order by recommend_order_num desc";
        // The first ? is the area3 comparison and the second is area2. city and province are bound
        // in that order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null city is bound as SQL NULL. In SQL, area3 = NULL is never true, so only rows whose
        // area3 is '' can then match.
        if (city == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, city);
        }
        _argIndex = 2;
        // A null province binds NULL into area2 = ?, which no row satisfies, so the method then
        // returns an empty list.
        if (province == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, province);
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // Both strings are bound before the Callable is created, so later changes to the caller's
        // variables cannot affect this query.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NewsMedia>>() {
            @Override
            public List<NewsMedia> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Same name lookup as the other readers. Because the query selects *, the
                    // lookup is what ties each value to its field.
                    final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
                    final int _cursorIndexOfMediaName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCategoryTopId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_top_id");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
                    final int _cursorIndexOfHomeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "home_url");
                    final int _cursorIndexOfAbout = CursorUtil.getColumnIndexOrThrow(_cursor, "about");
                    final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
                    final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "order_num");
                    final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
                    final int _cursorIndexOfRecommendOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_order_num");
                    final int _cursorIndexOfShowFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "show_flag");
                    final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
                    final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
                    final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
                    final int _cursorIndexOfArea1 = CursorUtil.getColumnIndexOrThrow(_cursor, "area1");
                    final int _cursorIndexOfArea2 = CursorUtil.getColumnIndexOrThrow(_cursor, "area2");
                    final int _cursorIndexOfArea3 = CursorUtil.getColumnIndexOrThrow(_cursor, "area3");
                    final int _cursorIndexOfCategoryRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "category_recommend");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
                    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    // Empty when no row matches the province and city rule above, and never null.
                    final List<NewsMedia> _result = new ArrayList<NewsMedia>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final NewsMedia _item;
                        final int _tmpMediaId;
                        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
                        final String _tmpMediaName;
                        if (_cursor.isNull(_cursorIndexOfMediaName)) {
                            _tmpMediaName = null;
                        } else {
                            _tmpMediaName = _cursor.getString(_cursorIndexOfMediaName);
                        }
                        final int _tmpCategoryTopId;
                        _tmpCategoryTopId = _cursor.getInt(_cursorIndexOfCategoryTopId);
                        final int _tmpCategoryId;
                        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        final String _tmpIconUrl;
                        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                            _tmpIconUrl = null;
                        } else {
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        }
                        final String _tmpHomeUrl;
                        if (_cursor.isNull(_cursorIndexOfHomeUrl)) {
                            _tmpHomeUrl = null;
                        } else {
                            _tmpHomeUrl = _cursor.getString(_cursorIndexOfHomeUrl);
                        }
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        final String _tmpContact;
                        if (_cursor.isNull(_cursorIndexOfContact)) {
                            _tmpContact = null;
                        } else {
                            _tmpContact = _cursor.getString(_cursorIndexOfContact);
                        }
                        final int _tmpOrderNum;
                        _tmpOrderNum = _cursor.getInt(_cursorIndexOfOrderNum);
                        final int _tmpRecommend;
                        _tmpRecommend = _cursor.getInt(_cursorIndexOfRecommend);
                        final int _tmpRecommendOrderNum;
                        _tmpRecommendOrderNum = _cursor.getInt(_cursorIndexOfRecommendOrderNum);
                        final int _tmpShowFlag;
                        _tmpShowFlag = _cursor.getInt(_cursorIndexOfShowFlag);
                        final int _tmpFollow;
                        _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
                        final String _tmpLocale;
                        if (_cursor.isNull(_cursorIndexOfLocale)) {
                            _tmpLocale = null;
                        } else {
                            _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
                        }
                        final String _tmpInsertTime;
                        if (_cursor.isNull(_cursorIndexOfInsertTime)) {
                            _tmpInsertTime = null;
                        } else {
                            _tmpInsertTime = _cursor.getString(_cursorIndexOfInsertTime);
                        }
                        final String _tmpArea1;
                        if (_cursor.isNull(_cursorIndexOfArea1)) {
                            _tmpArea1 = null;
                        } else {
                            _tmpArea1 = _cursor.getString(_cursorIndexOfArea1);
                        }
                        // area2 for each item equals the bound province, because the WHERE clause
                        // demands it.
                        final String _tmpArea2;
                        if (_cursor.isNull(_cursorIndexOfArea2)) {
                            _tmpArea2 = null;
                        } else {
                            _tmpArea2 = _cursor.getString(_cursorIndexOfArea2);
                        }
                        // area3 here is either the bound city or the empty string. A NULL area3
                        // never passes the WHERE clause, so this null branch is not taken for rows
                        // returned by this query.
                        final String _tmpArea3;
                        if (_cursor.isNull(_cursorIndexOfArea3)) {
                            _tmpArea3 = null;
                        } else {
                            _tmpArea3 = _cursor.getString(_cursorIndexOfArea3);
                        }
                        final int _tmpCategoryRecommend;
                        _tmpCategoryRecommend = _cursor.getInt(_cursorIndexOfCategoryRecommend);
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final int _tmpSequence;
                        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
                        final String _tmpLanguage;
                        if (_cursor.isNull(_cursorIndexOfLanguage)) {
                            _tmpLanguage = null;
                        } else {
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        }
                        // Each matching row becomes one item, whatever its show_flag, since this
                        // query does not filter on show_flag.
                        _item = new NewsMedia(_tmpMediaId,_tmpMediaName,_tmpCategoryTopId,_tmpCategoryId,_tmpIconUrl,_tmpHomeUrl,_tmpAbout,_tmpContact,_tmpOrderNum,_tmpRecommend,_tmpRecommendOrderNum,_tmpShowFlag,_tmpFollow,_tmpLocale,_tmpInsertTime,_tmpArea1,_tmpArea2,_tmpArea3,_tmpCategoryRecommend,_tmpStatus,_tmpSequence,_tmpLanguage);
                        _result.add(_item);
                    }
                    // Sorted by recommend_order_num descending, as returned by SQLite.
                    return _result;
                } finally {
                    // Close before release, on every path.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Same grouping as getFollowedMediaIdList with one extra condition, area1 = country. The
     * result is the distinct category_top_id values of visible rows in that area1, not media ids.
     */
    @Override
    public Object getFollowedMediaIds(final String country,
            final Continuation<? super List<Integer>> continuation) {
        // For example, with visible rows (area1 "A", top 2), (area1 "A", top 2) and (area1 "B",
        // top 5) and country "A", the result is the single element 2.
        final String _sql = "SELECT category_top_id from news_media where show_flag = 1 and area1 =? and status = 1 group by category_top_id";
        // One placeholder, for area1.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // country goes straight to bindString, with no null branch like the ones used for nullable
        // strings elsewhere in this class.
        _statement.bindString(_argIndex, country);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // As with the other suspending readers, the Callable runs on Room's executor and the
        // Integer list is delivered through continuation.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Integer>>() {
            @Override
            public List<Integer> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // When country matches no visible row, the list stays empty.
                    final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Integer _item;
                        // Column 0 is the grouped category_top_id. A NULL group shows up as a
                        // single null element.
                        if (_cursor.isNull(0)) {
                            _item = null;
                        } else {
                            _item = _cursor.getInt(0);
                        }
                        // One element for each distinct category_top_id, in whatever order SQLite
                        // returns the groups.
                        _result.add(_item);
                    }
                    // Returned only after the cursor and the pooled query have been handed back.
                    return _result;
                } finally {
                    // Runs on every path, before the statement is released.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * A pure in-memory combination. It reads both arguments, builds a new NewsMedia, and leaves
     * the database and both inputs unchanged, so the caller decides whether and where to store the
     * result. A null newMedia throws NullPointerException at its first getter call, and a null
     * media does the same when getFollow is called on it.
     */
    @Override
    public NewsMedia mergeMedia(final NewsMedia media, final NewsMedia newMedia) {
        // Remote fields come from newMedia (missing texts become ""); follow, locale and insert time stay from media.
        final String _mediaName = newMedia.getMediaName();
        // The url, about and contact texts are read once into locals, so the null test and the
        // value passed on come from the same getter call.
        final String _iconUrl = newMedia.getIconUrl();
        final String _homeUrl = newMedia.getHomeUrl();
        final String _about = newMedia.getAbout();
        final String _contact = newMedia.getContact();
        // getCountry, getProvince and getCity feed the area1, area2 and area3 positions of the
        // constructor, the same slots the queries fill from those columns.
        final String _country = newMedia.getCountry();
        final String _province = newMedia.getProvince();
        final String _city = newMedia.getCity();
        // Worked example: media with follow 1 and locale "L", and newMedia with media id 5, a null
        // name and follow 0, give a result with id 5, name "", follow 1 and locale "L", so
        // newMedia's own follow is dropped. media_id comes from newMedia, so passing rows with
        // different ids yields newMedia's id. language comes from newMedia with no null-to-""
        // step, and locale and insert time may stay null, since they are copied from media
        // unchanged.
        return new NewsMedia(newMedia.getMediaId(), _mediaName == null ? "" : _mediaName,
                newMedia.getCategoryTopId(), newMedia.getCategoryId(),
                _iconUrl == null ? "" : _iconUrl,
                _homeUrl == null ? "" : _homeUrl,
                _about == null ? "" : _about,
                _contact == null ? "" : _contact, newMedia.getOrderNum(),
                newMedia.getRecommend(), newMedia.getRecommendOrderNum(), newMedia.getShowFlag(), media.getFollow(),
                media.getLocale(), media.getInsertTime(), _country == null ? "" : _country,
                _province == null ? "" : _province,
                _city == null ? "" : _city, newMedia.getCategoryRecommend(), newMedia.getStatus(),
                newMedia.getSequence(), newMedia.getLanguage());
    }

    /**
     * Three string conditions plus status = 1, with no show_flag check: language equals keyWords,
     * area3 equals topId or is '', and area2 equals region. Results are sorted by
     * recommend_order_num descending. The parameters are used under their own names, whatever
     * those suggest.
     */
    @Override
    public Object getMediaByNameAndRegion(final String topId, final String region,
            final String keyWords, final Continuation<? super List<NewsMedia>> continuation) {
        // The ? marks, left to right, are language, area3 and area2, so the bind order below does
        // not follow the parameter order.
        final String _sql = "SELECT * FROM news_media WHERE language=? and (area3= ? or area3 = '') and area2 =? and status = 1 order by recommend_order_num desc";
        // Three placeholders, so the pooled query is sized for three arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // keyWords fills index 1, the language comparison. When it is null, language = NULL is
        // never true and the result is empty.
        if (keyWords == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyWords);
        }
        _argIndex = 2;
        // topId fills index 2, the area3 comparison. When it is null, only rows whose area3 is ''
        // can match.
        if (topId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, topId);
        }
        _argIndex = 3;
        // region fills index 3, the area2 comparison. When it is null, no row matches and the list
        // is empty.
        if (region == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, region);
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // All three values are bound before the Callable exists, so it only needs to run the query
        // and map the rows.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NewsMedia>>() {
            @Override
            public List<NewsMedia> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Indexes are looked up by name, since the select list is * and its order
                    // follows the table.
                    final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
                    final int _cursorIndexOfMediaName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCategoryTopId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_top_id");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
                    final int _cursorIndexOfHomeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "home_url");
                    final int _cursorIndexOfAbout = CursorUtil.getColumnIndexOrThrow(_cursor, "about");
                    final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
                    final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "order_num");
                    final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
                    final int _cursorIndexOfRecommendOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_order_num");
                    final int _cursorIndexOfShowFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "show_flag");
                    final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
                    final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
                    final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
                    final int _cursorIndexOfArea1 = CursorUtil.getColumnIndexOrThrow(_cursor, "area1");
                    final int _cursorIndexOfArea2 = CursorUtil.getColumnIndexOrThrow(_cursor, "area2");
                    final int _cursorIndexOfArea3 = CursorUtil.getColumnIndexOrThrow(_cursor, "area3");
                    final int _cursorIndexOfCategoryRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "category_recommend");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
                    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    // Empty when any of the three conditions rules out every row.
                    final List<NewsMedia> _result = new ArrayList<NewsMedia>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final NewsMedia _item;
                        final int _tmpMediaId;
                        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
                        final String _tmpMediaName;
                        if (_cursor.isNull(_cursorIndexOfMediaName)) {
                            _tmpMediaName = null;
                        } else {
                            _tmpMediaName = _cursor.getString(_cursorIndexOfMediaName);
                        }
                        final int _tmpCategoryTopId;
                        _tmpCategoryTopId = _cursor.getInt(_cursorIndexOfCategoryTopId);
                        final int _tmpCategoryId;
                        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        final String _tmpIconUrl;
                        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                            _tmpIconUrl = null;
                        } else {
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        }
                        final String _tmpHomeUrl;
                        if (_cursor.isNull(_cursorIndexOfHomeUrl)) {
                            _tmpHomeUrl = null;
                        } else {
                            _tmpHomeUrl = _cursor.getString(_cursorIndexOfHomeUrl);
                        }
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        final String _tmpContact;
                        if (_cursor.isNull(_cursorIndexOfContact)) {
                            _tmpContact = null;
                        } else {
                            _tmpContact = _cursor.getString(_cursorIndexOfContact);
                        }
                        final int _tmpOrderNum;
                        _tmpOrderNum = _cursor.getInt(_cursorIndexOfOrderNum);
                        final int _tmpRecommend;
                        _tmpRecommend = _cursor.getInt(_cursorIndexOfRecommend);
                        final int _tmpRecommendOrderNum;
                        _tmpRecommendOrderNum = _cursor.getInt(_cursorIndexOfRecommendOrderNum);
                        final int _tmpShowFlag;
                        _tmpShowFlag = _cursor.getInt(_cursorIndexOfShowFlag);
                        final int _tmpFollow;
                        _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
                        final String _tmpLocale;
                        if (_cursor.isNull(_cursorIndexOfLocale)) {
                            _tmpLocale = null;
                        } else {
                            _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
                        }
                        final String _tmpInsertTime;
                        if (_cursor.isNull(_cursorIndexOfInsertTime)) {
                            _tmpInsertTime = null;
                        } else {
                            _tmpInsertTime = _cursor.getString(_cursorIndexOfInsertTime);
                        }
                        final String _tmpArea1;
                        if (_cursor.isNull(_cursorIndexOfArea1)) {
                            _tmpArea1 = null;
                        } else {
                            _tmpArea1 = _cursor.getString(_cursorIndexOfArea1);
                        }
                        final String _tmpArea2;
                        if (_cursor.isNull(_cursorIndexOfArea2)) {
                            _tmpArea2 = null;
                        } else {
                            _tmpArea2 = _cursor.getString(_cursorIndexOfArea2);
                        }
                        final String _tmpArea3;
                        if (_cursor.isNull(_cursorIndexOfArea3)) {
                            _tmpArea3 = null;
                        } else {
                            _tmpArea3 = _cursor.getString(_cursorIndexOfArea3);
                        }
                        final int _tmpCategoryRecommend;
                        _tmpCategoryRecommend = _cursor.getInt(_cursorIndexOfCategoryRecommend);
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final int _tmpSequence;
                        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
                        // language for each item equals keyWords, because the WHERE clause
                        // requires it.
                        final String _tmpLanguage;
                        if (_cursor.isNull(_cursorIndexOfLanguage)) {
                            _tmpLanguage = null;
                        } else {
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        }
                        // The same 22-argument constructor call as every other reader, in the same
                        // order.
                        _item = new NewsMedia(_tmpMediaId,_tmpMediaName,_tmpCategoryTopId,_tmpCategoryId,_tmpIconUrl,_tmpHomeUrl,_tmpAbout,_tmpContact,_tmpOrderNum,_tmpRecommend,_tmpRecommendOrderNum,_tmpShowFlag,_tmpFollow,_tmpLocale,_tmpInsertTime,_tmpArea1,_tmpArea2,_tmpArea3,_tmpCategoryRecommend,_tmpStatus,_tmpSequence,_tmpLanguage);
                        _result.add(_item);
                    }
                    // Handed back from inside try, so the finally below still runs first.
                    return _result;
                } finally {
                    // Close first, then release, even after an exception.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * topId is compared with recommend, not with category_top_id. Rows must have recommend equal
     * to topId and show_flag and status equal to 1, and they are sorted by recommend_order_num
     * descending.
     */
    @Override
    public Object getMediaPageByCategory(final int topId,
            final Continuation<? super List<NewsMedia>> continuation) {
        // Same conditions as getMediaByCategory without the area1 comparison.
        final String _sql = "SELECT * FROM news_media WHERE recommend= ? and show_flag = 1 and status = 1 order by recommend_order_num desc";
        // One placeholder, for recommend.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int topId widens to long for the recommend comparison.
        _statement.bindLong(_argIndex, topId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // Read-only execution on Room's query executor, with the result delivered through
        // continuation.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NewsMedia>>() {
            @Override
            public List<NewsMedia> call() throws Exception {
                // The cursor holds only visible rows with that recommend value.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
                    final int _cursorIndexOfMediaName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCategoryTopId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_top_id");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
                    final int _cursorIndexOfHomeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "home_url");
                    final int _cursorIndexOfAbout = CursorUtil.getColumnIndexOrThrow(_cursor, "about");
                    final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
                    final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "order_num");
                    final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
                    final int _cursorIndexOfRecommendOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_order_num");
                    final int _cursorIndexOfShowFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "show_flag");
                    final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
                    final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
                    final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
                    final int _cursorIndexOfArea1 = CursorUtil.getColumnIndexOrThrow(_cursor, "area1");
                    final int _cursorIndexOfArea2 = CursorUtil.getColumnIndexOrThrow(_cursor, "area2");
                    final int _cursorIndexOfArea3 = CursorUtil.getColumnIndexOrThrow(_cursor, "area3");
                    final int _cursorIndexOfCategoryRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "category_recommend");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
                    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    // Empty list when no visible row has that recommend value.
                    final List<NewsMedia> _result = new ArrayList<NewsMedia>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final NewsMedia _item;
                        final int _tmpMediaId;
                        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
                        final String _tmpMediaName;
                        if (_cursor.isNull(_cursorIndexOfMediaName)) {
                            _tmpMediaName = null;
                        } else {
                            _tmpMediaName = _cursor.getString(_cursorIndexOfMediaName);
                        }
                        final int _tmpCategoryTopId;
                        _tmpCategoryTopId = _cursor.getInt(_cursorIndexOfCategoryTopId);
                        final int _tmpCategoryId;
                        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        final String _tmpIconUrl;
                        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                            _tmpIconUrl = null;
                        } else {
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        }
                        final String _tmpHomeUrl;
                        if (_cursor.isNull(_cursorIndexOfHomeUrl)) {
                            _tmpHomeUrl = null;
                        } else {
                            _tmpHomeUrl = _cursor.getString(_cursorIndexOfHomeUrl);
                        }
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        final String _tmpContact;
                        if (_cursor.isNull(_cursorIndexOfContact)) {
                            _tmpContact = null;
                        } else {
                            _tmpContact = _cursor.getString(_cursorIndexOfContact);
                        }
                        final int _tmpOrderNum;
                        _tmpOrderNum = _cursor.getInt(_cursorIndexOfOrderNum);
                        // recommend for each item equals topId because of the WHERE clause.
                        final int _tmpRecommend;
                        _tmpRecommend = _cursor.getInt(_cursorIndexOfRecommend);
                        final int _tmpRecommendOrderNum;
                        _tmpRecommendOrderNum = _cursor.getInt(_cursorIndexOfRecommendOrderNum);
                        // show_flag for each item is 1 here, because the query admits no other
                        // value.
                        final int _tmpShowFlag;
                        _tmpShowFlag = _cursor.getInt(_cursorIndexOfShowFlag);
                        final int _tmpFollow;
                        _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
                        final String _tmpLocale;
                        if (_cursor.isNull(_cursorIndexOfLocale)) {
                            _tmpLocale = null;
                        } else {
                            _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
                        }
                        final String _tmpInsertTime;
                        if (_cursor.isNull(_cursorIndexOfInsertTime)) {
                            _tmpInsertTime = null;
                        } else {
                            _tmpInsertTime = _cursor.getString(_cursorIndexOfInsertTime);
                        }
                        final String _tmpArea1;
                        if (_cursor.isNull(_cursorIndexOfArea1)) {
                            _tmpArea1 = null;
                        } else {
                            _tmpArea1 = _cursor.getString(_cursorIndexOfArea1);
                        }
                        final String _tmpArea2;
                        if (_cursor.isNull(_cursorIndexOfArea2)) {
                            _tmpArea2 = null;
                        } else {
                            _tmpArea2 = _cursor.getString(_cursorIndexOfArea2);
                        }
                        final String _tmpArea3;
                        if (_cursor.isNull(_cursorIndexOfArea3)) {
                            _tmpArea3 = null;
                        } else {
                            _tmpArea3 = _cursor.getString(_cursorIndexOfArea3);
                        }
                        final int _tmpCategoryRecommend;
                        _tmpCategoryRecommend = _cursor.getInt(_cursorIndexOfCategoryRecommend);
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final int _tmpSequence;
                        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
                        final String _tmpLanguage;
                        if (_cursor.isNull(_cursorIndexOfLanguage)) {
                            _tmpLanguage = null;
                        } else {
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        }
                        // Items are appended in recommend_order_num descending order. For example,
                        // values 1, 6 and 3 give 6, 3, 1.
                        _item = new NewsMedia(_tmpMediaId,_tmpMediaName,_tmpCategoryTopId,_tmpCategoryId,_tmpIconUrl,_tmpHomeUrl,_tmpAbout,_tmpContact,_tmpOrderNum,_tmpRecommend,_tmpRecommendOrderNum,_tmpShowFlag,_tmpFollow,_tmpLocale,_tmpInsertTime,_tmpArea1,_tmpArea2,_tmpArea3,_tmpCategoryRecommend,_tmpStatus,_tmpSequence,_tmpLanguage);
                        _result.add(_item);
                    }
                    // Returned after mapping every row, with the finally below still to run.
                    return _result;
                } finally {
                    // Closed before release on every path.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * getMediaPageByCategory's filter plus language = region. Rows need recommend equal to topId,
     * the given language, and show_flag and status equal to 1, sorted by recommend_order_num
     * descending. getMediaByKeyword applies the same conditions with its arguments bound the other
     * way round, so getMediaPageByRegion(2, "L") and getMediaByKeyword("L", 2) select the same
     * rows.
     */
    @Override
    public Object getMediaPageByRegion(final int topId, final String region,
            final Continuation<? super List<NewsMedia>> continuation) {
        // The ? marks are recommend then language, matching the bind order below.
        final String _sql = "SELECT * FROM news_media WHERE recommend= ? and language =? and show_flag = 1 and status = 1 order by recommend_order_num desc";
        // Two placeholders, so the pooled query is sized for two arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // Index 1 takes topId for the recommend comparison.
        _statement.bindLong(_argIndex, topId);
        _argIndex = 2;
        // A null region binds NULL into language = ?, which never matches, so the list is then
        // empty.
        if (region == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, region);
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // Both values are fixed in _statement before the Callable is queued.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NewsMedia>>() {
            @Override
            public List<NewsMedia> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
                    final int _cursorIndexOfMediaName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCategoryTopId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_top_id");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
                    final int _cursorIndexOfHomeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "home_url");
                    final int _cursorIndexOfAbout = CursorUtil.getColumnIndexOrThrow(_cursor, "about");
                    final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
                    final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "order_num");
                    final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
                    final int _cursorIndexOfRecommendOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_order_num");
                    final int _cursorIndexOfShowFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "show_flag");
                    final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
                    final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
                    final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
                    final int _cursorIndexOfArea1 = CursorUtil.getColumnIndexOrThrow(_cursor, "area1");
                    final int _cursorIndexOfArea2 = CursorUtil.getColumnIndexOrThrow(_cursor, "area2");
                    final int _cursorIndexOfArea3 = CursorUtil.getColumnIndexOrThrow(_cursor, "area3");
                    final int _cursorIndexOfCategoryRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "category_recommend");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
                    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    // Empty when no visible row has both that recommend value and that language.
                    final List<NewsMedia> _result = new ArrayList<NewsMedia>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final NewsMedia _item;
                        final int _tmpMediaId;
                        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
                        final String _tmpMediaName;
                        if (_cursor.isNull(_cursorIndexOfMediaName)) {
                            _tmpMediaName = null;
                        } else {
                            _tmpMediaName = _cursor.getString(_cursorIndexOfMediaName);
                        }
                        final int _tmpCategoryTopId;
                        _tmpCategoryTopId = _cursor.getInt(_cursorIndexOfCategoryTopId);
                        final int _tmpCategoryId;
                        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        final String _tmpIconUrl;
                        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                            _tmpIconUrl = null;
                        } else {
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        }
                        final String _tmpHomeUrl;
                        if (_cursor.isNull(_cursorIndexOfHomeUrl)) {
                            _tmpHomeUrl = null;
                        } else {
                            _tmpHomeUrl = _cursor.getString(_cursorIndexOfHomeUrl);
                        }
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        final String _tmpContact;
                        if (_cursor.isNull(_cursorIndexOfContact)) {
                            _tmpContact = null;
                        } else {
                            _tmpContact = _cursor.getString(_cursorIndexOfContact);
                        }
                        final int _tmpOrderNum;
                        _tmpOrderNum = _cursor.getInt(_cursorIndexOfOrderNum);
                        final int _tmpRecommend;
                        _tmpRecommend = _cursor.getInt(_cursorIndexOfRecommend);
                        final int _tmpRecommendOrderNum;
                        _tmpRecommendOrderNum = _cursor.getInt(_cursorIndexOfRecommendOrderNum);
                        final int _tmpShowFlag;
                        _tmpShowFlag = _cursor.getInt(_cursorIndexOfShowFlag);
                        final int _tmpFollow;
                        _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
                        final String _tmpLocale;
                        if (_cursor.isNull(_cursorIndexOfLocale)) {
                            _tmpLocale = null;
                        } else {
                            _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
                        }
                        final String _tmpInsertTime;
                        if (_cursor.isNull(_cursorIndexOfInsertTime)) {
                            _tmpInsertTime = null;
                        } else {
                            _tmpInsertTime = _cursor.getString(_cursorIndexOfInsertTime);
                        }
                        final String _tmpArea1;
                        if (_cursor.isNull(_cursorIndexOfArea1)) {
                            _tmpArea1 = null;
                        } else {
                            _tmpArea1 = _cursor.getString(_cursorIndexOfArea1);
                        }
                        final String _tmpArea2;
                        if (_cursor.isNull(_cursorIndexOfArea2)) {
                            _tmpArea2 = null;
                        } else {
                            _tmpArea2 = _cursor.getString(_cursorIndexOfArea2);
                        }
                        final String _tmpArea3;
                        if (_cursor.isNull(_cursorIndexOfArea3)) {
                            _tmpArea3 = null;
                        } else {
                            _tmpArea3 = _cursor.getString(_cursorIndexOfArea3);
                        }
                        final int _tmpCategoryRecommend;
                        _tmpCategoryRecommend = _cursor.getInt(_cursorIndexOfCategoryRecommend);
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final int _tmpSequence;
                        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
                        // language for each returned item equals region, because of the WHERE
                        // clause.
                        final String _tmpLanguage;
                        if (_cursor.isNull(_cursorIndexOfLanguage)) {
                            _tmpLanguage = null;
                        } else {
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        }
                        // Same 22-argument mapping as every other reader.
                        _item = new NewsMedia(_tmpMediaId,_tmpMediaName,_tmpCategoryTopId,_tmpCategoryId,_tmpIconUrl,_tmpHomeUrl,_tmpAbout,_tmpContact,_tmpOrderNum,_tmpRecommend,_tmpRecommendOrderNum,_tmpShowFlag,_tmpFollow,_tmpLocale,_tmpInsertTime,_tmpArea1,_tmpArea2,_tmpArea3,_tmpCategoryRecommend,_tmpStatus,_tmpSequence,_tmpLanguage);
                        _result.add(_item);
                    }
                    // Goes back to the caller only after the cursor is closed and the query
                    // released.
                    return _result;
                } finally {
                    // Runs on every path, before release.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Rows whose follow is 1, sorted by insert_time descending instead of order_num. show_flag and
     * status are not checked. Because insert_time is read as a String, a column holding text is
     * compared character by character, so "9" sorts ahead of "10".
     */
    @Override
    public Object getAllMedia(final Continuation<? super List<NewsMedia>> continuation) {
        // The sort key is insert_time, so the order depends on how insert_time values were
        // written.
        final String _sql = "SELECT * FROM news_media WHERE follow = 1 order by insert_time desc";
        // Zero placeholders, since follow = 1 is written into the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // Executed on Room's query executor like the other suspending readers.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NewsMedia>>() {
            @Override
            public List<NewsMedia> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
                    final int _cursorIndexOfMediaName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCategoryTopId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_top_id");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
                    final int _cursorIndexOfHomeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "home_url");
                    final int _cursorIndexOfAbout = CursorUtil.getColumnIndexOrThrow(_cursor, "about");
                    final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
                    final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "order_num");
                    final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
                    final int _cursorIndexOfRecommendOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_order_num");
                    final int _cursorIndexOfShowFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "show_flag");
                    final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
                    final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
                    final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
                    final int _cursorIndexOfArea1 = CursorUtil.getColumnIndexOrThrow(_cursor, "area1");
                    final int _cursorIndexOfArea2 = CursorUtil.getColumnIndexOrThrow(_cursor, "area2");
                    final int _cursorIndexOfArea3 = CursorUtil.getColumnIndexOrThrow(_cursor, "area3");
                    final int _cursorIndexOfCategoryRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "category_recommend");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
                    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    // Empty when nothing is followed.
                    final List<NewsMedia> _result = new ArrayList<NewsMedia>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final NewsMedia _item;
                        final int _tmpMediaId;
                        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
                        final String _tmpMediaName;
                        if (_cursor.isNull(_cursorIndexOfMediaName)) {
                            _tmpMediaName = null;
                        } else {
                            _tmpMediaName = _cursor.getString(_cursorIndexOfMediaName);
                        }
                        final int _tmpCategoryTopId;
                        _tmpCategoryTopId = _cursor.getInt(_cursorIndexOfCategoryTopId);
                        final int _tmpCategoryId;
                        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        final String _tmpIconUrl;
                        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                            _tmpIconUrl = null;
                        } else {
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        }
                        final String _tmpHomeUrl;
                        if (_cursor.isNull(_cursorIndexOfHomeUrl)) {
                            _tmpHomeUrl = null;
                        } else {
                            _tmpHomeUrl = _cursor.getString(_cursorIndexOfHomeUrl);
                        }
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        final String _tmpContact;
                        if (_cursor.isNull(_cursorIndexOfContact)) {
                            _tmpContact = null;
                        } else {
                            _tmpContact = _cursor.getString(_cursorIndexOfContact);
                        }
                        final int _tmpOrderNum;
                        _tmpOrderNum = _cursor.getInt(_cursorIndexOfOrderNum);
                        final int _tmpRecommend;
                        _tmpRecommend = _cursor.getInt(_cursorIndexOfRecommend);
                        final int _tmpRecommendOrderNum;
                        _tmpRecommendOrderNum = _cursor.getInt(_cursorIndexOfRecommendOrderNum);
                        final int _tmpShowFlag;
                        _tmpShowFlag = _cursor.getInt(_cursorIndexOfShowFlag);
                        final int _tmpFollow;
                        _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
                        final String _tmpLocale;
                        if (_cursor.isNull(_cursorIndexOfLocale)) {
                            _tmpLocale = null;
                        } else {
                            _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
                        }
                        // insert_time is read back for each item. A NULL value stays null, and
                        // SQLite sorts NULLs last in descending order.
                        final String _tmpInsertTime;
                        if (_cursor.isNull(_cursorIndexOfInsertTime)) {
                            _tmpInsertTime = null;
                        } else {
                            _tmpInsertTime = _cursor.getString(_cursorIndexOfInsertTime);
                        }
                        final String _tmpArea1;
                        if (_cursor.isNull(_cursorIndexOfArea1)) {
                            _tmpArea1 = null;
                        } else {
                            _tmpArea1 = _cursor.getString(_cursorIndexOfArea1);
                        }
                        final String _tmpArea2;
                        if (_cursor.isNull(_cursorIndexOfArea2)) {
                            _tmpArea2 = null;
                        } else {
                            _tmpArea2 = _cursor.getString(_cursorIndexOfArea2);
                        }
                        final String _tmpArea3;
                        if (_cursor.isNull(_cursorIndexOfArea3)) {
                            _tmpArea3 = null;
                        } else {
                            _tmpArea3 = _cursor.getString(_cursorIndexOfArea3);
                        }
                        final int _tmpCategoryRecommend;
                        _tmpCategoryRecommend = _cursor.getInt(_cursorIndexOfCategoryRecommend);
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final int _tmpSequence;
                        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
                        final String _tmpLanguage;
                        if (_cursor.isNull(_cursorIndexOfLanguage)) {
                            _tmpLanguage = null;
                        } else {
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        }
                        // Each followed row becomes one item, appended in insert_time descending
                        // order.
                        _item = new NewsMedia(_tmpMediaId,_tmpMediaName,_tmpCategoryTopId,_tmpCategoryId,_tmpIconUrl,_tmpHomeUrl,_tmpAbout,_tmpContact,_tmpOrderNum,_tmpRecommend,_tmpRecommendOrderNum,_tmpShowFlag,_tmpFollow,_tmpLocale,_tmpInsertTime,_tmpArea1,_tmpArea2,_tmpArea3,_tmpCategoryRecommend,_tmpStatus,_tmpSequence,_tmpLanguage);
                        _result.add(_item);
                    }
                    // Returned from inside try, so the cursor is closed and the query released
                    // first.
                    return _result;
                } finally {
                    // Runs before release on success and on failure.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns a Flow instead of a one-shot list. Collecting it runs the query, and the query runs
     * again whenever Room reports a change to news_media, so a new list is emitted each time.
     */
    @Override
    public Flow<List<NewsMedia>> observeAllMedia() {
        // Rows whose follow is 0, whose category_recommend is 1 and whose status is 1, largest
        // order_num first. show_flag is not checked. A write that sets follow to 1 on a row drops
        // that row from the next emission.
        final String _sql = "SELECT * FROM news_media WHERE follow = 0 and category_recommend = 1 and status = 1 order by order_num desc";
        // Acquired once per call to observeAllMedia rather than per emission, because every rerun
        // reuses the same query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // inTransaction is false. The table array lists what triggers a rerun, so only changes to
        // news_media cause a new emission.
        return CoroutinesRoom.createFlow(__db, false, new String[] {"news_media"}, new Callable<List<NewsMedia>>() {
            @Override
            public List<NewsMedia> call() throws Exception {
                // Each emission opens a fresh cursor over the current table contents.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
                    final int _cursorIndexOfMediaName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCategoryTopId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_top_id");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
                    final int _cursorIndexOfHomeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "home_url");
                    final int _cursorIndexOfAbout = CursorUtil.getColumnIndexOrThrow(_cursor, "about");
                    final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
                    final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "order_num");
                    final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
                    final int _cursorIndexOfRecommendOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_order_num");
                    final int _cursorIndexOfShowFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "show_flag");
                    final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
                    final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
                    final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
                    final int _cursorIndexOfArea1 = CursorUtil.getColumnIndexOrThrow(_cursor, "area1");
                    final int _cursorIndexOfArea2 = CursorUtil.getColumnIndexOrThrow(_cursor, "area2");
                    final int _cursorIndexOfArea3 = CursorUtil.getColumnIndexOrThrow(_cursor, "area3");
                    final int _cursorIndexOfCategoryRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "category_recommend");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
                    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    // Every emission builds a new list, so one emitted list is never mutated by a
                    // later run.
                    final List<NewsMedia> _result = new ArrayList<NewsMedia>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final NewsMedia _item;
                        final int _tmpMediaId;
                        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
                        final String _tmpMediaName;
                        if (_cursor.isNull(_cursorIndexOfMediaName)) {
                            _tmpMediaName = null;
                        } else {
                            _tmpMediaName = _cursor.getString(_cursorIndexOfMediaName);
                        }
                        final int _tmpCategoryTopId;
                        _tmpCategoryTopId = _cursor.getInt(_cursorIndexOfCategoryTopId);
                        final int _tmpCategoryId;
                        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        final String _tmpIconUrl;
                        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                            _tmpIconUrl = null;
                        } else {
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        }
                        final String _tmpHomeUrl;
                        if (_cursor.isNull(_cursorIndexOfHomeUrl)) {
                            _tmpHomeUrl = null;
                        } else {
                            _tmpHomeUrl = _cursor.getString(_cursorIndexOfHomeUrl);
                        }
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        final String _tmpContact;
                        if (_cursor.isNull(_cursorIndexOfContact)) {
                            _tmpContact = null;
                        } else {
                            _tmpContact = _cursor.getString(_cursorIndexOfContact);
                        }
                        final int _tmpOrderNum;
                        _tmpOrderNum = _cursor.getInt(_cursorIndexOfOrderNum);
                        final int _tmpRecommend;
                        _tmpRecommend = _cursor.getInt(_cursorIndexOfRecommend);
                        final int _tmpRecommendOrderNum;
                        _tmpRecommendOrderNum = _cursor.getInt(_cursorIndexOfRecommendOrderNum);
                        final int _tmpShowFlag;
                        _tmpShowFlag = _cursor.getInt(_cursorIndexOfShowFlag);
                        // follow for each item here is 0, because of the WHERE clause.
                        final int _tmpFollow;
                        _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
                        final String _tmpLocale;
                        if (_cursor.isNull(_cursorIndexOfLocale)) {
                            _tmpLocale = null;
                        } else {
                            _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
                        }
                        final String _tmpInsertTime;
                        if (_cursor.isNull(_cursorIndexOfInsertTime)) {
                            _tmpInsertTime = null;
                        } else {
                            _tmpInsertTime = _cursor.getString(_cursorIndexOfInsertTime);
                        }
                        final String _tmpArea1;
                        if (_cursor.isNull(_cursorIndexOfArea1)) {
                            _tmpArea1 = null;
                        } else {
                            _tmpArea1 = _cursor.getString(_cursorIndexOfArea1);
                        }
                        final String _tmpArea2;
                        if (_cursor.isNull(_cursorIndexOfArea2)) {
                            _tmpArea2 = null;
                        } else {
                            _tmpArea2 = _cursor.getString(_cursorIndexOfArea2);
                        }
                        final String _tmpArea3;
                        if (_cursor.isNull(_cursorIndexOfArea3)) {
                            _tmpArea3 = null;
                        } else {
                            _tmpArea3 = _cursor.getString(_cursorIndexOfArea3);
                        }
                        final int _tmpCategoryRecommend;
                        _tmpCategoryRecommend = _cursor.getInt(_cursorIndexOfCategoryRecommend);
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final int _tmpSequence;
                        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
                        final String _tmpLanguage;
                        if (_cursor.isNull(_cursorIndexOfLanguage)) {
                            _tmpLanguage = null;
                        } else {
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        }
                        // Same 22-argument mapping as the one-shot readers.
                        _item = new NewsMedia(_tmpMediaId,_tmpMediaName,_tmpCategoryTopId,_tmpCategoryId,_tmpIconUrl,_tmpHomeUrl,_tmpAbout,_tmpContact,_tmpOrderNum,_tmpRecommend,_tmpRecommendOrderNum,_tmpShowFlag,_tmpFollow,_tmpLocale,_tmpInsertTime,_tmpArea1,_tmpArea2,_tmpArea3,_tmpCategoryRecommend,_tmpStatus,_tmpSequence,_tmpLanguage);
                        _result.add(_item);
                    }
                    // The returned list becomes the next value the Flow emits.
                    return _result;
                } finally {
                    // Only the cursor is closed after each run. Each rerun opens its own cursor
                    // and closes it here before the list is emitted.
                    _cursor.close();
                }
            }

            // The query is reused on every emission, so it is only released once the callable is collected.
            @Override
            public final void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Looks up one row by media_id. The continuation receives that NewsMedia, or null when no row
     * has that id.
     */
    @Override
    public Object getMediaById(final int mediaId,
            final Continuation<? super NewsMedia> continuation) {
        // There is no ORDER BY and no LIMIT. The mapping below stops after the first row.
        final String _sql = "SELECT * FROM news_media WHERE media_id=?";
        // One placeholder, for media_id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int mediaId widens to long for the comparison.
        _statement.bindLong(_argIndex, mediaId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // The Callable's type is NewsMedia rather than a list, so callers get a single nullable
        // value.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<NewsMedia>() {
            @Override
            public NewsMedia call() throws Exception {
                // Opened on Room's executor. The cursor holds every row with that media_id.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
                    final int _cursorIndexOfMediaName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCategoryTopId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_top_id");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
                    final int _cursorIndexOfHomeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "home_url");
                    final int _cursorIndexOfAbout = CursorUtil.getColumnIndexOrThrow(_cursor, "about");
                    final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
                    final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "order_num");
                    final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
                    final int _cursorIndexOfRecommendOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_order_num");
                    final int _cursorIndexOfShowFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "show_flag");
                    final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
                    final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
                    final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
                    final int _cursorIndexOfArea1 = CursorUtil.getColumnIndexOrThrow(_cursor, "area1");
                    final int _cursorIndexOfArea2 = CursorUtil.getColumnIndexOrThrow(_cursor, "area2");
                    final int _cursorIndexOfArea3 = CursorUtil.getColumnIndexOrThrow(_cursor, "area3");
                    final int _cursorIndexOfCategoryRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "category_recommend");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
                    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    // Assigned exactly once in each branch below, either a built item or null.
                    final NewsMedia _result;
                    // moveToFirst reads only the first row. Any later rows with the same media_id
                    // are ignored.
                    if (_cursor.moveToFirst()) {
                        final int _tmpMediaId;
                        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
                        final String _tmpMediaName;
                        if (_cursor.isNull(_cursorIndexOfMediaName)) {
                            _tmpMediaName = null;
                        } else {
                            _tmpMediaName = _cursor.getString(_cursorIndexOfMediaName);
                        }
                        final int _tmpCategoryTopId;
                        _tmpCategoryTopId = _cursor.getInt(_cursorIndexOfCategoryTopId);
                        final int _tmpCategoryId;
                        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        final String _tmpIconUrl;
                        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                            _tmpIconUrl = null;
                        } else {
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        }
                        final String _tmpHomeUrl;
                        if (_cursor.isNull(_cursorIndexOfHomeUrl)) {
                            _tmpHomeUrl = null;
                        } else {
                            _tmpHomeUrl = _cursor.getString(_cursorIndexOfHomeUrl);
                        }
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        final String _tmpContact;
                        if (_cursor.isNull(_cursorIndexOfContact)) {
                            _tmpContact = null;
                        } else {
                            _tmpContact = _cursor.getString(_cursorIndexOfContact);
                        }
                        final int _tmpOrderNum;
                        _tmpOrderNum = _cursor.getInt(_cursorIndexOfOrderNum);
                        final int _tmpRecommend;
                        _tmpRecommend = _cursor.getInt(_cursorIndexOfRecommend);
                        final int _tmpRecommendOrderNum;
                        _tmpRecommendOrderNum = _cursor.getInt(_cursorIndexOfRecommendOrderNum);
                        final int _tmpShowFlag;
                        _tmpShowFlag = _cursor.getInt(_cursorIndexOfShowFlag);
                        final int _tmpFollow;
                        _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
                        final String _tmpLocale;
                        if (_cursor.isNull(_cursorIndexOfLocale)) {
                            _tmpLocale = null;
                        } else {
                            _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
                        }
                        final String _tmpInsertTime;
                        if (_cursor.isNull(_cursorIndexOfInsertTime)) {
                            _tmpInsertTime = null;
                        } else {
                            _tmpInsertTime = _cursor.getString(_cursorIndexOfInsertTime);
                        }
                        final String _tmpArea1;
                        if (_cursor.isNull(_cursorIndexOfArea1)) {
                            _tmpArea1 = null;
                        } else {
                            _tmpArea1 = _cursor.getString(_cursorIndexOfArea1);
                        }
                        final String _tmpArea2;
                        if (_cursor.isNull(_cursorIndexOfArea2)) {
                            _tmpArea2 = null;
                        } else {
                            _tmpArea2 = _cursor.getString(_cursorIndexOfArea2);
                        }
                        final String _tmpArea3;
                        if (_cursor.isNull(_cursorIndexOfArea3)) {
                            _tmpArea3 = null;
                        } else {
                            _tmpArea3 = _cursor.getString(_cursorIndexOfArea3);
                        }
                        final int _tmpCategoryRecommend;
                        _tmpCategoryRecommend = _cursor.getInt(_cursorIndexOfCategoryRecommend);
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final int _tmpSequence;
                        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
                        final String _tmpLanguage;
                        if (_cursor.isNull(_cursorIndexOfLanguage)) {
                            _tmpLanguage = null;
                        } else {
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        }
                        // Built with the same argument order as the list readers.
                        _result = new NewsMedia(_tmpMediaId,_tmpMediaName,_tmpCategoryTopId,_tmpCategoryId,_tmpIconUrl,_tmpHomeUrl,_tmpAbout,_tmpContact,_tmpOrderNum,_tmpRecommend,_tmpRecommendOrderNum,_tmpShowFlag,_tmpFollow,_tmpLocale,_tmpInsertTime,_tmpArea1,_tmpArea2,_tmpArea3,_tmpCategoryRecommend,_tmpStatus,_tmpSequence,_tmpLanguage);
                    } else {
                        // When no row matches, null goes back through the continuation, so callers
                        // must handle a missing media.
                        _result = null;
                    }
                    // Returned from inside try, so the cursor is closed and the query released
                    // first.
                    return _result;
                } finally {
                    // Runs before release, including when the lookup finds nothing.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * area1 is bound to the language comparison and area2 to the recommend comparison. Matching
     * rows must also have show_flag and status equal to 1, and they are sorted by
     * recommend_order_num descending. getMediaPageByRegion applies the same conditions with its
     * arguments the other way round.
     */
    @Override
    public Object getMediaByKeyword(final String area1, final int area2,
            final Continuation<? super List<NewsMedia>> continuation) {
        // The ? marks are language then recommend, and area1 and area2 are bound in that order.
        final String _sql = "SELECT * FROM news_media WHERE language= ? and recommend= ? and show_flag = 1 and status = 1 order by recommend_order_num desc";
        // Two placeholders, so the pooled query is sized for two arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // A null area1 binds NULL into language = ?, which never matches, so the list is then
        // empty.
        if (area1 == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, area1);
        }
        _argIndex = 2;
        // The int area2 fills the recommend placeholder at index 2.
        _statement.bindLong(_argIndex, area2);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // Both values are bound before the Callable runs on Room's executor.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NewsMedia>>() {
            @Override
            public List<NewsMedia> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
                    final int _cursorIndexOfMediaName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCategoryTopId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_top_id");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
                    final int _cursorIndexOfHomeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "home_url");
                    final int _cursorIndexOfAbout = CursorUtil.getColumnIndexOrThrow(_cursor, "about");
                    final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
                    final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "order_num");
                    final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
                    final int _cursorIndexOfRecommendOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_order_num");
                    final int _cursorIndexOfShowFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "show_flag");
                    final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
                    final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
                    final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
                    final int _cursorIndexOfArea1 = CursorUtil.getColumnIndexOrThrow(_cursor, "area1");
                    final int _cursorIndexOfArea2 = CursorUtil.getColumnIndexOrThrow(_cursor, "area2");
                    final int _cursorIndexOfArea3 = CursorUtil.getColumnIndexOrThrow(_cursor, "area3");
                    final int _cursorIndexOfCategoryRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "category_recommend");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
                    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    // Empty when no visible row has both that language and that recommend value.
                    final List<NewsMedia> _result = new ArrayList<NewsMedia>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final NewsMedia _item;
                        final int _tmpMediaId;
                        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
                        final String _tmpMediaName;
                        if (_cursor.isNull(_cursorIndexOfMediaName)) {
                            _tmpMediaName = null;
                        } else {
                            _tmpMediaName = _cursor.getString(_cursorIndexOfMediaName);
                        }
                        final int _tmpCategoryTopId;
                        _tmpCategoryTopId = _cursor.getInt(_cursorIndexOfCategoryTopId);
                        final int _tmpCategoryId;
                        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        final String _tmpIconUrl;
                        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                            _tmpIconUrl = null;
                        } else {
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        }
                        final String _tmpHomeUrl;
                        if (_cursor.isNull(_cursorIndexOfHomeUrl)) {
                            _tmpHomeUrl = null;
                        } else {
                            _tmpHomeUrl = _cursor.getString(_cursorIndexOfHomeUrl);
                        }
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        final String _tmpContact;
                        if (_cursor.isNull(_cursorIndexOfContact)) {
                            _tmpContact = null;
                        } else {
                            _tmpContact = _cursor.getString(_cursorIndexOfContact);
                        }
                        final int _tmpOrderNum;
                        _tmpOrderNum = _cursor.getInt(_cursorIndexOfOrderNum);
                        // recommend for each item equals area2, because of the WHERE clause.
                        final int _tmpRecommend;
                        _tmpRecommend = _cursor.getInt(_cursorIndexOfRecommend);
                        final int _tmpRecommendOrderNum;
                        _tmpRecommendOrderNum = _cursor.getInt(_cursorIndexOfRecommendOrderNum);
                        final int _tmpShowFlag;
                        _tmpShowFlag = _cursor.getInt(_cursorIndexOfShowFlag);
                        final int _tmpFollow;
                        _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
                        final String _tmpLocale;
                        if (_cursor.isNull(_cursorIndexOfLocale)) {
                            _tmpLocale = null;
                        } else {
                            _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
                        }
                        final String _tmpInsertTime;
                        if (_cursor.isNull(_cursorIndexOfInsertTime)) {
                            _tmpInsertTime = null;
                        } else {
                            _tmpInsertTime = _cursor.getString(_cursorIndexOfInsertTime);
                        }
                        final String _tmpArea1;
                        if (_cursor.isNull(_cursorIndexOfArea1)) {
                            _tmpArea1 = null;
                        } else {
                            _tmpArea1 = _cursor.getString(_cursorIndexOfArea1);
                        }
                        final String _tmpArea2;
                        if (_cursor.isNull(_cursorIndexOfArea2)) {
                            _tmpArea2 = null;
                        } else {
                            _tmpArea2 = _cursor.getString(_cursorIndexOfArea2);
                        }
                        final String _tmpArea3;
                        if (_cursor.isNull(_cursorIndexOfArea3)) {
                            _tmpArea3 = null;
                        } else {
                            _tmpArea3 = _cursor.getString(_cursorIndexOfArea3);
                        }
                        final int _tmpCategoryRecommend;
                        _tmpCategoryRecommend = _cursor.getInt(_cursorIndexOfCategoryRecommend);
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final int _tmpSequence;
                        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
                        // language for each item equals area1 here.
                        final String _tmpLanguage;
                        if (_cursor.isNull(_cursorIndexOfLanguage)) {
                            _tmpLanguage = null;
                        } else {
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        }
                        // Same 22-argument mapping as every other reader.
                        _item = new NewsMedia(_tmpMediaId,_tmpMediaName,_tmpCategoryTopId,_tmpCategoryId,_tmpIconUrl,_tmpHomeUrl,_tmpAbout,_tmpContact,_tmpOrderNum,_tmpRecommend,_tmpRecommendOrderNum,_tmpShowFlag,_tmpFollow,_tmpLocale,_tmpInsertTime,_tmpArea1,_tmpArea2,_tmpArea3,_tmpCategoryRecommend,_tmpStatus,_tmpSequence,_tmpLanguage);
                        _result.add(_item);
                    }
                    // Returned after the loop, with the finally below still to run.
                    return _result;
                } finally {
                    // Close first, then release, on every path.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Rows whose language equals keyWords and whose category_top_id equals topId, with show_flag
     * and status equal to 1, largest order_num first. getMediaByPage has the same conditions with
     * the placeholders in the other order, so getMediaPageByKeyword(4, "L") and getMediaByPage(4,
     * "L") select the same rows.
     */
    @Override
    public Object getMediaPageByKeyword(final int topId, final String keyWords,
            final Continuation<? super List<NewsMedia>> continuation) {
        // The ? marks are language then category_top_id, which is why keyWords is bound before
        // topId.
        final String _sql = "SELECT * FROM news_media WHERE language=? and category_top_id=? and show_flag = 1 and status = 1 order by order_num desc";
        // Two placeholders, so the pooled query is sized for two arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // keyWords is declared second but bound first. When it is null, language = NULL never
        // holds and the list is empty.
        if (keyWords == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyWords);
        }
        _argIndex = 2;
        // topId fills index 2, the category_top_id comparison.
        _statement.bindLong(_argIndex, topId);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // Read-only execution through CoroutinesRoom, with the result delivered through
        // continuation.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NewsMedia>>() {
            @Override
            public List<NewsMedia> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
                    final int _cursorIndexOfMediaName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCategoryTopId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_top_id");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
                    final int _cursorIndexOfHomeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "home_url");
                    final int _cursorIndexOfAbout = CursorUtil.getColumnIndexOrThrow(_cursor, "about");
                    final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
                    final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "order_num");
                    final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
                    final int _cursorIndexOfRecommendOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_order_num");
                    final int _cursorIndexOfShowFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "show_flag");
                    final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
                    final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
                    final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
                    final int _cursorIndexOfArea1 = CursorUtil.getColumnIndexOrThrow(_cursor, "area1");
                    final int _cursorIndexOfArea2 = CursorUtil.getColumnIndexOrThrow(_cursor, "area2");
                    final int _cursorIndexOfArea3 = CursorUtil.getColumnIndexOrThrow(_cursor, "area3");
                    final int _cursorIndexOfCategoryRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "category_recommend");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
                    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    // Empty when the language and category pair matches no visible row.
                    final List<NewsMedia> _result = new ArrayList<NewsMedia>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final NewsMedia _item;
                        final int _tmpMediaId;
                        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
                        final String _tmpMediaName;
                        if (_cursor.isNull(_cursorIndexOfMediaName)) {
                            _tmpMediaName = null;
                        } else {
                            _tmpMediaName = _cursor.getString(_cursorIndexOfMediaName);
                        }
                        // category_top_id for each item equals topId, because of the WHERE clause.
                        final int _tmpCategoryTopId;
                        _tmpCategoryTopId = _cursor.getInt(_cursorIndexOfCategoryTopId);
                        final int _tmpCategoryId;
                        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        final String _tmpIconUrl;
                        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                            _tmpIconUrl = null;
                        } else {
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        }
                        final String _tmpHomeUrl;
                        if (_cursor.isNull(_cursorIndexOfHomeUrl)) {
                            _tmpHomeUrl = null;
                        } else {
                            _tmpHomeUrl = _cursor.getString(_cursorIndexOfHomeUrl);
                        }
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        final String _tmpContact;
                        if (_cursor.isNull(_cursorIndexOfContact)) {
                            _tmpContact = null;
                        } else {
                            _tmpContact = _cursor.getString(_cursorIndexOfContact);
                        }
                        final int _tmpOrderNum;
                        _tmpOrderNum = _cursor.getInt(_cursorIndexOfOrderNum);
                        final int _tmpRecommend;
                        _tmpRecommend = _cursor.getInt(_cursorIndexOfRecommend);
                        final int _tmpRecommendOrderNum;
                        _tmpRecommendOrderNum = _cursor.getInt(_cursorIndexOfRecommendOrderNum);
                        final int _tmpShowFlag;
                        _tmpShowFlag = _cursor.getInt(_cursorIndexOfShowFlag);
                        final int _tmpFollow;
                        _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
                        final String _tmpLocale;
                        if (_cursor.isNull(_cursorIndexOfLocale)) {
                            _tmpLocale = null;
                        } else {
                            _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
                        }
                        final String _tmpInsertTime;
                        if (_cursor.isNull(_cursorIndexOfInsertTime)) {
                            _tmpInsertTime = null;
                        } else {
                            _tmpInsertTime = _cursor.getString(_cursorIndexOfInsertTime);
                        }
                        final String _tmpArea1;
                        if (_cursor.isNull(_cursorIndexOfArea1)) {
                            _tmpArea1 = null;
                        } else {
                            _tmpArea1 = _cursor.getString(_cursorIndexOfArea1);
                        }
                        final String _tmpArea2;
                        if (_cursor.isNull(_cursorIndexOfArea2)) {
                            _tmpArea2 = null;
                        } else {
                            _tmpArea2 = _cursor.getString(_cursorIndexOfArea2);
                        }
                        final String _tmpArea3;
                        if (_cursor.isNull(_cursorIndexOfArea3)) {
                            _tmpArea3 = null;
                        } else {
                            _tmpArea3 = _cursor.getString(_cursorIndexOfArea3);
                        }
                        final int _tmpCategoryRecommend;
                        _tmpCategoryRecommend = _cursor.getInt(_cursorIndexOfCategoryRecommend);
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final int _tmpSequence;
                        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
                        final String _tmpLanguage;
                        if (_cursor.isNull(_cursorIndexOfLanguage)) {
                            _tmpLanguage = null;
                        } else {
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        }
                        // Items follow order_num descending. For example, values 10, 2 and 7 give
                        // 10, 7, 2.
                        _item = new NewsMedia(_tmpMediaId,_tmpMediaName,_tmpCategoryTopId,_tmpCategoryId,_tmpIconUrl,_tmpHomeUrl,_tmpAbout,_tmpContact,_tmpOrderNum,_tmpRecommend,_tmpRecommendOrderNum,_tmpShowFlag,_tmpFollow,_tmpLocale,_tmpInsertTime,_tmpArea1,_tmpArea2,_tmpArea3,_tmpCategoryRecommend,_tmpStatus,_tmpSequence,_tmpLanguage);
                        _result.add(_item);
                    }
                    // Handed back after the finally below has run.
                    return _result;
                } finally {
                    // Runs before release whether or not mapping succeeded.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Rows whose category_top_id equals topId and whose language equals region, with show_flag and
     * status equal to 1, largest order_num first. These are the same conditions as
     * getMediaPageByKeyword.
     */
    @Override
    public Object getMediaByPage(final int topId, final String region,
            final Continuation<? super List<NewsMedia>> continuation) {
        // The ? marks are category_top_id then language, matching the bind order below.
        final String _sql = "SELECT * FROM news_media WHERE category_top_id=? and language =? and show_flag = 1 and status = 1 order by order_num desc";
        // Two placeholders, so the pooled query is sized for two arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // topId fills index 1, the category_top_id comparison.
        _statement.bindLong(_argIndex, topId);
        _argIndex = 2;
        // A null region binds NULL into language = ?, so nothing matches and the list is empty.
        if (region == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, region);
        }
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // Both values are bound before the Callable is queued on Room's executor.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NewsMedia>>() {
            @Override
            public List<NewsMedia> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
                    final int _cursorIndexOfMediaName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCategoryTopId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_top_id");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
                    final int _cursorIndexOfHomeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "home_url");
                    final int _cursorIndexOfAbout = CursorUtil.getColumnIndexOrThrow(_cursor, "about");
                    final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
                    final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "order_num");
                    final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
                    final int _cursorIndexOfRecommendOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_order_num");
                    final int _cursorIndexOfShowFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "show_flag");
                    final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
                    final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
                    final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
                    final int _cursorIndexOfArea1 = CursorUtil.getColumnIndexOrThrow(_cursor, "area1");
                    final int _cursorIndexOfArea2 = CursorUtil.getColumnIndexOrThrow(_cursor, "area2");
                    final int _cursorIndexOfArea3 = CursorUtil.getColumnIndexOrThrow(_cursor, "area3");
                    final int _cursorIndexOfCategoryRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "category_recommend");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
                    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    // Empty when no visible row has that category and language.
                    final List<NewsMedia> _result = new ArrayList<NewsMedia>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final NewsMedia _item;
                        final int _tmpMediaId;
                        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
                        final String _tmpMediaName;
                        if (_cursor.isNull(_cursorIndexOfMediaName)) {
                            _tmpMediaName = null;
                        } else {
                            _tmpMediaName = _cursor.getString(_cursorIndexOfMediaName);
                        }
                        final int _tmpCategoryTopId;
                        _tmpCategoryTopId = _cursor.getInt(_cursorIndexOfCategoryTopId);
                        final int _tmpCategoryId;
                        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        final String _tmpIconUrl;
                        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                            _tmpIconUrl = null;
                        } else {
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        }
                        final String _tmpHomeUrl;
                        if (_cursor.isNull(_cursorIndexOfHomeUrl)) {
                            _tmpHomeUrl = null;
                        } else {
                            _tmpHomeUrl = _cursor.getString(_cursorIndexOfHomeUrl);
                        }
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        final String _tmpContact;
                        if (_cursor.isNull(_cursorIndexOfContact)) {
                            _tmpContact = null;
                        } else {
                            _tmpContact = _cursor.getString(_cursorIndexOfContact);
                        }
                        final int _tmpOrderNum;
                        _tmpOrderNum = _cursor.getInt(_cursorIndexOfOrderNum);
                        final int _tmpRecommend;
                        _tmpRecommend = _cursor.getInt(_cursorIndexOfRecommend);
                        final int _tmpRecommendOrderNum;
                        _tmpRecommendOrderNum = _cursor.getInt(_cursorIndexOfRecommendOrderNum);
                        final int _tmpShowFlag;
                        _tmpShowFlag = _cursor.getInt(_cursorIndexOfShowFlag);
                        final int _tmpFollow;
                        _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
                        final String _tmpLocale;
                        if (_cursor.isNull(_cursorIndexOfLocale)) {
                            _tmpLocale = null;
                        } else {
                            _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
                        }
                        final String _tmpInsertTime;
                        if (_cursor.isNull(_cursorIndexOfInsertTime)) {
                            _tmpInsertTime = null;
                        } else {
                            _tmpInsertTime = _cursor.getString(_cursorIndexOfInsertTime);
                        }
                        final String _tmpArea1;
                        if (_cursor.isNull(_cursorIndexOfArea1)) {
                            _tmpArea1 = null;
                        } else {
                            _tmpArea1 = _cursor.getString(_cursorIndexOfArea1);
                        }
                        final String _tmpArea2;
                        if (_cursor.isNull(_cursorIndexOfArea2)) {
                            _tmpArea2 = null;
                        } else {
                            _tmpArea2 = _cursor.getString(_cursorIndexOfArea2);
                        }
                        final String _tmpArea3;
                        if (_cursor.isNull(_cursorIndexOfArea3)) {
                            _tmpArea3 = null;
                        } else {
                            _tmpArea3 = _cursor.getString(_cursorIndexOfArea3);
                        }
                        final int _tmpCategoryRecommend;
                        _tmpCategoryRecommend = _cursor.getInt(_cursorIndexOfCategoryRecommend);
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final int _tmpSequence;
                        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
                        final String _tmpLanguage;
                        if (_cursor.isNull(_cursorIndexOfLanguage)) {
                            _tmpLanguage = null;
                        } else {
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        }
                        // Same 22-argument mapping as every other reader.
                        _item = new NewsMedia(_tmpMediaId,_tmpMediaName,_tmpCategoryTopId,_tmpCategoryId,_tmpIconUrl,_tmpHomeUrl,_tmpAbout,_tmpContact,_tmpOrderNum,_tmpRecommend,_tmpRecommendOrderNum,_tmpShowFlag,_tmpFollow,_tmpLocale,_tmpInsertTime,_tmpArea1,_tmpArea2,_tmpArea3,_tmpCategoryRecommend,_tmpStatus,_tmpSequence,_tmpLanguage);
                        _result.add(_item);
                    }
                    // Returned from inside try, so the finally still closes the cursor and
                    // releases the query.
                    return _result;
                } finally {
                    // Close first, then release.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Three conditions plus visibility: category_top_id equals topId, language equals keyWords,
     * and area1 equals region, with show_flag and status equal to 1, largest order_num first.
     * getMediaByCategoryAndRegion takes the same arguments but compares topId with recommend
     * instead of category_top_id.
     */
    @Override
    public Object getMediaPageByCategoryRegion(final int topId, final String region,
            final String keyWords, final Continuation<? super List<NewsMedia>> continuation) {
        // The ? marks, left to right, are category_top_id, language and area1.
        final String _sql = "SELECT * FROM news_media WHERE category_top_id=? and language = ? and area1 =? and show_flag = 1 and status = 1 order by order_num desc";
        // Three placeholders, so the pooled query is sized for three arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // topId fills index 1, the category_top_id comparison.
        _statement.bindLong(_argIndex, topId);
        _argIndex = 2;
        // keyWords fills index 2, the language comparison. When it is null, language = NULL never
        // holds and the result is empty.
        if (keyWords == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyWords);
        }
        _argIndex = 3;
        // region fills index 3, the area1 comparison, and goes straight to bindString with no null
        // branch.
        _statement.bindString(_argIndex, region);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // All three values are bound before the Callable runs off the calling thread.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NewsMedia>>() {
            @Override
            public List<NewsMedia> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
                    final int _cursorIndexOfMediaName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCategoryTopId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_top_id");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
                    final int _cursorIndexOfHomeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "home_url");
                    final int _cursorIndexOfAbout = CursorUtil.getColumnIndexOrThrow(_cursor, "about");
                    final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
                    final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "order_num");
                    final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
                    final int _cursorIndexOfRecommendOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_order_num");
                    final int _cursorIndexOfShowFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "show_flag");
                    final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
                    final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
                    final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
                    final int _cursorIndexOfArea1 = CursorUtil.getColumnIndexOrThrow(_cursor, "area1");
                    final int _cursorIndexOfArea2 = CursorUtil.getColumnIndexOrThrow(_cursor, "area2");
                    final int _cursorIndexOfArea3 = CursorUtil.getColumnIndexOrThrow(_cursor, "area3");
                    final int _cursorIndexOfCategoryRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "category_recommend");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
                    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    // Empty when any of the three conditions excludes every visible row.
                    final List<NewsMedia> _result = new ArrayList<NewsMedia>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final NewsMedia _item;
                        final int _tmpMediaId;
                        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
                        final String _tmpMediaName;
                        if (_cursor.isNull(_cursorIndexOfMediaName)) {
                            _tmpMediaName = null;
                        } else {
                            _tmpMediaName = _cursor.getString(_cursorIndexOfMediaName);
                        }
                        final int _tmpCategoryTopId;
                        _tmpCategoryTopId = _cursor.getInt(_cursorIndexOfCategoryTopId);
                        final int _tmpCategoryId;
                        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        final String _tmpIconUrl;
                        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                            _tmpIconUrl = null;
                        } else {
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        }
                        final String _tmpHomeUrl;
                        if (_cursor.isNull(_cursorIndexOfHomeUrl)) {
                            _tmpHomeUrl = null;
                        } else {
                            _tmpHomeUrl = _cursor.getString(_cursorIndexOfHomeUrl);
                        }
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        final String _tmpContact;
                        if (_cursor.isNull(_cursorIndexOfContact)) {
                            _tmpContact = null;
                        } else {
                            _tmpContact = _cursor.getString(_cursorIndexOfContact);
                        }
                        final int _tmpOrderNum;
                        _tmpOrderNum = _cursor.getInt(_cursorIndexOfOrderNum);
                        final int _tmpRecommend;
                        _tmpRecommend = _cursor.getInt(_cursorIndexOfRecommend);
                        final int _tmpRecommendOrderNum;
                        _tmpRecommendOrderNum = _cursor.getInt(_cursorIndexOfRecommendOrderNum);
                        final int _tmpShowFlag;
                        _tmpShowFlag = _cursor.getInt(_cursorIndexOfShowFlag);
                        final int _tmpFollow;
                        _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
                        final String _tmpLocale;
                        if (_cursor.isNull(_cursorIndexOfLocale)) {
                            _tmpLocale = null;
                        } else {
                            _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
                        }
                        final String _tmpInsertTime;
                        if (_cursor.isNull(_cursorIndexOfInsertTime)) {
                            _tmpInsertTime = null;
                        } else {
                            _tmpInsertTime = _cursor.getString(_cursorIndexOfInsertTime);
                        }
                        // area1 for each item equals region, because of the WHERE clause.
                        final String _tmpArea1;
                        if (_cursor.isNull(_cursorIndexOfArea1)) {
                            _tmpArea1 = null;
                        } else {
                            _tmpArea1 = _cursor.getString(_cursorIndexOfArea1);
                        }
                        final String _tmpArea2;
                        if (_cursor.isNull(_cursorIndexOfArea2)) {
                            _tmpArea2 = null;
                        } else {
                            _tmpArea2 = _cursor.getString(_cursorIndexOfArea2);
                        }
                        final String _tmpArea3;
                        if (_cursor.isNull(_cursorIndexOfArea3)) {
                            _tmpArea3 = null;
                        } else {
                            _tmpArea3 = _cursor.getString(_cursorIndexOfArea3);
                        }
                        final int _tmpCategoryRecommend;
                        _tmpCategoryRecommend = _cursor.getInt(_cursorIndexOfCategoryRecommend);
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final int _tmpSequence;
                        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
                        final String _tmpLanguage;
                        if (_cursor.isNull(_cursorIndexOfLanguage)) {
                            _tmpLanguage = null;
                        } else {
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        }
                        // Same 22-argument mapping as every other reader.
                        _item = new NewsMedia(_tmpMediaId,_tmpMediaName,_tmpCategoryTopId,_tmpCategoryId,_tmpIconUrl,_tmpHomeUrl,_tmpAbout,_tmpContact,_tmpOrderNum,_tmpRecommend,_tmpRecommendOrderNum,_tmpShowFlag,_tmpFollow,_tmpLocale,_tmpInsertTime,_tmpArea1,_tmpArea2,_tmpArea3,_tmpCategoryRecommend,_tmpStatus,_tmpSequence,_tmpLanguage);
                        _result.add(_item);
                    }
                    // Returned only after the cursor and the pooled query have been handed back.
                    return _result;
                } finally {
                    // Runs before release on every path.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Holds no SQL of its own. It passes both lists and the continuation to
     * NewsMediaDao.DefaultImpls, giving it this DAO, so whatever that code reads or writes goes
     * through the methods of this class.
     */
    @Override
    public Object insertOrUpdateDelete(final List<NewsMedia> cacheCategory,
            final List<NewsMedia> newCategory, final Continuation<? super Unit> continuation) {
        // The result of that call, the completed value or the suspension marker, is returned
        // unchanged.
        return NewsMediaDao.DefaultImpls.insertOrUpdateDelete(NewsMediaDaoImpl.this, cacheCategory, newCategory, continuation);
    }

    /**
     * Rows whose category_top_id equals topId and whose area1 equals region, with show_flag and
     * status equal to 1, largest order_num first. There is no language condition;
     * getMediaPageByCategoryRegion adds one on top of these same conditions.
     */
    @Override
    public Object getMediaByTypeAndLanguage(final int topId, final String region,
            final Continuation<? super List<NewsMedia>> continuation) {
        // The ? marks are category_top_id then area1.
        final String _sql = "SELECT * FROM news_media WHERE category_top_id=? and area1 =? and show_flag = 1 and status = 1 order by order_num desc";
        // Two placeholders, so the pooled query is sized for two arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // topId fills index 1 and widens to long without any change in value.
        _statement.bindLong(_argIndex, topId);
        _argIndex = 2;
        // region goes straight to bindString for the area1 comparison, with no null branch.
        _statement.bindString(_argIndex, region);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // Read-only execution on Room's query executor.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NewsMedia>>() {
            @Override
            public List<NewsMedia> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
                    final int _cursorIndexOfMediaName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCategoryTopId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_top_id");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
                    final int _cursorIndexOfHomeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "home_url");
                    final int _cursorIndexOfAbout = CursorUtil.getColumnIndexOrThrow(_cursor, "about");
                    final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
                    final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "order_num");
                    final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
                    final int _cursorIndexOfRecommendOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_order_num");
                    final int _cursorIndexOfShowFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "show_flag");
                    final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
                    final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
                    final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
                    final int _cursorIndexOfArea1 = CursorUtil.getColumnIndexOrThrow(_cursor, "area1");
                    final int _cursorIndexOfArea2 = CursorUtil.getColumnIndexOrThrow(_cursor, "area2");
                    final int _cursorIndexOfArea3 = CursorUtil.getColumnIndexOrThrow(_cursor, "area3");
                    final int _cursorIndexOfCategoryRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "category_recommend");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
                    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    // Empty when no visible row has that category and area1.
                    final List<NewsMedia> _result = new ArrayList<NewsMedia>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final NewsMedia _item;
                        final int _tmpMediaId;
                        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
                        final String _tmpMediaName;
                        if (_cursor.isNull(_cursorIndexOfMediaName)) {
                            _tmpMediaName = null;
                        } else {
                            _tmpMediaName = _cursor.getString(_cursorIndexOfMediaName);
                        }
                        final int _tmpCategoryTopId;
                        _tmpCategoryTopId = _cursor.getInt(_cursorIndexOfCategoryTopId);
                        final int _tmpCategoryId;
                        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        final String _tmpIconUrl;
                        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                            _tmpIconUrl = null;
                        } else {
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        }
                        final String _tmpHomeUrl;
                        if (_cursor.isNull(_cursorIndexOfHomeUrl)) {
                            _tmpHomeUrl = null;
                        } else {
                            _tmpHomeUrl = _cursor.getString(_cursorIndexOfHomeUrl);
                        }
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        final String _tmpContact;
                        if (_cursor.isNull(_cursorIndexOfContact)) {
                            _tmpContact = null;
                        } else {
                            _tmpContact = _cursor.getString(_cursorIndexOfContact);
                        }
                        final int _tmpOrderNum;
                        _tmpOrderNum = _cursor.getInt(_cursorIndexOfOrderNum);
                        final int _tmpRecommend;
                        _tmpRecommend = _cursor.getInt(_cursorIndexOfRecommend);
                        final int _tmpRecommendOrderNum;
                        _tmpRecommendOrderNum = _cursor.getInt(_cursorIndexOfRecommendOrderNum);
                        final int _tmpShowFlag;
                        _tmpShowFlag = _cursor.getInt(_cursorIndexOfShowFlag);
                        final int _tmpFollow;
                        _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
                        final String _tmpLocale;
                        if (_cursor.isNull(_cursorIndexOfLocale)) {
                            _tmpLocale = null;
                        } else {
                            _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
                        }
                        final String _tmpInsertTime;
                        if (_cursor.isNull(_cursorIndexOfInsertTime)) {
                            _tmpInsertTime = null;
                        } else {
                            _tmpInsertTime = _cursor.getString(_cursorIndexOfInsertTime);
                        }
                        final String _tmpArea1;
                        if (_cursor.isNull(_cursorIndexOfArea1)) {
                            _tmpArea1 = null;
                        } else {
                            _tmpArea1 = _cursor.getString(_cursorIndexOfArea1);
                        }
                        final String _tmpArea2;
                        if (_cursor.isNull(_cursorIndexOfArea2)) {
                            _tmpArea2 = null;
                        } else {
                            _tmpArea2 = _cursor.getString(_cursorIndexOfArea2);
                        }
                        final String _tmpArea3;
                        if (_cursor.isNull(_cursorIndexOfArea3)) {
                            _tmpArea3 = null;
                        } else {
                            _tmpArea3 = _cursor.getString(_cursorIndexOfArea3);
                        }
                        final int _tmpCategoryRecommend;
                        _tmpCategoryRecommend = _cursor.getInt(_cursorIndexOfCategoryRecommend);
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final int _tmpSequence;
                        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
                        final String _tmpLanguage;
                        if (_cursor.isNull(_cursorIndexOfLanguage)) {
                            _tmpLanguage = null;
                        } else {
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        }
                        // Same 22-argument mapping as every other reader.
                        _item = new NewsMedia(_tmpMediaId,_tmpMediaName,_tmpCategoryTopId,_tmpCategoryId,_tmpIconUrl,_tmpHomeUrl,_tmpAbout,_tmpContact,_tmpOrderNum,_tmpRecommend,_tmpRecommendOrderNum,_tmpShowFlag,_tmpFollow,_tmpLocale,_tmpInsertTime,_tmpArea1,_tmpArea2,_tmpArea3,_tmpCategoryRecommend,_tmpStatus,_tmpSequence,_tmpLanguage);
                        _result.add(_item);
                    }
                    // Returned after the loop, before the caller sees anything.
                    return _result;
                } finally {
                    // Close first, then release.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Rows whose recommend equals topId, whose language equals keyWords and whose area1 equals
     * region, with show_flag and status equal to 1, sorted by recommend_order_num descending. Its
     * arguments and bind order match getMediaPageByCategoryRegion, but here topId is compared with
     * recommend instead of category_top_id.
     */
    @Override
    public Object getMediaByCategoryAndRegion(final int topId, final String region,
            final String keyWords, final Continuation<? super List<NewsMedia>> continuation) {
        // The ? marks, left to right, are recommend, language and area1.
        final String _sql = "SELECT * FROM news_media WHERE recommend= ? and language =? and area1 =? and show_flag = 1 and status = 1 order by recommend_order_num desc";
        // Three placeholders, so the pooled query is sized for three arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // topId fills index 1, the recommend comparison.
        _statement.bindLong(_argIndex, topId);
        _argIndex = 2;
        // keyWords fills index 2. When it is null, the language comparison never holds and the
        // list is empty.
        if (keyWords == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyWords);
        }
        _argIndex = 3;
        // region fills index 3, the area1 comparison, with no null branch.
        _statement.bindString(_argIndex, region);
        final CancellationSignal _cancellationSignal = new CancellationSignal();
        // All bindings are done before the Callable is queued.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<NewsMedia>>() {
            @Override
            public List<NewsMedia> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "media_id");
                    final int _cursorIndexOfMediaName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCategoryTopId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_top_id");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_url");
                    final int _cursorIndexOfHomeUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "home_url");
                    final int _cursorIndexOfAbout = CursorUtil.getColumnIndexOrThrow(_cursor, "about");
                    final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
                    final int _cursorIndexOfOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "order_num");
                    final int _cursorIndexOfRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend");
                    final int _cursorIndexOfRecommendOrderNum = CursorUtil.getColumnIndexOrThrow(_cursor, "recommend_order_num");
                    final int _cursorIndexOfShowFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "show_flag");
                    final int _cursorIndexOfFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "follow");
                    final int _cursorIndexOfLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "locale");
                    final int _cursorIndexOfInsertTime = CursorUtil.getColumnIndexOrThrow(_cursor, "insert_time");
                    final int _cursorIndexOfArea1 = CursorUtil.getColumnIndexOrThrow(_cursor, "area1");
                    final int _cursorIndexOfArea2 = CursorUtil.getColumnIndexOrThrow(_cursor, "area2");
                    final int _cursorIndexOfArea3 = CursorUtil.getColumnIndexOrThrow(_cursor, "area3");
                    final int _cursorIndexOfCategoryRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "category_recommend");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
                    final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
                    // Empty when no visible row meets all three conditions.
                    final List<NewsMedia> _result = new ArrayList<NewsMedia>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final NewsMedia _item;
                        final int _tmpMediaId;
                        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
                        final String _tmpMediaName;
                        if (_cursor.isNull(_cursorIndexOfMediaName)) {
                            _tmpMediaName = null;
                        } else {
                            _tmpMediaName = _cursor.getString(_cursorIndexOfMediaName);
                        }
                        final int _tmpCategoryTopId;
                        _tmpCategoryTopId = _cursor.getInt(_cursorIndexOfCategoryTopId);
                        final int _tmpCategoryId;
                        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        final String _tmpIconUrl;
                        if (_cursor.isNull(_cursorIndexOfIconUrl)) {
                            _tmpIconUrl = null;
                        } else {
                            _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        }
                        final String _tmpHomeUrl;
                        if (_cursor.isNull(_cursorIndexOfHomeUrl)) {
                            _tmpHomeUrl = null;
                        } else {
                            _tmpHomeUrl = _cursor.getString(_cursorIndexOfHomeUrl);
                        }
                        final String _tmpAbout;
                        if (_cursor.isNull(_cursorIndexOfAbout)) {
                            _tmpAbout = null;
                        } else {
                            _tmpAbout = _cursor.getString(_cursorIndexOfAbout);
                        }
                        final String _tmpContact;
                        if (_cursor.isNull(_cursorIndexOfContact)) {
                            _tmpContact = null;
                        } else {
                            _tmpContact = _cursor.getString(_cursorIndexOfContact);
                        }
                        final int _tmpOrderNum;
                        _tmpOrderNum = _cursor.getInt(_cursorIndexOfOrderNum);
                        final int _tmpRecommend;
                        _tmpRecommend = _cursor.getInt(_cursorIndexOfRecommend);
                        final int _tmpRecommendOrderNum;
                        _tmpRecommendOrderNum = _cursor.getInt(_cursorIndexOfRecommendOrderNum);
                        final int _tmpShowFlag;
                        _tmpShowFlag = _cursor.getInt(_cursorIndexOfShowFlag);
                        final int _tmpFollow;
                        _tmpFollow = _cursor.getInt(_cursorIndexOfFollow);
                        final String _tmpLocale;
                        if (_cursor.isNull(_cursorIndexOfLocale)) {
                            _tmpLocale = null;
                        } else {
                            _tmpLocale = _cursor.getString(_cursorIndexOfLocale);
                        }
                        final String _tmpInsertTime;
                        if (_cursor.isNull(_cursorIndexOfInsertTime)) {
                            _tmpInsertTime = null;
                        } else {
                            _tmpInsertTime = _cursor.getString(_cursorIndexOfInsertTime);
                        }
                        final String _tmpArea1;
                        if (_cursor.isNull(_cursorIndexOfArea1)) {
                            _tmpArea1 = null;
                        } else {
                            _tmpArea1 = _cursor.getString(_cursorIndexOfArea1);
                        }
                        final String _tmpArea2;
                        if (_cursor.isNull(_cursorIndexOfArea2)) {
                            _tmpArea2 = null;
                        } else {
                            _tmpArea2 = _cursor.getString(_cursorIndexOfArea2);
                        }
                        final String _tmpArea3;
                        if (_cursor.isNull(_cursorIndexOfArea3)) {
                            _tmpArea3 = null;
                        } else {
                            _tmpArea3 = _cursor.getString(_cursorIndexOfArea3);
                        }
                        final int _tmpCategoryRecommend;
                        _tmpCategoryRecommend = _cursor.getInt(_cursorIndexOfCategoryRecommend);
                        final int _tmpStatus;
                        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                        final int _tmpSequence;
                        _tmpSequence = _cursor.getInt(_cursorIndexOfSequence);
                        final String _tmpLanguage;
                        if (_cursor.isNull(_cursorIndexOfLanguage)) {
                            _tmpLanguage = null;
                        } else {
                            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
                        }
                        // Items are appended in recommend_order_num descending order. For example,
                        // values 5, 8 and 5 give 8 first, then the two 5 rows in either order.
                        _item = new NewsMedia(_tmpMediaId,_tmpMediaName,_tmpCategoryTopId,_tmpCategoryId,_tmpIconUrl,_tmpHomeUrl,_tmpAbout,_tmpContact,_tmpOrderNum,_tmpRecommend,_tmpRecommendOrderNum,_tmpShowFlag,_tmpFollow,_tmpLocale,_tmpInsertTime,_tmpArea1,_tmpArea2,_tmpArea3,_tmpCategoryRecommend,_tmpStatus,_tmpSequence,_tmpLanguage);
                        _result.add(_item);
                    }
                    // Returned from inside try, so the finally still runs first.
                    return _result;
                } finally {
                    // Runs before release on success and on failure.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * The whole list goes to the adapter in a single call. That call sits between
     * __db.beginTransaction() and __db.endTransaction(). __db.setTransactionSuccessful() is reached
     * only if the adapter returns normally, while __db.endTransaction() runs in finally on every
     * path.
     */
    @Override
    public Object deleteMediaList(final List<NewsMedia> mediaList,
            final Continuation<? super Unit> continuation) {
        // With inTransaction true, CoroutinesRoom runs the Callable on Room's transaction executor
        // rather than the query executor, so writes do not run on the caller's thread.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Everything between here and endTransaction is one unit: either all deletions
                // stick or none do.
                __db.beginTransaction();
                try {
                    // An empty list still opens and commits a transaction, which changes nothing.
                    __deleteAdapterOfNewsMedia.handleMultiple(mediaList);
                    __db.setTransactionSuccessful();
                    // Unit.INSTANCE is the completed value handed to the Kotlin caller.
                    return Unit.INSTANCE;
                } finally {
                    // Ending the transaction without the success mark rolls back whatever the
                    // adapter had already deleted.
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * The prepared statement is taken and bound before __db.beginTransaction(). It is handed back
     * through release(_stmt) in finally after __db.endTransaction(), including when
     * executeUpdateDelete() throws.
     */
    @Override
    public Object deleteMediaById(final int mediaId,
            final Continuation<? super Unit> continuation) {
        // Runs on the transaction executor like every other writer in this class.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared statement is taken here and returned in the finally below, so later
                // calls reuse the same one.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMediaById.acquire();
                int _argIndex = 1;
                // The single placeholder takes mediaId. An id that matches no row makes
                // executeUpdateDelete return 0, which is not an error.
                _stmt.bindLong(_argIndex, mediaId);
                // The transaction starts after binding, so only the execution itself sits inside
                // it.
                __db.beginTransaction();
                try {
                    // The count of affected rows that executeUpdateDelete returns is discarded.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    // Unit is the completed value handed to the caller.
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                    __preparedStmtOfDeleteMediaById.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Inserts every element of newsList in one transaction. setMediaFollowed reaches this method
     * with a one-element array.
     */
    @Override
    public Object insertOrUpdateMedia(final NewsMedia[] newsList,
            final Continuation<? super Unit> continuation) {
        // With inTransaction true, the insert runs on Room's transaction executor.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // __db.setTransactionSuccessful() is reached only when the adapter call returns
                // normally, while __db.endTransaction() runs on every path.
                __db.beginTransaction();
                try {
                    // All elements go in through one adapter call. If a later element fails,
                    // ending the transaction without the success mark rolls back the earlier ones
                    // too. An empty array inserts nothing, but the transaction still commits.
                    __insertAdapterOfNewsMedia.insert(newsList);
                    __db.setTransactionSuccessful();
                    // Unit is the completed value handed to the caller.
                    return Unit.INSTANCE;
                } finally {
                    // Always closes the transaction. Whether it commits depends on whether the
                    // success mark was set.
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * mediaList is a single NewsMedia here, not a list. It goes to the update adapter, matched on
     * its media_id.
     */
    @Override
    public Object updateMedia(final NewsMedia mediaList,
            final Continuation<? super Unit> continuation) {
        // Runs on Room's transaction executor, like the other writers.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // One transaction around a single update.
                __db.beginTransaction();
                try {
                    // The update adapter receives the one object as given. Its follow and every
                    // other field come from the caller; nothing here rewrites them.
                    __insertAdapterOfNewsMedia_1.handle(mediaList);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Without the success mark, which a throw from the adapter skips, this rolls
                    // the update back.
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Nothing is bound. The prepared query runs as it is, inside the same
     * beginTransaction()/setTransactionSuccessful()/endTransaction() bracket as the other writers.
     */
    @Override
    public Object clearMedia(final Continuation<? super Unit> continuation) {
        // Runs on Room's transaction executor.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Acquired before the transaction and handed back in the finally below, so the
                // same prepared statement serves every call.
                final SupportSQLiteStatement _stmt = __preparedStmtOfClearMedia.acquire();
                __db.beginTransaction();
                try {
                    // The affected-row count is ignored. With no matching rows, the call still
                    // completes normally.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // The transaction ends before the statement is released, on every path.
                    __db.endTransaction();
                    __preparedStmtOfClearMedia.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * Writes count and language into the row identified by mediaId through the statement in
     * __preparedStmtOfUpdateLanguage. mediaId is declared first but bound last, because the
     * placeholder order of that statement is count, language, mediaId.
     */
    @Override
    public Object updateMediaCounts(final int mediaId, final int count, final String language,
            final Continuation<? super Unit> continuation) {
        // Runs on Room's transaction executor.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The shared statement is taken before binding, and handed back in the finally
                // below.
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLanguage.acquire();
                int _argIndex = 1;
                // count fills placeholder 1 and widens to long without any change in value.
                _stmt.bindLong(_argIndex, count);
                _argIndex = 2;
                // A null language is bound as SQL NULL, so the stored value becomes NULL rather
                // than being left unchanged.
                if (language == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, language);
                }
                _argIndex = 3;
                // mediaId fills the last placeholder, which picks the row to change.
                _stmt.bindLong(_argIndex, mediaId);
                // Binding is finished before the transaction begins, so only the execution runs
                // inside it.
                __db.beginTransaction();
                try {
                    // An id with no matching row changes nothing and returns 0, which is not
                    // treated as an error.
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // The transaction closes first, and then the statement goes back for reuse,
                    // even after a failure.
                    __db.endTransaction();
                    __preparedStmtOfUpdateLanguage.release(_stmt);
                }
            }
        }, continuation);
    }

    /**
     * When isFollowed is true, media goes to insertOrUpdateMedia as a one-element array. When it is
     * false, media goes to updateMedia as it is. The follow field of media is passed exactly as
     * given; this method never sets it from isFollowed.
     */
    @Override
    public Object setMediaFollowed(final NewsMedia media, final boolean isFollowed,
            final Continuation<? super Unit> continuation) {
        // Hands back the suspension marker unchanged, otherwise completes with Unit.
        if (isFollowed) {
            // The caller's continuation is passed on, so when the insert suspends, its completion
            // resumes the caller directly.
            final Object _result = insertOrUpdateMedia(new NewsMedia[]{media}, continuation);
            // A completed insert is reported as Unit, whatever value the insert returned.
            return _result == CoroutineSingletons.COROUTINE_SUSPENDED ? _result : Unit.INSTANCE;
        } else {
            // The unfollow path passes media to updateMedia unchanged and shares the same
            // continuation.
            final Object _result_1 = updateMedia(media, continuation);
            return _result_1 == CoroutineSingletons.COROUTINE_SUSPENDED ? _result_1 : Unit.INSTANCE;
        }
    }
}
