/*
 * Base AsyncTask that produces a String result for tasks run one at a time. Subclasses do their
 * work in doInBackground. onPostExecute releases the owning queue so the next task starts, which
 * is why overrides must call super.
 */
package app.task;

import android.os.AsyncTask;

public abstract class SerialTask extends AsyncTask<Object, Void, String> {

    public final Callback callback;

    /**
     * Assigned by TaskQueue.enqueue; a task executed without it never advances any queue.
     */
    public QueueOwner queue;

    public interface Callback {

    }

    public interface QueueOwner {
    }

    public SerialTask(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onPostExecute(String str) {
        QueueOwner owner = queue;
        if (owner != null) {
            // The owner is cast to TaskQueue, so any other QueueOwner implementation would fail
            // here.
            TaskQueue taskQueue = (TaskQueue) owner;
            taskQueue.current = null;
            taskQueue.runNext();
        }
    }
}
