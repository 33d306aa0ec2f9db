/*
 * Holds three captured objects for two roles. As a task continuation, then() ignores its own
 * argument and reads two captured tasks. If the first succeeded with a non-null snapshot whose id
 * differs from the second's, that snapshot is stored in the activator's active cache and continued
 * on its executor; this also happens when the second task failed or gave null. Every other case
 * yields a finished FALSE task. invoke() forwards the fields and its argument to a_2.N.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.h.ad_2;
import com.applovin.exoplayer2.j.h_2;
import com.applovin.exoplayer2.l.p_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import config.ConfigActivator;

import configdata.ConfigSnapshot;

import app.items.CallbackDispatcher;

public final class n0_2 implements p_2.a_2, Continuation {

    public final Object c;
    public final Object d;
    public final Object e;

    @Override
    public final Object then( Task task) {
        ConfigActivator helper = (ConfigActivator) c;
        Task first = (Task) d;
        Task second = (Task) e;
        // Throws a NullPointerException if the captured activator is null, before any task is
        // read.
        helper.getClass();

        if (first.isSuccessful() && first.getResult() != null) {
            ConfigSnapshot result = (ConfigSnapshot) first.getResult();
            if (second.isSuccessful()) {
                ConfigSnapshot secondResult = (ConfigSnapshot) second.getResult();
                // Nothing to activate when the fetched snapshot matches the active one.
                if (secondResult != null && result.id.equals(secondResult.id)) {
                    return Tasks.forResult(Boolean.FALSE);
                }
            }
            return helper.activeCache.put(result).continueWith(helper.executor, new CallbackDispatcher(helper, 1));
        }
        return Tasks.forResult(Boolean.FALSE);
    }

    public n0_2( Object owner,  Object firstTask,  Object secondTask) {
        this.c = owner;
        this.d = firstTask;
        this.e = secondTask;
    }

    @Override
    public final void invoke(Object param) {
        a_2.N((b_2.a_2) c, (ad_2) d, (h_2) e, (b_2) param);
    }
}
