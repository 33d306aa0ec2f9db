/*
 * Runnable whose kind selects one action on its target. Kind 0 re-runs a feed fragment's query
 * callback, 1 calls DTBAdRequest.b, and 2 calls i_2.a. Any other value resets a PopupQueue's
 * current entry to null.
 */
package app.dispatch;

import com.amazon.device.ads.DTBAdRequest;

import app.util3.PopupQueue;
import kotlin.jvm.internal.Intrinsics;

public final class CleanupRunnable implements Runnable {
    /**
     * Selects the branch in run. The target's runtime type must match that branch's cast.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                FeedFragment feedFragment = (FeedFragment) this.target;
                Intrinsics.checkNotNullParameter(feedFragment, "this$0");
                feedFragment.callback.onQuery();
                return;
            }
            case 1: {
                DTBAdRequest.b((DTBAdRequest) this.target);
                return;
            }
            case 2: {
                com.applovin.exoplayer2.m.a.i_2.a((com.applovin.exoplayer2.m.a.i_2) this.target);
                return;
            }
            default: {
                PopupQueue popupQueue = (PopupQueue) this.target;
                Intrinsics.checkNotNullParameter(popupQueue, "this$0");
                popupQueue.setCurrent(null);
            }
        }
    }

    public CleanupRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
