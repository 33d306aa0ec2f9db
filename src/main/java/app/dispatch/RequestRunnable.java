/*
 * Runnable that re-runs a feed fragment's query callback (kind 0), calls DTBAdRequest.c (kind 1),
 * or refreshes a SyncScheduler with false (any other kind).
 */
package app.dispatch;

import com.amazon.device.ads.DTBAdRequest;

import app.sync.SyncScheduler;
import kotlin.jvm.internal.Intrinsics;

public final class RequestRunnable implements Runnable {
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                FeedFragment feedFragment = (FeedFragment) target;
                Intrinsics.checkNotNullParameter(feedFragment, "this$0");
                feedFragment.callback.onQuery();
                return;
            }

            case 1: {
                DTBAdRequest.c((DTBAdRequest) target);
                return;
            }

            default: {
                SyncScheduler syncScheduler = (SyncScheduler) target;
                Object lock = SyncScheduler.LOCK;
                // refresh runs without this runnable holding SyncScheduler.LOCK. The value is only
                // read into a local.
                syncScheduler.refresh(false);
                return;
            }
        }
    }

    public RequestRunnable(Object obj, int i) {
        kind = i;
        target = obj;
    }
}
