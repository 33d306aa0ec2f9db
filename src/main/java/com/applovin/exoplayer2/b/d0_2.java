/*
 * A Runnable that dispatches on a kind supplied to its constructor. Kind 0 forwards a string to
 * g_2.a_2.g. Kind 1 reports the given job as finished without asking for it to be rescheduled. Any
 * other kind installs a provider into a deferred provider and notifies its waiting handler.
 */
package com.applovin.exoplayer2.b;

import android.app.job.JobParameters;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import components.DeferredProvider;

import inject.DeferredValue;
import inject.ValueProvider;

public final class d0_2 implements Runnable {
    public final int c;
    public final Object d;
    public final Object e;

    public d0_2(Object first, Object second, int kind) {
        this.c = kind;
        this.d = first;
        this.e = second;
    }

    @Override
    public final void run() {
        switch (c) {
            case 0: {
                g_2.a_2.g((g_2.a_2) d, (String) e);
                return;
            }
            case 1: {
                JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService) d;
                JobParameters jobParameters = (JobParameters) e;
                int serviceCode = JobInfoSchedulerService.c;
                jobInfoSchedulerService.jobFinished(jobParameters, false);
                return;
            }


            default: {
                DeferredProvider deferredType = (DeferredProvider) d;
                ValueProvider provider = (ValueProvider) e;
                Object obj = DeferredProvider.EMPTY;
                // A provider may only be set while the placeholder is still in place.
                if (deferredType.delegate == obj) {
                    DeferredValue.Handler handler;
                    // The handler is taken and cleared, and the delegate replaced, under the lock;
                    // the handler is then told about the new provider outside it.
                    synchronized (deferredType) {
                        handler = deferredType.handler;
                        deferredType.handler = null;
                        deferredType.delegate = provider;
                    }
                    handler.onAvailable(provider);
                    return;
                }
                // A second call, or any call made after the delegate has already been replaced,
                // ends here.
                throw new IllegalStateException("provide() can be called only once.");
            }
        }
    }

}
