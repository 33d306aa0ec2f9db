/*
 * Adapts a stored pair to an event callback and to a task completion listener. invoke sends an
 * ac_2 to a_2.V for type 0, or an exception to AnalyticsCollector.d otherwise. onComplete hands
 * the processor, the intent and the finished task to IntentProcessor.complete.
 */
package com.applovin.exoplayer2.a;

import android.content.Intent;

import com.applovin.exoplayer2.ac_2;
import com.applovin.exoplayer2.l.p_2;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import messaging.IntentProcessor;

public final class m0_2 implements p_2.a_2, ListenerSet.Event, OnCompleteListener {

    public final int type;

    public final Object owner;

    public final Object argument;

    public m0_2(Object obj, Object obj2, int i) {
        this.type = i;
        this.owner = obj;
        this.argument = obj2;
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.type) {
            case 0:
                a_2.V((b_2.a_2) this.owner, (ac_2) this.argument, (b_2) obj);
                return;
            default:
                AnalyticsCollector.d((AnalyticsListener.EventTime) this.owner, (Exception) this.argument, (AnalyticsListener) obj);
                return;
        }
    }

    @Override
    public final void onComplete(Task task) {
        // This listener does not inspect the task; checking its outcome is left to
        // IntentProcessor.complete.
        IntentProcessor.complete((IntentProcessor) this.owner, (Intent) this.argument, task);
    }
}
