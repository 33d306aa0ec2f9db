/*
 * Wraps one stored object and treats it as a different type for each interface: a PostActivity, a
 * DeferredProvider, a FirebaseMessaging instance, a b_2.a_2 event time or a SimpleSubtitleDecoder.
 * Each method casts owner once and delegates to it. A picked city updates the activity, and
 * handler registration goes to the provider's current delegate. A successful subscriber task may
 * schedule a topic sync, and a released subtitle buffer goes back to its decoder.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.l.p_2;
import com.google.android.exoplayer2.decoder.OutputBuffer;
import com.google.android.exoplayer2.text.SimpleSubtitleDecoder;
import com.google.android.exoplayer2.text.SubtitleOutputBuffer;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.telrenia.android.localnews.model.City;
import com.telrenia.android.localnews.ui.post.PostActivity;

import deferred.Deferred;
import deferred.DeferredHandler;
import deferred.EmptyDeferred;

import messaging.TopicSubscriber;

import provider.DeferredProvider;

import kotlin.jvm.internal.Intrinsics;

public final class f0_2 implements p_2.a_2, OutputBuffer.Owner, Deferred, OnSuccessListener, androidx.activity.result.b_2 {

    public final Object owner;

    public f0_2(Object obj) {
        this.owner = obj;
    }

    // Stores the picked city and shows its name.
    @Override
    public final void a(Object obj) {
        PostActivity activity = (PostActivity) this.owner;
        City city = (City) obj;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // A null result leaves the stored city and its text unchanged.
        if (city != null) {
            activity.setCity(city);
            ((databinding.ActivityPostBinding) activity.getBinding()).cityText.setText(activity.getCity().getCityName());
        }
    }

    // While the delegate is still empty, the handler is also kept as pending.
    @Override
    public final void whenAvailable(DeferredHandler handler) {
        DeferredProvider deferredProvider = (DeferredProvider) this.owner;
        // Holding the provider's lock keeps the empty check, the pending add and the delegate call
        // together, for any other code that also synchronizes on the provider.
        synchronized (deferredProvider) {
            if (deferredProvider.delegate instanceof EmptyDeferred) {
                deferredProvider.pendingHandlers.add(handler);
            }
            deferredProvider.delegate.whenAvailable(handler);
        }
    }

    // Starts a topic sync when enabled, operations are pending and no sync runs yet.
    @Override
    public final void onSuccess(Object obj) {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) this.owner;
        TopicSubscriber subscriber = (TopicSubscriber) obj;
        // Both conditions must hold: firebaseMessaging.g.b() must be true, and the store must have
        // a non-null next operation. Otherwise nothing is scheduled.
        if (firebaseMessaging.g.b() && subscriber.store.nextOperation() != null) {
            boolean syncRunning;
            // The running flag is read under the subscriber's lock, but scheduleSync is called
            // after that lock is released.
            synchronized (subscriber) {
                syncRunning = subscriber.syncRunning;
            }
            if (!syncRunning) {
                subscriber.scheduleSync(0L);
            }
        }
    }

    @Override
    public final void invoke(Object obj) {
        a_2.I((b_2.a_2) this.owner, (b_2) obj);
    }

    @Override
    public final void releaseOutputBuffer(OutputBuffer buffer) {
        ((SimpleSubtitleDecoder) this.owner).releaseOutputBuffer((SubtitleOutputBuffer) buffer);
    }
}
