package app.db.dao;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * The migrations call execInOrder(db, s1, s2, s3, s4) to run four SQL statements in order.
 */
public final class MigrationSql {
    private MigrationSql() {
    }

    public static void execInOrder(SupportSQLiteDatabase db, String s1, String s2, String s3, String s4) {
        db.execSQL(s1);
        db.execSQL(s2);
        db.execSQL(s3);
        db.execSQL(s4);
    }
}
