/*
 * Defers one listener call until the event target is supplied. Type 0 passes an an_2.a_2 argument
 * and a b_2 target to a_2.u. Any other type passes DecoderCounters and an AnalyticsListener to
 * AnalyticsCollector.n.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.an_2;
import com.applovin.exoplayer2.l.p_2;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.util.ListenerSet;

public final class h0_2 implements p_2.a_2, ListenerSet.Event {

    public final int type;

    public final Object owner;

    public final Object argument;

    public h0_2(Object obj, Object obj2, int i) {
        this.type = i;
        this.owner = obj;
        this.argument = obj2;
    }

    @Override
    public final void invoke(Object obj) {
        // The type is fixed at construction, so the caller must pair it with matching owner and
        // argument types or the casts throw.
        switch (this.type) {
            case 0:
                a_2.u((b_2.a_2) this.owner, (an_2.a_2) this.argument, (b_2) obj);
                return;
            default:
                AnalyticsCollector.n((AnalyticsListener.EventTime) this.owner, (DecoderCounters) this.argument, (AnalyticsListener) obj);
                return;
        }
    }
}
