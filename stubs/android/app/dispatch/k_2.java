package app.dispatch;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import i2.g_2;

/**
 * Stands in for the renamed androidx.room.EntityDeletionOrUpdateAdapter in the hand-kept DAO code:
 * subclasses give their UPDATE/DELETE in b() and bind one entity in d(stmt, item).
 */
public abstract class k_2<T> extends EntityDeletionOrUpdateAdapter<T> {
    public k_2(RoomDatabase database) {
        super(database);
    }

    public abstract String b();

    public abstract void d(g_2 statement, T item);

    @Override
    protected String createQuery() {
        return b();
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, T item) {
        d(new g_2(statement), item);
    }
}
