/*
 * Reads and writes notice rows, each method wrapping its work in a Callable that
 * CoroutinesRoom.execute runs for the caller's Continuation. Writes pass true as Room's
 * in-transaction flag. The three updates and the delete each take a shared statement from one of
 * the four statement objects built in the constructor. They bind their values before
 * beginTransaction() and execute once. Inserts go through NoticeInsertionAdapter, which skips
 * notices that would break a constraint. The one read takes a pooled RoomSQLiteQuery, filters by
 * notice_type and maps each row to a Notice.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrenia.android.localnews.model.Notice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/**
 * DAO for the notice table. Each update binds its arguments in the order of the ? marks in its
 * SQL. It hands the statement back in finally, after endTransaction().
 */
public final class NoticeDaoImpl implements NoticeDao {
    public final RoomDatabase database;
    /**
     * The insertion adapter and the four statement holders are created once with the DAO and
     * shared by every call.
     */
    public final NoticeInsertionAdapter insertionAdapter;
    public final NoticeMarkReadQuery markReadQuery;
    public final NoticeUpdateFlagByCommentQuery updateFlagByCommentQuery;
    public final NoticeUpdateFlagByCommentAndReplyQuery updateFlagByCommentAndReplyQuery;
    public final NoticeDeleteByIdQuery deleteByIdQuery;

    public NoticeDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new NoticeInsertionAdapter(roomDatabase);
        this.markReadQuery = new NoticeMarkReadQuery(roomDatabase);
        this.updateFlagByCommentQuery = new NoticeUpdateFlagByCommentQuery(roomDatabase);
        this.updateFlagByCommentAndReplyQuery = new NoticeUpdateFlagByCommentAndReplyQuery(roomDatabase);
        this.deleteByIdQuery = new NoticeDeleteByIdQuery(roomDatabase);
    }

    @Override
    public Object insertNotices(final List<Notice> notices, Continuation<? super Unit> continuation) {
        // INSERT OR IGNORE drops a notice that clashes with a stored row, leaving the stored row
        // unchanged, including its is_read and notice_flag. An empty list still opens and commits
        // a transaction.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    // All notices go through one insert() call between beginTransaction() and
                    // endTransaction(). If it throws, setTransactionSuccessful() is skipped.
                    insertionAdapter.insert(notices);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateNoticeStatus(final long commentId, final int noticeFlag, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // acquire() hands out the statement cached by the SharedSQLiteStatement, or a new
                // one if another call is using it. release() in finally gives it back.
                SupportSQLiteStatement statement = NoticeDaoImpl.this.updateFlagByCommentQuery.acquire();
                // noticeFlag goes to position 1 because notice_flag = ? comes first in the SQL,
                // and commentId goes to 2. Example: commentId 10 and noticeFlag 2 set notice_flag
                // to 2 on every notice with comment_id 10, whatever its reply_id.
                statement.bindLong(1, noticeFlag);
                statement.bindLong(2, commentId);
                database.beginTransaction();
                try {
                    // Matching no rows is not an error. The count of changed rows is discarded, so
                    // the caller cannot tell whether anything changed.
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    updateFlagByCommentQuery.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object markNoticeRead(final long id, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = NoticeDaoImpl.this.markReadQuery.acquire();
                // Sets is_read to 1 on the rows with this id. Running it again leaves them as they
                // are.
                statement.bindLong(1, id);
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    markReadQuery.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteNotice(final long id, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = NoticeDaoImpl.this.deleteByIdQuery.acquire();
                statement.bindLong(1, id);
                database.beginTransaction();
                try {
                    // An id with no row deletes nothing and raises no error.
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteByIdQuery.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object updateNoticeState(final long commentId, final long replyId, final int noticeFlag, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                SupportSQLiteStatement statement = NoticeDaoImpl.this.updateFlagByCommentAndReplyQuery.acquire();
                // Bind order follows the SQL: flag, then comment_id, then reply_id. Example:
                // commentId 10, replyId 3 and flag 1 change only rows with comment_id 10 and
                // reply_id 3, unlike updateNoticeStatus, which ignores reply_id.
                statement.bindLong(1, noticeFlag);
                statement.bindLong(2, commentId);
                statement.bindLong(3, replyId);
                database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    updateFlagByCommentAndReplyQuery.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object getNoticePage(int noticeType, Continuation<? super List<Notice>> continuation) {
        String sql = "SELECT * from notice WHERE notice_type = ?";
        // A pooled query with room for one argument. call() releases it in its finally once the
        // cursor is closed.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 1);
        // call() binds nothing itself, so noticeType reaches the single ? only through
        // RoomSupport.bindLongAndSignal, which is given the query and position 1.
        return CoroutinesRoom.execute(this.database, false, RoomSupport.bindLongAndSignal(query, 1, noticeType), new Callable<List<Notice>>() {
            @Override
            public List<Notice> call() throws Exception {
                // There is no ORDER BY or LIMIT, so every notice of that type comes back, in
                // whatever order SQLite yields. A type with no rows gives an empty list.
                Cursor cursor = DBUtil.query(database, query, false, null);
                try {
                    // All fifteen columns are found by name once. A missing one makes
                    // getColumnIndexOrThrow throw, and the finally still closes the cursor and
                    // releases the query.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int newsIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "news_id");
                    int commentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "comment_id");
                    int replyIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "reply_id");
                    int newsImgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "news_img");
                    int newsTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "news_title");
                    int fromUserNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "from_user_name");
                    int fromUserHeadUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "from_user_head_url");
                    int fromUserAccountTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "from_user_account_type");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int objTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "obj_type");
                    int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "create_time");
                    int noticeFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notice_flag");
                    int isReadIndex = CursorUtil.getColumnIndexOrThrow(cursor, "is_read");
                    int noticeTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "notice_type");
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Unlike ForyouNews, Notice takes its id as the first constructor
                        // argument. The values are positional and must follow the Notice
                        // constructor's order. Only the four text columns are null-checked.
                        arrayList.add(new Notice(cursor.getLong(idIndex), cursor.getLong(newsIdIndex), cursor.getLong(commentIdIndex), cursor.getLong(replyIdIndex), cursor.isNull(newsImgIndex) ? null : cursor.getString(newsImgIndex), cursor.isNull(newsTitleIndex) ? null : cursor.getString(newsTitleIndex), cursor.isNull(fromUserNameIndex) ? null : cursor.getString(fromUserNameIndex), cursor.isNull(fromUserHeadUrlIndex) ? null : cursor.getString(fromUserHeadUrlIndex), cursor.getInt(fromUserAccountTypeIndex), cursor.getInt(typeIndex), cursor.getInt(objTypeIndex), cursor.getLong(createTimeIndex), cursor.getInt(noticeFlagIndex), cursor.getInt(isReadIndex), cursor.getInt(noticeTypeIndex)));
                    }
                    return arrayList;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }
}
