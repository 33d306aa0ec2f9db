/*
 * Runs SerialTasks strictly one after another in FIFO order. enqueue appends a task and starts it
 * only when nothing is running. Each task's onPostExecute clears current and calls runNext, which
 * pulls the next pending task. pending and current are shared with SerialTask through that
 * callback.
 */
package app.task;

import java.util.ArrayDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskQueue implements SerialTask.QueueOwner {

    public final ThreadPoolExecutor executor;
    public final ArrayDeque<SerialTask> pending = new ArrayDeque<>();
    public SerialTask current = null;

    public TaskQueue() {
        // 单独的后台线程去执行这些任务
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
        // A single core and single maximum thread means two background steps never overlap.
        executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, queue);
    }

    public final void enqueue(SerialTask task) {
        task.queue = this;
        pending.add(task);
        // While a task is running, the new one just waits in pending.
        if (current == null) {
            runNext();
        }
    }

    public final void runNext() {
        // poll returns null on an empty deque, leaving the queue idle until the next enqueue
        // restarts it.
        current = pending.poll();
        if (this.current != null) {
            current.executeOnExecutor(executor);
        }
    }
}
