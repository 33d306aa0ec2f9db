/*
 * Traverser for everything below a root. For a ViewGroup it hands each direct child to the visitor
 * and passes itself along, so the same traverser keeps walking deeper levels. When needsSorted is
 * set, children are visited in ascending z order, otherwise in child index order. describeView
 * reports a view's on-screen position and size.
 */
package app.view;

import android.view.View;
import android.view.ViewGroup;

import app.viewstate.ViewStateJson;
import app.walker.TreeWalker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class ViewGroupTraverser implements ViewTraverser {

    /**
     * Buffer reused by every describeView call, each call overwriting it.
     */
    public final int[] location = new int[2];

    @Override
    public final void traverse(View view, JSONObject tree, ViewTraverser.ViewVisitor viewVisitor, boolean needsSorted, boolean checkVisibility) {
        // A leaf view has no children, so nothing is visited.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int i2 = 0;
            if (needsSorted) {
                // Children are bucketed by their boxed z. Within a bucket they stay in child index
                // order, so z values [1, 0, 1] are visited as child 1, then child 0, then child 2.
                HashMap<Float, ArrayList<View>> hashMap = new HashMap<>();
                int childCount = viewGroup.getChildCount();
                while (i2 < childCount) {
                    View childAt = viewGroup.getChildAt(i2);
                    ArrayList<View> obj = hashMap.get(childAt.getZ());
                    if (obj == null) {
                        obj = new ArrayList<>();
                        hashMap.put(childAt.getZ(), obj);
                    }
                    obj.add(childAt);
                    i2++;
                }
                ArrayList<Float> list = new ArrayList<>(hashMap.keySet());
                // Float natural ordering sorts the z keys ascending.
                Collections.sort(list);
                Iterator<Float> it = list.iterator();
                while (it.hasNext()) {
                    for (View view2 : hashMap.get(it.next())) {
                        ((TreeWalker) viewVisitor).visit(view2, this, tree, checkVisibility);
                    }
                }
                // Returning here keeps the unsorted loop from visiting the children a second time.
                return;
            }
            int childCount2 = viewGroup.getChildCount();
            while (i2 < childCount2) {
                ((TreeWalker) viewVisitor).visit(viewGroup.getChildAt(i2), this, tree, checkVisibility);
                i2++;
            }
        }
    }

    @Override
    public final JSONObject describeView(View view) {
        // A null view is reported as an empty rectangle at the origin.
        if (view == null) {
            return ViewStateJson.create(0, 0, 0, 0);
        }
        int width = view.getWidth();
        int height = view.getHeight();
        // Coordinates are absolute on screen: location [10, 200] with a 100 by 50 view gives
        // create(10, 200, 100, 50).
        view.getLocationOnScreen(this.location);
        return ViewStateJson.create(this.location[0], this.location[1], width, height);
    }
}
