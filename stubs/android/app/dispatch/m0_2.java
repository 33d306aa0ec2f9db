package app.dispatch;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import i2.g_2;

/**
 * Stands in for the renamed androidx.room.SharedSQLiteStatement in the hand-kept DAO code:
 * subclasses give their SQL in b(); a() acquires the shared statement, c(stmt) releases it.
 */
public abstract class m0_2 extends SharedSQLiteStatement {
    public m0_2(RoomDatabase database) {
        super(database);
    }

    public abstract String b();

    @Override
    protected String createQuery() {
        return b();
    }

    public g_2 a() {
        return new g_2(acquire());
    }

    public void c(g_2 statement) {
        release(statement.s);
    }
}
