package androidx.fragment.app;

import android.os.CancellationSignal;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

/**
 * Two shrinker outlines, the project's own code, used by the hand-kept Room code (they were moved into this
 * package by the shrinker): a() binds a long to a query and makes its cancellation signal,
 * b() joins the four parts of a schema-mismatch message.
 */
public final class h0_2 {
    private h0_2() {
    }

    public static CancellationSignal a(RoomSQLiteQuery query, int index, long value) {
        query.bindLong(index, value);
        return DBUtil.createCancellationSignal();
    }

    public static String b(String a, Object x, String c, Object y) {
        return a + x + c + y;
    }
}
