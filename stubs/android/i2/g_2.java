package i2;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Stands in for the renamed androidx.sqlite.db.SupportSQLiteStatement in the hand-kept DAO code:
 * f0/U/p0 bind a long/string/null, E() runs an UPDATE or DELETE. Hands each call on to the
 * statement held in s.
 */
public final class g_2 {
    public final SupportSQLiteStatement s;

    public g_2(SupportSQLiteStatement s) {
        this.s = s;
    }

    public void f0(int index, long value) {
        s.bindLong(index, value);
    }

    public void U(int index, String value) {
        s.bindString(index, value);
    }

    public void p0(int index) {
        s.bindNull(index);
    }

    public int E() {
        return s.executeUpdateDelete();
    }
}
