/*
 * Passes the direct children of a ViewGroup, one at a time, to the visitor's visitView with itself
 * as the tracker. The order is either child-index order or grouped by ascending z. getViewInfo
 * reports a view's on-screen position and size through ViewStateUtil.create, reusing one shared
 * coordinate array.
 */
package app.exposure;

import android.view.View;
import android.view.ViewGroup;

import app.flow.ViewStateUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import walker.TreeWalker;
import app.exposure.ViewExposureTracker.ExposureVisitor;

public final class ViewTreeTraverser implements ViewExposureTracker {
    /**
     * Reused by every getViewInfo call; getLocationOnScreen overwrites both entries (x, y) each
     * time, so the array only holds the most recent view's position.
     */
    public final int[] location = new int[2];

    @Override
    public final void traverse(final View parent, JSONObject parentViewInfoJson, final ExposureVisitor exposureVisitor, boolean sortChild, boolean checkDescendants) {
        View child;
        int i;

        // A view that is not a ViewGroup has no children, so nothing is visited.
        if (!(parent instanceof ViewGroup)) {
            return;
        }

        ViewGroup viewGroup;
        viewGroup = (ViewGroup) parent;

        if (sortChild) {
            // Group the children by z value and visit them in ascending z order
            HashMap hashMapOfListOfViews = new HashMap();
            for (i = 0; i < viewGroup.getChildCount(); ++i) {
                child = viewGroup.getChildAt(i);
                float z = child.getZ();

                // Float keys compare by bit pattern, so 0f and -0f form separate groups, and the
                // later sort puts -0f first.
                List listOfViews = (List) hashMapOfListOfViews.get(Float.valueOf(z));
                if (listOfViews == null) {
                    listOfViews = new ArrayList();
                    hashMapOfListOfViews.put(Float.valueOf(z), listOfViews);
                }

                listOfViews.add(child);
            }

            // Keys sort ascending while each group keeps child-index order; e.g. children A(z=1),
            // B(z=0), C(z=1) are visited as B, A, C.
            List zKeysOfViews = new ArrayList(hashMapOfListOfViews.keySet());
            Collections.sort(zKeysOfViews);
            Iterator nViewsSharingTheSameZValue = zKeysOfViews.iterator();

            while (nViewsSharingTheSameZValue.hasNext()) {
                Float floatZ = (Float) nViewsSharingTheSameZValue.next();
                Iterator zSortedViews = ((List) hashMapOfListOfViews.get(floatZ)).iterator();

                while (zSortedViews.hasNext()) {
                    child = (View) zSortedViews.next();
                    ExposureVisitor exposureVisitor2 = (ExposureVisitor) exposureVisitor;
                    ((TreeWalker) exposureVisitor2).visitView(child, this, parentViewInfoJson, checkDescendants);
                }
            }
            // Returning here keeps the unsorted loop below from visiting the same children a
            // second time.
            return;
        }
        
        for (i = 0; i < viewGroup.getChildCount(); ++i) {
            child = viewGroup.getChildAt(i);
            ExposureVisitor exposureVisitor2 = (ExposureVisitor) exposureVisitor;
            ((TreeWalker) exposureVisitor2).visitView(child, this, parentViewInfoJson, checkDescendants);
        }
    }

    @Override
    public final JSONObject getViewInfo(View view) {
        // A null view yields the all-zero record instead of a measurement.
        if (view == null) {
            return ViewStateUtil.create(0, 0, 0, 0);
        }

        int width = view.getWidth();
        int height = view.getHeight();
        // The record holds absolute screen x and y, not offsets within the parent.
        view.getLocationOnScreen(this.location);

        return ViewStateUtil.create(this.location[0], this.location[1], width, height);
    }
}
