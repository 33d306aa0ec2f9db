/*
 * Runnable that either detaches a MultiInstanceClient's observer from its MediaAdapter tracker
 * (kind 0) or runs a BroadcastHandler task (any other kind).
 */
package app.dispatch;

import app.receiver.BroadcastHandler;
import kotlin.jvm.internal.Intrinsics;

public final class ObserverRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                MultiInstanceClient client = (MultiInstanceClient) target;
                Intrinsics.checkNotNullParameter(client, "this$0");
                MediaAdapter tracker = client.tracker;
                MediaAdapter.Observer observer = client.observer;
                // The observer must be set before this runs. A null observer raises the Kotlin
                // uninitialized-property exception rather than doing nothing.
                if (observer != null) {
                    tracker.removeObserver(observer);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("observer");
                    throw null;
                }
            }
            default: {
                BroadcastHandler.Task task = (BroadcastHandler.Task) this.target;
                task.intent.getAction();
                // The task handles its own intent. This runnable adds no error handling around it.
                task.handle();
                return;
            }
        }
    }

    public ObserverRunnable(Object obj, int i) {
        kind = i;
        target = obj;
    }
}
