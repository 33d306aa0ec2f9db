/*
 * Serial task that forgets the last hierarchy cached on its callback, so the next
 * DiffHierarchyTask sends even an unchanged hierarchy.
 */
package app.task;

import app.hierarchy.HierarchyCache;

public final class CacheClearTask extends SerialTask {

    public CacheClearTask(SerialTask.Callback callback) {
        super(callback);
    }

    @Override
    public final String doInBackground(Object[] params) {
        ((HierarchyCache) callback).lastHierarchy = null;
        // Returning null still lets SerialTask.onPostExecute advance the queue.
        return null;
    }
}
