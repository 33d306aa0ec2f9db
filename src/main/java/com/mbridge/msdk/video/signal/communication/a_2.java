package com.mbridge.msdk.video.signal.communication;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * A shrinker outline, the project's own code, that was moved into this package: the Room schema and
 * migration code calls c(db, s1, s2, s3, s4) to run four SQL statements in order.
 */
public final class a_2 {
    private a_2() {
    }

    public static void c(SupportSQLiteDatabase db, String s1, String s2, String s3, String s4) {
        db.execSQL(s1);
        db.execSQL(s2);
        db.execSQL(s3);
        db.execSQL(s4);
    }
}
