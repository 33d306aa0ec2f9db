/*
 * Sends a serialized view hierarchy to chosen sessions only when it differs from the one last
 * stored on the owner. The comparison and the store run in the background. Delivery then runs in
 * onPostExecute, and the queue moves on only after it.
 */
package app.async;

import android.text.TextUtils;

import core.ScriptBridge;
import core.SessionRegistry;

import java.util.HashSet;

import org.json.JSONObject;

import script.ScriptChannel;
import session.Session;
import state.HierarchyStateHolder;
import util.JsonUtils;

public final class HierarchyDiffTask extends JsonTask {
    public HierarchyDiffTask(QueuedTask.Owner target, HashSet<String> keys, JSONObject root, long timestamp) {
        super(target, keys, root, timestamp);
    }

    @Override public String doInBackground(Object... objects) {
        final String result;
        // Nothing to send when the hierarchy matches the last one stored.
        if (JsonUtils.isEqual(json, ((HierarchyStateHolder) target).lastState)) {
            result = null;
        } else {
            ((HierarchyStateHolder)target).lastState = json;
            result = json.toString();
        }
        return result;
    }

    @Override public void onPostExecute(String string) {
        // Null from an unchanged hierarchy, or an empty string, sends nothing, but the queue still
        // advances below.
        if (!TextUtils.isEmpty(string)) {
            SessionRegistry client = SessionRegistry.instance;
            if (client != null) {
                for (Session listener : client.getSessions()) {
                    if (keys.contains(listener.id)) {
                        ScriptChannel js = listener.channel;
                        // Skips channels updated after this snapshot: timestamp 100 against
                        // lastUpdate 120 is skipped, while equal values are sent.
                        if (timestamp >= js.lastUpdate) {
                            js.hierarchyState = 2;
                            ScriptBridge.INSTANCE.invoke(js.getTarget(), "setNativeViewHierarchy", string);
                        }
                    }
                }
            }
        }
        // Called last, so the next queued task starts only after delivery.
        super.onPostExecute(string);
    }
}
