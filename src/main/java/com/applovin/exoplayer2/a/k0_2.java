/*
 * Carries an event time with an int and a long for one deferred listener call. The constructor
 * used fixes the type: the b_2.a_2 version targets a_2.U, and the AnalyticsListener.EventTime
 * version targets AnalyticsCollector.e0.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.l.p_2;
import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

public final class k0_2 implements p_2.a_2, ListenerSet.Event {

    public final int type;

    public final Object owner;

    public final int intValue;

    public final long longValue;

    public k0_2(b_2.a_2 eventTime, int intValue, long longValue) {
        this.type = 0;
        this.owner = eventTime;
        this.intValue = intValue;
        this.longValue = longValue;
    }

    /**
     * Takes the long before the int, the reverse of the other constructor, matching the order in
     * which e0 receives them in invoke.
     */
    public k0_2(AnalyticsListener.EventTime eventTime, long longValue, int intValue) {
        this.type = 1;
        this.owner = eventTime;
        this.longValue = longValue;
        this.intValue = intValue;
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.type) {
            case 0:
                a_2.U((b_2.a_2) this.owner, this.intValue, this.longValue, (b_2) obj);
                return;
            default:
                AnalyticsCollector.e0((AnalyticsListener.EventTime) this.owner, this.longValue, this.intValue, (AnalyticsListener) obj);
                return;
        }
    }
}
