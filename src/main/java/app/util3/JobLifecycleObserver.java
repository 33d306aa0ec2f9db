/*
 * Ties a coroutine Job to an Android lifecycle: once added as an observer of an owner, it receives
 * each lifecycle event but acts on pause and destroy only.
 */
package app.util3;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;

/**
 * Starts the job when the owner pauses and cancels it when the owner is destroyed.
 */
public final class JobLifecycleObserver implements LifecycleEventObserver {
    public final Job job;

    public JobLifecycleObserver(Job job) {
        this.job = job;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        Job job = this.job;
        Intrinsics.checkNotNullParameter(job, "$job");
        switch (event) {
            case ON_PAUSE:
                // isActive is also false once the job has finished or been cancelled, and start()
                // then does nothing, so a finished job is never restarted.
                if (!job.isActive()) {
                    job.start();
                    return;
                }
                return;
            case ON_DESTROY:
                job.cancel(null);
                return;
            default:
                return;
        }
    }
}
