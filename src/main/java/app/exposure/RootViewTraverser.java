/*
 * Finds the root views of the active exposure sessions' ad views and passes each root to the
 * exposure visitor, together with the delegate tracker. An ad view counts only if it is attached,
 * shown and has no zero-alpha view anywhere up its parent chain. Roots are de-duplicated by
 * reference and ordered by ascending z before any visit happens. Its getViewInfo does not measure
 * the view it is given; it returns an all-zero view record that carries only a flag for whether an
 * output device is reported absent.
 */
package app.exposure;

import app.flow.OutputDeviceState;
import app.flow.ViewStateUtil;
import app.flow.ViewStateUtil$WhenMappings;

import android.view.View;
import android.view.ViewParent;

import enums.EnumUnboxing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import registry.ExposureSessionRegistry;
import requests.RequestLogger;
import session.ExposureSession;
import util.CursorUtil;
import walker.TreeWalker;

public final class RootViewTraverser implements ViewExposureTracker {
    /**
     * Tracker handed to the visitor with each root view; through ExposureHolder it is the
     * ViewTreeTraverser.
     */
    public final ViewExposureTracker delegate;

    @Override
    public final JSONObject getViewInfo(View view) {
        boolean noOutputDevice = false;

        // Position and size are all zeros here, in the same factory that ViewTreeTraverser fills
        // from the screen location.
        JSONObject jsonObject = ViewStateUtil.create(0, 0, 0, 0);
        // A getOutputDeviceStatus() result other than 1 substitutes the fixed status 2; only a
        // result of 1 lets the detected status through.
        int outputDeviceStatus = RequestLogger.getOutputDeviceStatus() != 1 ? 2 : OutputDeviceState.detectedStatus;
        // The status is an unboxed enum value, mapped by its ordinal through the switch table
        switch (ViewStateUtil$WhenMappings.$EnumSwitchMapping$0[EnumUnboxing.ordinal(outputDeviceStatus)]) {
            // Only the mapped case 1 sets the flag; every other mapping leaves noOutputDevice
            // false.
            case 1: {
                noOutputDevice = true;
                break;
            }
        }

        // If storing the flag fails, the error is logged and the record is still returned without
        // it.
        try {
            jsonObject.put("noOutputDevice", noOutputDevice);
        } catch (JSONException e) {
            CursorUtil.logError("Error with setting output device status", e);
        }

        return jsonObject;
    }

    @Override
    public final void traverse(View target, JSONObject parentViewInfoJson, ExposureVisitor exposureVisitor, boolean sortChild, boolean checkDescendants) {
        ArrayList rootViews = new ArrayList();

        // Without a registry the list stays empty, so nothing is visited.
        ExposureSessionRegistry sessionRegistry = ExposureSessionRegistry.instance;
        if (sessionRegistry != null) {
            Collection sessions = sessionRegistry.getActiveSessions();

            // Collect all root views from exposurable views
            IdentityHashMap identityHashMap = new IdentityHashMap(3 + 2 * sessions.size());

            Iterator sessionIterator = sessions.iterator();
            while (sessionIterator.hasNext()) {
                Object exposurable = sessionIterator.next();
                ExposureSession session = (ExposureSession) exposurable;

                // Sessions without an ad view contribute no root.
                View view = session.getAdView();
                if (view == null) {
                    continue;
                }

                boolean isVisible = view.isAttachedToWindow() && view.isShown();
                // From exposurable view, traverse up the view hierarchy; the view is visible only if no view on the way is fully transparent
                for (View parent = view; isVisible && parent != null; ) {
                    // Only an alpha of exactly 0 hides a view; partly transparent ancestors still
                    // count as visible.
                    if (parent.getAlpha() == 0f) {
                        isVisible = false;
                        break;
                    }

                    // The walk ends at the first parent that is not a View.
                    ViewParent parentParent = parent.getParent();
                    if (parentParent instanceof View) {
                        parent = (View) parentParent;
                    } else {
                        parent = null;
                    }
                }

                if (!isVisible) {
                    continue;
                }

                View rootView = view.getRootView();
                if (rootView == null) {
                    continue;
                }

                // If the root view is already in the list, skip it
                if (identityHashMap.containsKey(rootView)) {
                    continue;
                }

                // Keyed by reference, so several visible ad views in one window produce a single
                // root and a single visit.
                identityHashMap.put(rootView, rootView);

                // Insert the root view into the list, keeping it sorted by ascending z value
                float rootViewZ = rootView.getZ();
                int insertIndex = rootViews.size();
                // Scanning from the end moves left only past roots with strictly greater z, so a
                // new root lands after earlier roots of equal z; e.g. z values [0, 2] plus a new 1
                // stop at index 1, giving [0, 1, 2].
                for (; insertIndex > 0; insertIndex--) {
                    if (!(((View) rootViews.get(insertIndex - 1)).getZ() > rootViewZ)) {
                        break;
                    }
                }

                rootViews.add(insertIndex, rootView);
            }
        }

        for (Object rootViewObj : rootViews) {
            View rootView = (View) rootViewObj;
            // Roots are visited in ascending z; exposureVisitor must be a TreeWalker, or the cast
            // throws ClassCastException.
            ViewExposureTracker exposureTracker = delegate;
            ((TreeWalker) exposureVisitor).visitView(rootView, exposureTracker, parentViewInfoJson, checkDescendants);
        }
    }

    public RootViewTraverser(ViewExposureTracker delegate) {
        this.delegate = delegate;
    }
}
