/*
 * Binds one Notice to the insert statement that Room's EntityInsertionAdapter executes for each
 * notice it is given. All fifteen columns are written, including id.
 */
package app.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.telrenia.android.localnews.model.Notice;

public final class NoticeInsertionAdapter extends EntityInsertionAdapter {
    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        // Bind positions 1 to 15 follow the column list in createQuery().
        Notice notice = (Notice) obj;
        // id is bound exactly as given, so an id of 0 is written as 0. There is no nullif here,
        // unlike the foryou_news insert.
        statement.bindLong(1, notice.getId());
        statement.bindLong(2, notice.getNewsId());
        statement.bindLong(3, notice.getCommentId());
        statement.bindLong(4, notice.getReplyId());
        // bindString does not accept null, so each of the four nullable text fields goes through
        // bindNull when its getter returns null.
        if (notice.getNewsImg() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, notice.getNewsImg());
        }
        if (notice.getNewsTitle() == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, notice.getNewsTitle());
        }
        if (notice.getFromUserName() == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, notice.getFromUserName());
        }
        if (notice.getFromUserHeaderUrl() == null) {
            // getFromUserHeaderUrl feeds the from_user_head_url column at position 8.
            statement.bindNull(8);
        } else {
            statement.bindString(8, notice.getFromUserHeaderUrl());
        }
        statement.bindLong(9, notice.getFromUserAccountType());
        statement.bindLong(10, notice.getType());
        statement.bindLong(11, notice.getObjType());
        statement.bindLong(12, notice.getCreateTime());
        statement.bindLong(13, notice.getNoticeFlag());
        // isRead() is bound as a number into is_read, the column that NoticeMarkReadQuery later
        // sets to 1.
        statement.bindLong(14, notice.isRead());
        statement.bindLong(15, notice.getNoticeType());
    }

    public NoticeInsertionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public final String createQuery() {
        // OR IGNORE skips, without error, a notice that would break a unique or primary-key
        // constraint, and the stored row is kept. The other notices in the same insert call are
        // still written.
        return "INSERT OR IGNORE INTO `notice` (`id`,`news_id`,`comment_id`,`reply_id`,`news_img`,`news_title`,`from_user_name`,`from_user_head_url`,`from_user_account_type`,`type`,`obj_type`,`create_time`,`notice_flag`,`is_read`,`notice_type`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

}
