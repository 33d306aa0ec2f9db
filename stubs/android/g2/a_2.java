package g2;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * Stands in for the renamed androidx.room.util.DBUtil that the hand-kept DAO code calls:
 * b(db, query) runs a query, a(db) drops the FTS sync triggers before a migration.
 */
public final class a_2 {
    private a_2() {
    }

    public static Cursor b(RoomDatabase db, SupportSQLiteQuery query) {
        return DBUtil.query(db, query, false, null);
    }

    public static void a(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
    }
}
