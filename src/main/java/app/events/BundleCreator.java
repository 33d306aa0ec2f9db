/*
 * Groups four unrelated single-method callbacks in one class: a database query, a JSON parse, a
 * DRM keys-restored notification and a Bundle-to-Bundleable creator. Only fromBundle depends on
 * the mode set at construction, so the other callbacks behave the same on every shared instance.
 */
package app.events;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.JsonReader;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.util.Consumer;

import json.JsonParser;
import logging.Logger;

import java.util.List;

public final class BundleCreator implements EventStore.DbFunction, Bundleable.Creator, Consumer, JsonParser.JsonParserListener {

    // Selects which creator fromBundle delegates to.
    public final int mode;

    /**
     * Mode 1 is the only value fromBundle treats specially; the other three instances all restore
     * an AdPlaybackState.
     */
    public static final BundleCreator INSTANCE_ONE = new BundleCreator(1);

    public static final BundleCreator INSTANCE_TWO = new BundleCreator(2);

    public static final BundleCreator INSTANCE_THREE = new BundleCreator(3);

    public static final BundleCreator INSTANCE_FOUR = new BundleCreator(4);

    @Override
    public final Object apply(Object obj) {
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
        Logger logger = EventStore.LOGGER;
        // The join with events keeps only transport contexts that at least one event refers to,
        // and distinct reduces a context with several events to one row. EventStore.mapCursor
        // turns the rows into the result, which is cast to List.
        return (List) EventStore.mapCursor(sQLiteDatabase.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), com.applovin.exoplayer2.m.w_2.e);
    }

    public BundleCreator(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object fromJson(JsonReader jsonReader) {
        return JsonParser.parse(jsonReader);
    }

    @Override
    public final void accept(Object obj) {
        ((DrmSessionEventListener.EventDispatcher) obj).drmKeysRestored();
    }

    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        // Mode 1 restores a Timeline.Window; modes 2, 3 and 4 and any other value fall through to
        // AdPlaybackState.
        switch (this.mode) {
            case 1:
                return Timeline.Window.fromBundle(bundle);
            default:
                return AdPlaybackState.fromBundle(bundle);
        }
    }
}
