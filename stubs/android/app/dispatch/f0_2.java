package app.dispatch;

import androidx.room.RoomDatabase;

/**
 * Stands in for the renamed androidx.room.RoomDatabase as the hand-kept DAO code calls it:
 * c() begins a transaction, r() marks it successful, n() ends it, b() asserts that no suspending
 * transaction is open. It is Room's RoomDatabase with these names handed on.
 */
public abstract class f0_2 extends RoomDatabase {
    public void c() {
        beginTransaction();
    }

    public void r() {
        setTransactionSuccessful();
    }

    public void n() {
        endTransaction();
    }

    public void b() {
        assertNotSuspendingTransaction();
    }
}
