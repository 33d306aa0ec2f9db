/*
 * Runs queued tasks strictly one after another: enqueue starts a task only when none is running,
 * and each task's onPostExecute starts the next.
 */
package app.async;

import java.util.ArrayDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskQueue implements QueuedTask.TaskListener {
    public final ArrayDeque<QueuedTask> pending = new ArrayDeque<>();
    public QueuedTask running = null;

    /**
     * Call on the main thread: it may call executeOnExecutor, and pending is an unsynchronized
     * deque that onPostExecute also uses.
     */
    public final void enqueue(QueuedTask task) {
        task.listener = this;
        pending.add(task);

        if (running == null) {
            runNext();
        }
    }

    public final ThreadPoolExecutor executor;

    public TaskQueue() {
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        // One worker thread; the one-second keep-alive applies only to threads above the core
        // size, so this thread stays.
        executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, queue);
    }

    public final void runNext() {
        // An empty deque leaves running null, so the next enqueue starts work again.
        running = pending.poll();
        if (running != null) {
            running.executeOnExecutor(executor);
        }
    }
}
