/*
 * Contract for traversers that hand views to a visitor and describe one view as JSON;
 * ExposureVisitor declares no methods.
 */
package app.exposure;

import android.view.View;

import org.json.JSONObject;

public interface ViewExposureTracker {
    public interface ExposureVisitor {
    }

    void traverse(final View parent, JSONObject parentViewInfoJson, final ExposureVisitor exposureVisitor, boolean sortChild, boolean checkDescendants);

    JSONObject getViewInfo(View view);
}
