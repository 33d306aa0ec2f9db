/*
 * Defers one listener call. When type is 0, invoke sends an exception to a_2.x. Otherwise it sends
 * MediaLoadData and the given listener to AnalyticsCollector.i0.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.l.p_2;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.ListenerSet;

public final class i0_2 implements p_2.a_2, ListenerSet.Event {
    public final int type;
    public final Object owner;
    public final Object argument;

    public i0_2(Object obj, Object obj2, int i) {
        this.type = i;
        this.owner = obj;
        this.argument = obj2;
    }

    @Override
    public final void invoke(Object obj) {
        // Any type other than 0, including negative ones, takes the AnalyticsCollector branch.
        switch (this.type) {
            case 0:
                a_2.x((b_2.a_2) this.owner, (Exception) this.argument, (b_2) obj);
                return;
            default:
                AnalyticsCollector.i0((AnalyticsListener.EventTime) this.owner, (MediaLoadData) this.argument, (AnalyticsListener) obj);
                return;
        }
    }
}
