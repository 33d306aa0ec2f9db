package c2;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * Stands in for the renamed androidx.room.RoomSQLiteQuery in the hand-kept DAO code:
 * k.a(sql, n) acquires a pooled query, f0/U/p0 bind a long/string/null, f() releases it.
 * Everything is handed on to the RoomSQLiteQuery held in q.
 */
public final class k0_2 implements SupportSQLiteQuery {
    public static final Companion k = new Companion();

    public final RoomSQLiteQuery q;

    private k0_2(RoomSQLiteQuery q) {
        this.q = q;
    }

    public static final class Companion {
        private Companion() {
        }

        public k0_2 a(String sql, int argCount) {
            return new k0_2(RoomSQLiteQuery.acquire(sql, argCount));
        }
    }

    public void f0(int index, long value) {
        q.bindLong(index, value);
    }

    public void U(int index, String value) {
        q.bindString(index, value);
    }

    public void p0(int index) {
        q.bindNull(index);
    }

    public void f() {
        q.release();
    }

    @Override
    public String getSql() {
        return q.getSql();
    }

    @Override
    public void bindTo(SupportSQLiteProgram statement) {
        q.bindTo(statement);
    }

    @Override
    public int getArgCount() {
        return q.getArgCount();
    }
}
