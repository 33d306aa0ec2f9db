/*
 * Sends the hierarchy to chosen sessions without comparing it to the owner's stored state, and
 * leaves that state unchanged. A channel already at state 3 is skipped, so it gets at most one
 * such send until other code changes that state.
 */
package app.async;

import core.ScriptBridge;
import core.SessionRegistry;

import java.util.HashSet;

import org.json.JSONObject;

import script.ScriptChannel;
import session.Session;

public final class HierarchySendTask extends JsonTask {
    public HierarchySendTask(QueuedTask.Owner target, HashSet<String> keys, JSONObject root, long timestamp) {
        super(target, keys, root, timestamp);
    }

    @Override public String doInBackground(Object... objects) {
        return json.toString();
    }

    @Override public void onPostExecute(String string) {
        SessionRegistry client = SessionRegistry.instance;
        if (client != null) {
            for (Session listener : client.getSessions()) {
                if (keys.contains(listener.id)) {
                    ScriptChannel js = listener.channel;
                    // Example: a channel at 3 is skipped; after a diff task sets it to 2, the next
                    // send goes through and sets 3 again.
                    if (timestamp >= js.lastUpdate && js.hierarchyState != 3) {
                        js.hierarchyState = 3;
                        ScriptBridge.INSTANCE.invoke(js.getTarget(), "setNativeViewHierarchy", string);
                    }
                }
            }
        }
        super.onPostExecute(string);
    }
}
