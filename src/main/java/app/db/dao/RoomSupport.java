package app.db.dao;

import android.os.CancellationSignal;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

/**
 * Two small helpers of the hand-kept Room code: bindLongAndSignal() binds a long to a query and makes its
 * cancellation signal, mismatchMessage() joins the four parts of a schema-mismatch message.
 */
public final class RoomSupport {
    private RoomSupport() {
    }

    public static CancellationSignal bindLongAndSignal(RoomSQLiteQuery query, int index, long value) {
        query.bindLong(index, value);
        return DBUtil.createCancellationSignal();
    }

    public static String mismatchMessage(String a, Object x, String c, Object y) {
        return a + x + c + y;
    }
}
