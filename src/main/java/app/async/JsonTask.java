/*
 * Holds what the hierarchy tasks share: the target session ids, the JSON snapshot and its
 * timestamp.
 */
package app.async;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class JsonTask extends QueuedTask {
    public final HashSet<String> keys;
    public final JSONObject json;
    public final long timestamp;

    public JsonTask(QueuedTask.Owner owner, HashSet<String> keys, JSONObject json, long timestamp) {
        super(owner);
        // Copied, so later changes to the caller's set don't alter which sessions receive this
        // task's result.
        this.keys = new HashSet<>(keys);
        this.json = json;
        this.timestamp = timestamp;
    }
}
