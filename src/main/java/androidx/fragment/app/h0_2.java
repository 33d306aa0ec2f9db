package androidx.fragment.app;

import android.os.CancellationSignal;

import androidx.room.util.DBUtil;

import c2.k0_2;

/**
 * Two shrinker outlines, the project's own code, used by the hand-kept Room code (they were moved into this
 * package by the shrinker): a() binds a long to a query and makes its cancellation signal,
 * b() joins the four parts of a schema-mismatch message.
 */
public final class h0_2 {
    private h0_2() {
    }

    public static CancellationSignal a(k0_2 query, int index, long value) {
        query.f0(index, value);
        return DBUtil.createCancellationSignal();
    }

    public static String b(String a, Object x, String c, Object y) {
        return a + x + c + y;
    }
}
