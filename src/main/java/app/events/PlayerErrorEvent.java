/*
 * Holds two captured values used by one of two callbacks. One asks whether any stored event
 * belongs to a transport context. The other forwards a playback error to an analytics listener.
 */
package app.events;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.exoplayer2.analytics.AnalyticsCollector;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

import transport.TransportContext;

// Shared callback holder with two captured values.
public final class PlayerErrorEvent implements EventStore.DbFunction, ListenerSet.Event {

    public final Object first;

    public final Object second;

    @Override
    public final Object apply(Object obj) {
        EventStore eventStore = (EventStore) this.first;
        TransportContext transportContext = (TransportContext) this.second;
        Long findContextId = eventStore.findContextId((SQLiteDatabase) obj, transportContext);
        // When the context has no stored id, false is returned without querying events. Otherwise
        // LIMIT 1 stops at the first matching row, since only existence matters.
        return findContextId == null ? Boolean.FALSE : (Boolean) EventStore.mapCursor(eventStore.getDatabase().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{findContextId.toString()}), com.applovin.exoplayer2.e.i.b0_2.e);
    }

    public PlayerErrorEvent(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void invoke(Object obj) {
        // In this role first holds an EventTime and second an Exception, passed with each listener
        // to AnalyticsCollector.g.
        AnalyticsCollector.g((AnalyticsListener.EventTime) this.first, (Exception) this.second, (AnalyticsListener) obj);
    }
}
