/*
 * Runs a network's initialization once and hands the result to every caller that asked while it
 * was running. init queues the caller's callback, and only the call that moves the status from
 * NONE or FAILED to INITIALIZING runs initPlatform; other callers simply wait in the queue.
 * notifyListener records SUCCEED or FAILED and drains the queue, so after a failure the next init
 * call starts a new attempt.
 */
package ads.platform;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentLinkedQueue;

import ads.init.InitCallback;
import ads.init.InitError;

public abstract class BaseAdPlatform implements AdPlatform {
    public volatile InitStatus initStatus = InitStatus.NONE;
    public final ConcurrentLinkedQueue<InitCallback> initListeners = new ConcurrentLinkedQueue<>();

    public abstract void initPlatform(@NonNull InitCallback initCallback);

    public enum InitStatus {
        NONE,
        INITIALIZING,
        SUCCEED,
        FAILED
    }

    @Override
    public boolean isInitSucceed() {
        return this.initStatus == InitStatus.SUCCEED;
    }

    @Override
    public void setInitSucceed() {
        this.initStatus = InitStatus.SUCCEED;
    }

    @Override
    public void init(InitCallback initCallback) {
        // Fast path: once initialization has succeeded, answer at once without queueing.
        if (isInitSucceed()) {
            if (initCallback != null) {
                initCallback.onInitSuccess(getAdPlatformId());
                return;
            }
            return;
        }
        if (initCallback != null) {
            // The callback is queued before the status check, so a result that arrives from
            // another thread after this point still reaches it when the queue is drained.
            this.initListeners.add(initCallback);
        }
        boolean start;
        // The check and the switch to INITIALIZING happen under one lock, so two concurrent
        // callers cannot both start initPlatform.
        synchronized (this) {
            start = this.initStatus == InitStatus.NONE || this.initStatus == InitStatus.FAILED;
            if (start) {
                this.initStatus = InitStatus.INITIALIZING;
            }
        }
        // Covers an initialization that succeeded after the fast-path check but before the lock,
        // so the callback just queued is not left waiting.
        if (!start && this.initStatus == InitStatus.SUCCEED) {
            notifyListener(true, null);
        }
        if (start) {
            try {
                initPlatform(new InitCallback() {
                    @Override
                    public void onInitSuccess(int i) {
                        BaseAdPlatform.this.notifyListener(true, null);
                    }

                    @Override
                    public void onInitFailure(int i, @NonNull InitError initError) {
                        BaseAdPlatform.this.notifyListener(false, initError);
                    }
                });
            } catch (Throwable th) {
                // A throw from initPlatform counts as a failure: queued callbacks get an error
                // such as "<id> init fail:<message>", and the status becomes FAILED, so a later
                // init retries.
                th.printStackTrace();
                getAdPlatformId();
                notifyListener(false, InitError.of(getAdPlatformId() + " init fail:" + th.getMessage()));
            }
        }
    }

    private void notifyListener(boolean z, InitError initError) {
        if (z) {
            this.initStatus = InitStatus.SUCCEED;
        } else {
            this.initStatus = InitStatus.FAILED;
        }
        if (initError == null) {
            // Failure callbacks always receive a non-null InitError, even when none was supplied.
            initError = InitError.of("");
        }
        // Deliver the result to every waiting listener exactly once.
        while (true) {
            InitCallback poll = this.initListeners.poll();
            if (poll != null) {
                if (z) {
                    poll.onInitSuccess(getAdPlatformId());
                } else {
                    poll.onInitFailure(getAdPlatformId(), initError);
                }
            } else {
                return;
            }
        }
    }
}
