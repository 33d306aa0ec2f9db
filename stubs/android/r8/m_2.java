package r8;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Stands in for the Room members of a class the shrinker merged (androidx.room.CoroutinesRoom):
 * e() runs a read off the main thread, f() runs a write in a transaction, d() observes tables as
 * a Flow. Each call is handed on to CoroutinesRoom.
 */
public final class m_2 {
    private m_2() {
    }

    @SuppressWarnings("unchecked")
    public static <R> Object e(RoomDatabase db, CancellationSignal signal, Callable<R> callable,
            Continuation continuation) {
        return CoroutinesRoom.execute(db, false, signal, callable, continuation);
    }

    @SuppressWarnings("unchecked")
    public static <R> Object f(RoomDatabase db, Callable<R> callable, Continuation continuation) {
        return CoroutinesRoom.execute(db, true, callable, continuation);
    }

    public static <R> Flow<R> d(RoomDatabase db, String[] tables, Callable<R> callable) {
        return CoroutinesRoom.createFlow(db, false, tables, callable);
    }
}
