/*
 * Top-level traverser for the tracked window roots. It collects the distinct root views of
 * observed views that are attached, shown and not hidden by a fully transparent ancestor. It
 * orders those roots by z and passes each to the visitor along with the delegate, which handles
 * their subtrees. describeView gives the root a zero-sized state JSON that carries only a
 * noOutputDevice flag.
 */
package app.view;

import android.view.View;
import android.view.ViewParent;

import app.control.AdController;
import app.log.Logger;
import app.observer.ViewObserver;
import app.registry.ObserverRegistry;
import app.viewstate.OutputDeviceStatus;
import app.viewstate.ViewStateJson;
import app.walker.TreeWalker;

import codec.ErrorMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;

import org.json.JSONException;
import org.json.JSONObject;
import app.view.ViewTraverser.ViewVisitor;

public final class RootViewTraverser implements ViewTraverser {

    @Override
    public final JSONObject describeView(View view) {
        // The root is described with zero origin and size, not its real bounds.
        JSONObject rawBytes = ViewStateJson.create(0, 0, 0, 0);
        // The status used is OutputDeviceStatus.current only when ErrorMapper reports 1, otherwise
        // 2. It is mapped through AdController.ordinal and the switch map, and only a mapped value
        // of 1 sets noOutputDevice.
        int statusOutput = ErrorMapper.getStatus();
        int bridgeStatusOutput = 2;
        if (statusOutput == 1) {
            bridgeStatusOutput = OutputDeviceStatus.current;
        }
        int statusOutputKt = AdController.ordinal(bridgeStatusOutput);
        boolean noOutputDevice = false;
        switch (ViewStateJson.StatusSwitchMap.values[statusOutputKt]) {
            case 1:
                noOutputDevice = true;
                break;
        }
        try {
            rawBytes.put("noOutputDevice", noOutputDevice);
            return rawBytes;
        } catch (JSONException e) {
            Logger.error("Error with setting output device status", e);
            return rawBytes;
        }
    }

    /**
     * Traverser handed to the visitor for every root, so it decides how each root's descendants
     * are walked.
     */
    public final ViewTraverser delegate;

    public RootViewTraverser(ViewTraverser viewTraverser) {
        this.delegate = viewTraverser;
    }

    @Override
    public final void traverse(View view, JSONObject tree, ViewVisitor viewVisitor, boolean needsSorted, boolean checkVisibility) {
        ArrayList<View> arrayList = new ArrayList<>();
        ObserverRegistry activityListener = ObserverRegistry.instance;
        // Without a registry nothing is visited at all.
        if (activityListener != null) {
            Collection<ViewObserver> viewObservers = activityListener.getObservers();
            // Only a sizing hint for the identity map, which still grows if needed.
            int capacity = viewObservers.size() * 2 + 3;
            // Identity keys dedupe roots by reference, so several observers inside one window
            // produce a single visit of its root.
            IdentityHashMap<View, View> identityHashMap = new IdentityHashMap<>(capacity);
            for (ViewObserver observer : viewObservers) {
                View observedView = observer.getView();
                // Null, detached or not-shown views are skipped before the alpha walk.
                if (!(observedView == null || !observedView.isAttachedToWindow() || !observedView.isShown())) {
                    // visible only if no ancestor up to the root is fully transparent
                    boolean visible = false;
                    View view2 = observedView;
                    // The walk starts at the observed view itself and climbs while the parent is a
                    // View. A non-View parent ends it as visible.
                    while (true) {
                        if (view2 == null) {
                            visible = true;
                            break;
                        } else if (view2.getAlpha() == 0.0f) {
                            break;
                        } else {
                            ViewParent parent = view2.getParent();
                            if (parent instanceof View) {
                                view2 = (View) parent;
                            } else {
                                view2 = null;
                            }
                        }
                    }
                    if (visible) {
                        View rootView = observedView.getRootView();
                        // put returns the previous mapping, so a non-null result means this root
                        // was already collected.
                        if (!(rootView == null || identityHashMap.put(rootView, rootView) != null)) {
                            final float rootZ = rootView.getZ();
                            // keep the roots ordered by z, inserting after entries that are not above
                            int index = arrayList.size();
                            // Example: roots with z [0, 0, 5] and a new root at z 0 step back past
                            // the 5 only, giving [0, 0, 0, 5]. Roots with equal z keep their
                            // discovery order.
                            while (index > 0 && arrayList.get(index - 1).getZ() > rootZ) {
                                index--;
                            }
                            arrayList.add(index, rootView);
                        }
                    }
                }
            }
        }
        // Roots are visited from lowest to highest z.
        for (View rootView : arrayList) {
            ((TreeWalker) viewVisitor).visit(rootView, this.delegate, tree, checkVisibility);
        }
    }
}
