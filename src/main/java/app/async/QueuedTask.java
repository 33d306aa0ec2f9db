/*
 * Base for tasks that a TaskQueue runs one at a time; when a task finishes, it clears the queue's
 * running slot and starts the next.
 */
package app.async;

import android.os.AsyncTask;

public abstract class QueuedTask extends AsyncTask<Object, Void, String> {

    public interface TaskListener {

    }

    public interface Owner {

    }

    public final Owner target;

    public QueuedTask(Owner target) {
        this.target = target;
    }

    public TaskListener listener;

    /**
     * Runs on the main thread, and any listener that is set must be a TaskQueue, because it is
     * cast to one here.
     */
    @Override public void onPostExecute(String s) {
        if (listener != null) {
            TaskQueue q = (TaskQueue) listener;
            q.running = null;
            q.runNext();
        }
    }

}
