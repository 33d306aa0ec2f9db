/*
 * Resets the owner's stored hierarchy to null on the queue's worker thread, so the next diff task
 * compares against nothing.
 */
package app.async;

import state.HierarchyStateHolder;
import app.async.QueuedTask.Owner;

public final class ClearTask extends QueuedTask {
    public ClearTask(Owner target) {
        super(target);
    }

    @Override public String doInBackground(Object... objects) {
        ((HierarchyStateHolder) target).lastState = null;
        return null;
    }
}
