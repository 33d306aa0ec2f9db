/*
 * Sends a view-hierarchy JSON to matching sessions only when it differs from the last one sent.
 * doInBackground compares the hierarchy with the one cached on the HierarchyCache callback and
 * updates that cache. onPostExecute then pushes the string on the main thread. Each receiving
 * session must be active, have an id in ids, and have a publisher not updated after this task's
 * timestamp.
 */
package app.task;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

import app.flow.JsonUtils;
import app.hierarchy.HierarchyCache;
import app.publisher.HierarchyPublisher;
import app.session.ScriptBridge;
import app.session.SessionRegistry;
import app.tracking.TrackedSession;

public final class DiffHierarchyTask extends HierarchyTask {

    @Override
    public final String doInBackground(Object[] params) {
        // An equal hierarchy yields null, and the cache keeps its current value.
        if (JsonUtils.isEqual(hierarchy, ((HierarchyCache) callback).lastHierarchy)) {
            return null;
        }
        ((HierarchyCache) callback).lastHierarchy = hierarchy;
        return hierarchy.toString();
    }

    @Override
    public final void onPostExecute(String str) {
        // A null or empty result skips delivery but still falls through to super, so the queue
        // moves on.
        if (!TextUtils.isEmpty(str)) {
            SessionRegistry activityListener = SessionRegistry.instance;
            if (activityListener != null) {
                for (TrackedSession session : activityListener.getActiveSessions()) {
                    if (ids.contains(session.id)) {
                        HierarchyPublisher publisher = session.publisher;
                        // A publisher updated after this snapshot was taken is skipped, so an
                        // older hierarchy never overwrites a newer one.
                        if (timestamp >= publisher.lastUpdated) {
                            // Delivery sets state 2, whereas ForcedHierarchyTask uses 3.
                            publisher.state = 2;
                            ScriptBridge.instance.invoke(publisher.getTarget(), "setNativeViewHierarchy", str);
                        }
                    }
                }
            }
        }
        super.onPostExecute(str);
    }

    public DiffHierarchyTask(SerialTask.Callback callback, HashSet<String> ids, JSONObject hierarchy, long timestamp) {
        super(callback, ids, hierarchy, timestamp);
    }
}
