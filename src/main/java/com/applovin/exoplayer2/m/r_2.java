/*
 * Runnable that holds three arguments and a kind, and on run() passes the arguments, cast, to one
 * of two static methods: kind 0 goes to n_2.a_2.c and any other kind goes to
 * TaskIntentService.processIntent.
 */
package com.applovin.exoplayer2.m;

import android.content.Intent;

import com.applovin.exoplayer2.v_2;
import com.google.android.gms.tasks.TaskCompletionSource;

import service.TaskIntentService;

public final class r_2 implements Runnable {
    public final int c;
    public final Object d;
    public final Object e;
    public final Object f;

    public r_2(Object obj, Object obj2, Object obj3, int kind) {
        this.c = kind;
        this.d = obj;
        this.e = obj2;
        this.f = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The casts happen only when run() executes, so arguments of the wrong type fail on the
        // thread that runs the task, not when it is built.
        switch (this.c) {
            case 0:
                n_2.a_2.c((n_2.a_2) this.d, (v_2) this.e, (com.applovin.exoplayer2.c.h_2) this.f);
                return;
            default:
                TaskIntentService.processIntent((TaskIntentService) this.d, (Intent) this.e, (TaskCompletionSource) this.f);
                return;
        }
    }
}
