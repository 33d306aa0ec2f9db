/*
 * Groups several single-method callbacks that need no state: it rebuilds an object from a Bundle,
 * reports the installer package of an app, turns a database cursor into delivery contexts, and
 * starts ANR detection once. All four shared instances behave the same, because the class has no
 * fields.
 */
package com.applovin.exoplayer2.m;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Base64;

import com.facebook.internal.s_2;
import com.google.firebase.FirebaseCommonRegistrar;

import app.anr.AnrDetector;
import app.anr.AnrReportLoader;
import codes.PriorityCodes;
import app.crash2.CrashGuard;
import app.events.EventStore;
import features.FeatureCheck;
import model.DeliveryPriority;
import runtime.DeliveryContext;
import runtime.DeliveryContextImpl;
import sdk.SdkSettings;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class w_2 implements com.applovin.exoplayer2.g_2.a_2, s_2.a_2, EventStore.DbFunction, FeatureCheck.Callback {
    /**
     * The four instances are the same, so which one a caller holds does not change any result.
     */
    public static final w_2 c = new w_2();
    public static final w_2 d = new w_2();
    public static final w_2 e = new w_2();
    public static final w_2 f = new w_2();

    @Override
    public final com.applovin.exoplayer2.g_2 fromBundle_2(Bundle bundle) {
        return o_2.b(bundle);
    }

    @Override
    public final String a(Object obj) {
        Context context = (Context) obj;
        // When the package manager reports no installer, the method returns an empty string
        // instead of passing null on.
        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        if (installerPackageName != null) {
            return FirebaseCommonRegistrar.a(installerPackageName);
        }
        return "";
    }

    @Override
    public final Object apply(Object obj) {
        ArrayList arrayList;
        Cursor cursor = (Cursor) obj;
        arrayList = new ArrayList();
        // Reads every remaining row, using columns 1 to 3 and skipping column 0; an empty cursor
        // gives an empty list, and the cursor is neither reset nor closed here.
        while (cursor.moveToNext()) {
            DeliveryContext.Builder builder = DeliveryContext.builder();
            builder.setName(cursor.getString(1));
            DeliveryPriority priority = PriorityCodes.fromCode(cursor.getInt(2));
            // The cast lets priority and extras be set as fields directly; a builder of another
            // type would throw here.
            DeliveryContextImpl.Builder implBuilder = (DeliveryContextImpl.Builder) builder;
            implBuilder.priority = priority;
            String string = cursor.getString(3);
            // A null column gives null extras; anything else is Base64-decoded with default flags,
            // and malformed text throws IllegalArgumentException.
            implBuilder.extras = string == null ? null : Base64.decode(string, 0);
            arrayList.add(implBuilder.build());
        }
        return arrayList;
    }

    @Override
    public final void startUsageScheduler(boolean enabled) {
        // A false argument does nothing and does not set the started flag.
        if (enabled) {
            synchronized (AnrReportLoader.class) {
                if (!CrashGuard.isDisabled(AnrReportLoader.class)) {
                    try {
                        // Only the first call starts the detector.
                        if (AnrReportLoader.started.getAndSet(true)) {
                            return;
                        }
                        if (SdkSettings.isReportingEnabled()) {
                            AnrReportLoader.init();
                        }
                        if (CrashGuard.isDisabled(AnrDetector.class)) {
                            return;
                        }
                        try {
                            // Runs the check at once and then every 500 ms on the detector's
                            // executor.
                            AnrDetector.executor.scheduleAtFixedRate(AnrDetector.checkTask, 0L, 500, TimeUnit.MILLISECONDS);
                        } catch (Throwable t) {
                            CrashGuard.handle(t, AnrDetector.class);
                        }
                    } catch (Throwable t) {
                        // Any other Throwable from the setup is passed to CrashGuard for the
                        // loader class rather than thrown to the caller.
                        CrashGuard.handle(t, AnrReportLoader.class);
                    }
                }
            }
        }
    }
}
