package app.db.dao;

import app.dispatch.f0_2;
import app.dispatch.m0_2;

public final class NoticeUpdateFlagByCommentAndReplyQuery extends m0_2 {
    public NoticeUpdateFlagByCommentAndReplyQuery(f0_2 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        // The parameter order is flag, comment id, reply id. Only rows for that single reply
        // change.
        return "UPDATE notice SET notice_flag = ? WHERE comment_id = ? AND reply_id = ?";
    }
}
