/*
 * Keeps the reusable statement that sets notice_flag on every notice row with a given comment_id,
 * whatever its reply_id. Bind the flag first, then the comment id.
 */
package app.db.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class NoticeUpdateFlagByCommentQuery extends SharedSQLiteStatement {
    public NoticeUpdateFlagByCommentQuery(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        return "UPDATE notice SET notice_flag = ? WHERE comment_id = ?";
    }
}
