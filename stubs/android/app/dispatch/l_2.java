package app.dispatch;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import i2.g_2;

/**
 * Stands in for the renamed androidx.room.EntityInsertionAdapter in the hand-kept DAO code:
 * subclasses give their INSERT in b() and bind one entity in d(stmt, item); callers insert with
 * e(list or array) and f(item).
 */
public abstract class l_2<T> extends EntityInsertionAdapter<T> {
    public l_2(RoomDatabase database) {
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

    public void e(Iterable<? extends T> items) {
        insert(items);
    }

    public void e(T[] items) {
        insert(items);
    }

    public void f(T item) {
        insert(item);
    }
}
