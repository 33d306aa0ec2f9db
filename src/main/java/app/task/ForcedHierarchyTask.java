/*
 * Sends the hierarchy without comparing it to the cache and without updating it. On the main
 * thread it delivers to each active session whose id is in ids and whose publisher is not newer
 * than the timestamp.
 */
package app.task;

import java.util.HashSet;

import org.json.JSONObject;

import app.publisher.HierarchyPublisher;
import app.session.ScriptBridge;
import app.session.SessionRegistry;
import app.tracking.TrackedSession;

public final class ForcedHierarchyTask extends HierarchyTask {

    @Override
    public final String doInBackground(Object[] params) {
        return hierarchy.toString();
    }

    @Override
    public final void onPostExecute(String str) {
        SessionRegistry activityListener = SessionRegistry.instance;
        if (activityListener != null) {
            for (TrackedSession session : activityListener.getActiveSessions()) {
                if (ids.contains(session.id)) {
                    HierarchyPublisher publisher = session.publisher;
                    // The state 3 check means a publisher already at 3 receives no further forced
                    // hierarchy until something else changes its state, such as DiffHierarchyTask
                    // setting 2.
                    if (timestamp >= publisher.lastUpdated && publisher.state != 3) {
                        publisher.state = 3;
                        ScriptBridge.instance.invoke(publisher.getTarget(), "setNativeViewHierarchy", str);
                    }
                }
            }
        }
        // Calling super advances the owning TaskQueue.
        super.onPostExecute(str);
    }

    public ForcedHierarchyTask(SerialTask.Callback callback, HashSet<String> ids, JSONObject hierarchy, long timestamp) {
        super(callback, ids, hierarchy, timestamp);
    }
}
