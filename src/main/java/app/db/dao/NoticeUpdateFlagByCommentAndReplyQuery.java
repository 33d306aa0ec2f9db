/*
 * Keeps the reusable statement that sets notice_flag on notice rows matching both a comment_id and
 * a reply_id. Bind the flag first, then the comment id, then the reply id.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class NoticeUpdateFlagByCommentAndReplyQuery extends SharedSQLiteStatement {
    public NoticeUpdateFlagByCommentAndReplyQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE notice SET notice_flag = ? WHERE comment_id = ? AND reply_id = ?";
    }
}
