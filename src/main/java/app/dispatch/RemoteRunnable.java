/*
 * Runnable whose kind selects the action. Kind 0 registers a MultiInstanceClient with the
 * invalidation service and then attaches its observer to the tracker. Kind 1 forwards the target
 * to DTBAdMRAIDController.a, and any other kind to r_2.g.
 */
package app.dispatch;

import android.os.RemoteException;

import com.amazon.device.ads.DTBAdMRAIDController;

import kotlin.jvm.internal.Intrinsics;

public final class RemoteRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                MultiInstanceClient client = (MultiInstanceClient) this.target;
                Intrinsics.checkNotNullParameter(client, "this$0");
                try {
                    MultiInstanceService multiInstanceService = client.service;
                    // When no service is bound, nothing is registered and no observer is added.
                    // clientId keeps whatever value it had.
                    if (multiInstanceService != null) {
                        // register blocks on the remote call. The returned id is stored on the
                        // client before the observer is added to the tracker.
                        client.clientId = multiInstanceService.register(client.callback, client.name);
                        MediaAdapter tracker = client.tracker;
                        MediaAdapter.Observer observer = client.observer;
                        if (observer != null) {
                            tracker.addObserver(observer);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("observer");
                            throw null;
                        }
                    }
                } catch (RemoteException unused) {
                }
                return;
            }
            case 1: {
                DTBAdMRAIDController.a((DTBAdMRAIDController) target);
                return;
            }
            default: {
                com.facebook.internal.r_2.g((com.facebook.internal.r_2) target);
                return;
            }
        }
    }

    public RemoteRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
