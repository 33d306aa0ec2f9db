// Stand-in for the Facebook SDK's on-device models (ModelManager): no model is ever downloaded, so a
// prediction has no result (null), as when the real SDK has no model yet.
package com.facebook.appevents.ml;

public final class ModelManager {
    private ModelManager() {
    }

    public static String[] predict(Task task, float[][] denses, String[] texts) {
        return null;
    }

    public enum Task {
        MTML_INTEGRITY_DETECT,
        MTML_APP_EVENT_PREDICTION
    }
}
