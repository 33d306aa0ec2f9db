/*
 * Contract pairing a step that hands a view's children to a visitor with a describer that turns
 * one view into a JSON state object.
 */
package app.view;

import android.view.View;

import org.json.JSONObject;

public interface ViewTraverser {

    public interface ViewVisitor {

    }

    void traverse(View rootView, JSONObject tree, ViewVisitor viewVisitor, boolean needsSorted, boolean checkVisibility);

    JSONObject describeView(View v);

}
