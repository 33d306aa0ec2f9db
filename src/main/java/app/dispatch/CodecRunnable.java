/*
 * Runnable that either resets a MediaAdapter's table-tracking state and closes its statement (kind
 * 0) or starts a MediaCodec (any other kind). Checked exceptions are rethrown unchanged.
 */
package app.dispatch;

import android.media.MediaCodec;

import java.io.Closeable;
import java.util.Arrays;

public final class CodecRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        try {
            switch (kind) {
                case 0: {
                    MediaAdapter mediaAdapter = (MediaAdapter) target;
                    // The adapter lock is taken first and the tracker's monitor second, so the
                    // reset is atomic for code synchronizing on either one. Other code that takes
                    // both locks must use the same order to avoid deadlock.
                    synchronized (mediaAdapter.lock) {
                        mediaAdapter.initialized = false;
                        MediaAdapter.TableTracker tableTracker = mediaAdapter.tableTracker;
                        synchronized (tableTracker) {
                            // Clears every observed flag and sets needsSync, so code that checks
                            // that flag next sees the state as changed.
                            Arrays.fill(tableTracker.tableObserved, false);
                            tableTracker.needsSync = true;
                        }
                        Closeable closeable = mediaAdapter.statement;
                        // The statement may not exist yet. In that case close is skipped, and
                        // initialized stays false either way.
                        if (closeable != null) {
                            closeable.close();
                        }
                    }
                    return;
                }
                default: {
                    ((MediaCodec) target).start();
                    return;
                }
            }
        } catch (Throwable th) {
            // sneakyThrow always throws, so this throw only satisfies the compiler. Exceptions
            // from close() or start() reach the caller as they are.
            throw sneakyThrow(th);
        }
    }

    public CodecRunnable(Object obj, int i) {
        kind = i;
        target = obj;
    }

    // Rethrows checked exceptions (such as those from close()) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
