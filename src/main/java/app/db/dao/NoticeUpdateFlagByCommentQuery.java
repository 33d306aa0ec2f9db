package app.db.dao;

import androidx.room.SharedSQLiteStatement;

import app.dispatch.f0_2;

public final class NoticeUpdateFlagByCommentQuery extends SharedSQLiteStatement {
    public NoticeUpdateFlagByCommentQuery(f0_2 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        // Matches every reply under the comment. Parameter 1 is the flag and parameter 2 the
        // comment id.
        return "UPDATE notice SET notice_flag = ? WHERE comment_id = ?";
    }
}
