package app.db.dao;

import app.dispatch.f0_2;
import app.dispatch.l_2;

import com.telrenia.android.localnews.model.Notice;

import i2.g_2;

public final class NoticeInsertionAdapter extends l_2 {
    @Override
    public final void d(g_2 statement, Object obj) {
        // Bind positions 1 to 15 follow the column list in b().
        Notice notice = (Notice) obj;
        // id is bound as given, with no nullif as in foryou_news. An id of 0 is therefore stored
        // as 0.
        statement.f0(1, notice.getId());
        statement.f0(2, notice.getNewsId());
        statement.f0(3, notice.getCommentId());
        statement.f0(4, notice.getReplyId());
        // The four text fields may be null and take a separate branch. The numeric fields are
        // bound directly.
        if (notice.getNewsImg() == null) {
            statement.p0(5);
        } else {
            statement.U(5, notice.getNewsImg());
        }
        if (notice.getNewsTitle() == null) {
            statement.p0(6);
        } else {
            statement.U(6, notice.getNewsTitle());
        }
        if (notice.getFromUserName() == null) {
            statement.p0(7);
        } else {
            statement.U(7, notice.getFromUserName());
        }
        if (notice.getFromUserHeaderUrl() == null) {
            statement.p0(8);
        } else {
            statement.U(8, notice.getFromUserHeaderUrl());
        }
        statement.f0(9, notice.getFromUserAccountType());
        statement.f0(10, notice.getType());
        statement.f0(11, notice.getObjType());
        statement.f0(12, notice.getCreateTime());
        statement.f0(13, notice.getNoticeFlag());
        statement.f0(14, notice.isRead());
        statement.f0(15, notice.getNoticeType());
    }

    public NoticeInsertionAdapter(f0_2 roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String b() {
        // OR IGNORE skips a row that conflicts with an existing one. The stored row, including its
        // is_read and notice_flag, is left as it was.
        return "INSERT OR IGNORE INTO `notice` (`id`,`news_id`,`comment_id`,`reply_id`,`news_img`,`news_title`,`from_user_name`,`from_user_head_url`,`from_user_account_type`,`type`,`obj_type`,`create_time`,`notice_flag`,`is_read`,`notice_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

}
