/*
 * Wraps one captured object whose type depends on which interface is called. As a fragment-result
 * listener, b() treats it as the news detail activity: a font request key posts a font-change
 * event on the event bus, if one exists, and then clears that result. As a continuation, then()
 * deletes the session report file when the task succeeded and returns true; it returns false when
 * the task failed. execute() returns the source's events, and invoke() forwards to a_2.P.
 */
package com.applovin.exoplayer2.a;

import android.os.Bundle;
import android.util.Log;

import com.applovin.exoplayer2.l.p_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.telrenia.android.localnews.core.eventbus.NewsFontChangeEvent;
import com.telrenia.android.localnews.ui.news.detail.NewsDetailActivity;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import crash.ReportUploader;
import crash.SessionReport;

import events.NewsEventSource;

import listeners.ResultListener;

import app.eventbus.EventBusHolder;
import app.eventbus.EventBus;

import reflect.PropertyRef;

import sync.SyncGuard;

public final class r0_2
        implements p_2.a_2, SyncGuard.Block, androidx.fragment.app.d0_2, Continuation, ResultListener {
    public final Object c;

    @Override
    public void b(String requestKey, Bundle result) {
        NewsDetailActivity activity = (NewsDetailActivity)this.c;
        Intrinsics.checkNotNullParameter(activity, "");
        Intrinsics.checkNotNullParameter(requestKey, "requestKey");
        Intrinsics.checkNotNullParameter(result, "<anonymous parameter 1>");
        // The hash comparison is followed by equals, so only the exact key is acted on; any other
        // key leaves the result untouched.
        if (requestKey.hashCode() == 1883232103) {
            if (requestKey.equals("typeface_font_request_key")) {
                NewsFontChangeEvent msg = new NewsFontChangeEvent();
                EventBus bus = (EventBus) EventBusHolder.lazyBus.getValue();
                if (bus != null) {
                    bus.channel(false).post(NewsFontChangeEvent.class.getName(), msg);
                }
                // Runs even when no bus exists, so the stored result for this key is cleared
                // either way.
                activity.getSupportFragmentManager().clearFragmentResult("typeface_font_request_key");
            }
        }
    }

    @Override
    public Object then(Task task) {
        ((ReportUploader) c).getClass();
        if (task.isSuccessful()) {
            SessionReport sessionWriter = (SessionReport) task.getResult();
            sessionWriter.getLabel();
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            }
            File file = sessionWriter.getFile();
            if (file.delete()) {
                file.getPath();
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                }
            } else {
                file.getPath();
            }
            // True is returned whether or not the file could be deleted; only a failed task gives
            // false.
            return true;
        }
        task.getException();
        return false;
    }
    @Override
    public Object execute() {
        NewsEventSource source = (NewsEventSource)this.c;
        return source.getEvents();
    }
    @Override
    public void invoke(Object param) {
        a_2.P((b_2.a_2)this.c, (b_2)param);
    }
    public r0_2(Object obj) {
        this.c = obj;
    }


}
